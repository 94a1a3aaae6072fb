/*
 * Binds a list of trip records to RecyclerView rows, loading the photo and logo with Picasso and
 * showing the date, the price and a title chosen by the current locale. It also shows or hides the
 * favourite, edit and delete icons according to login state, login type and company flag. Tapping
 * a row opens a details or edit screen through startActivityForResult on the host Activity. Delete
 * removes the row locally and then sends a request. Favourite changes go through a confirmation
 * dialog and a request whose reply comes back to this adapter's callbacks, which close the
 * progress indicator and, on success, update both the icon and the model. Every method reads and
 * writes the same list, mArray, so removals and liked changes show up in getItemCount and in later
 * binds.
 */
package my.extra4it.travelagent.Adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import my.extra4it.travelagent.Activity.EditTripActivity;
import my.extra4it.travelagent.Activity.TripOfferDetailsActivity;
import my.extra4it.travelagent.Interfaces.ProgressDialog;
import my.extra4it.travelagent.MainApp.Constants;
import my.extra4it.travelagent.MainApp.RestfulRequests;
import my.extra4it.travelagent.MainApp.UtilsNour;
import my.extra4it.travelagent.Model.TripModel;
import my.extra4it.travelagent.R;

/**
 * Implements three RestfulRequests callback interfaces so that one instance can be handed to the
 * request helpers as the error, favourite and unfavourite listener.
 */
public class TripRecyclerAdapter extends RecyclerView.Adapter<TripRecyclerAdapter.Holder> implements RestfulRequests.RequestError, RestfulRequests.FavTripRequestData, RestfulRequests.UnFavTripRequestData {

    /**
     * Typed as Activity rather than Context because startActivityForResult is called on it, so the
     * details and edit screens return their results to this Activity.
     */
    private final Activity mContext;
    /**
     * Assigned directly from the constructor argument, so a removal in the delete handler also
     * changes the caller's list.
     */
    private final ArrayList<TripModel> mArray;
    private final LayoutInflater mLayoutInflater;
    /**
     * When false, the favourite, edit and delete icons are all hidden whatever the login type.
     */
    private final boolean mLoginState;
    private final String mUserId;
    /**
     * Used as the progress host only when it implements ProgressDialog; otherwise the Activity is
     * tried instead.
     */
    private final Fragment mFragment;
    /**
     * Compared case-insensitively with "User" and "Company"; any other value leaves icon
     * visibility as the inflated or recycled row already had it.
     */
    private final String mLoginType;
    /**
     * Shows edit and delete for a Company login and is also forwarded to the details screen under
     * Constants.MyCompany.
     */
    private final boolean mCompany;

    public TripRecyclerAdapter(Activity context, ArrayList<TripModel> models, boolean LoginState, String LoginType, String UserId, boolean Company, Fragment fragment) {
        mArray = models;
        mUserId = UserId;
        mFragment = fragment;
        mLoginState = LoginState;
        mLoginType = LoginType;
        mCompany = Company;
        mContext = context;
        // Fetched once from the Activity and reused for every row.
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the item root's layout params are resolved.
        View view = mLayoutInflater.inflate(R.layout.item_trip, parent, false);
        TripRecyclerAdapter.Holder mHolder = new Holder(view);
        return mHolder;
    }

    @Override
    public void onBindViewHolder(final Holder holder, final int position) {

        // Declared final so the click listeners below can capture this row's model.
        final TripModel tripModel = mArray.get(position);

        // Null and empty both fall back to the grey placeholder; any other value is appended to
        // Constants.Full_Image_Url, so a photo value of "a.jpg" loads Full_Image_Url + "a.jpg".
        // fit() scales the image to the ImageView's bounds.
        if (tripModel.getPhoto() != null) {
            if (tripModel.getPhoto().equalsIgnoreCase("")) {
                Picasso.with(mContext).load(R.drawable.no_photo_grey).fit().into(holder.mImageViewImage);
            } else {
                Picasso.with(mContext).load(Constants.Full_Image_Url + tripModel.getPhoto()).fit().into(holder.mImageViewImage);
            }
        } else {
            Picasso.with(mContext).load(R.drawable.no_photo_grey).fit().into(holder.mImageViewImage);
        }

        // The logo follows the same rule as the photo: placeholder on null or empty, otherwise the
        // base URL plus the value.
        if (tripModel.getLogo() != null) {
            if (tripModel.getLogo().equalsIgnoreCase("")) {
                Picasso.with(mContext).load(R.drawable.no_photo_grey).fit().into(holder.mImageViewLogo);
            } else {
                Picasso.with(mContext).load(Constants.Full_Image_Url + tripModel.getLogo()).fit().into(holder.mImageViewLogo);
            }
        } else {
            Picasso.with(mContext).load(R.drawable.no_photo_grey).fit().into(holder.mImageViewLogo);
        }

        holder.mTextViewDate.setText(tripModel.getDate());
        // Price and currency are joined by one space; for example, price 250 and currency "USD"
        // show "250 USD".
        holder.mTextViewPrice.setText(tripModel.getPrice() + " " + tripModel.getCurrency());

        String local = UtilsNour.onGetCurrentLocal(mContext);

        // Any liked value other than 0 shows the icon as selected, while the favourite click
        // handler acts only on 0 or 1.
        if (tripModel.getLiked() == 0) {
            holder.mImageViewFav.setSelected(false);
        } else {
            holder.mImageViewFav.setSelected(true);
        }
        // Titles exist only in English and Arabic; onGetCurrentLocal gives "en" or "ar", so a
        // recycled row always gets its own title.
        if (local.equalsIgnoreCase("en") || local.equalsIgnoreCase("en_us")) {
            holder.mTextViewText.setText(tripModel.getTitleEn());
        } else if (local.equalsIgnoreCase("ar")) {
            holder.mTextViewText.setText(tripModel.getTitleAr());
        }

        // Logged out: all three action icons are hidden.
        if (!mLoginState) {

            holder.mImageViewFav.setVisibility(View.GONE);
            holder.mImageViewDel.setVisibility(View.GONE);
            holder.mImageViewEdit.setVisibility(View.GONE);

        } else {

            // A User login keeps the favourite icon as it is and hides edit and delete.
            if (mLoginType.equalsIgnoreCase("User")) {

                holder.mImageViewDel.setVisibility(View.GONE);
                holder.mImageViewEdit.setVisibility(View.GONE);

            } else if (mLoginType.equalsIgnoreCase("Company")) {
                // Only the owning company may edit or delete its trips
                if (mCompany) {
                    holder.mImageViewDel.setVisibility(View.VISIBLE);
                    holder.mImageViewEdit.setVisibility(View.VISIBLE);
                } else {
                    holder.mImageViewDel.setVisibility(View.GONE);
                    holder.mImageViewEdit.setVisibility(View.GONE);
                }
                // A Company login never shows the favourite icon, whether or not it owns the trip.
                holder.mImageViewFav.setVisibility(View.GONE);
            }

        }

        // Only the Show text opens details, not the whole row. Each trip field is copied into its
        // own extra under a Constants key, with the type extra set to "Trip".
        holder.mTextViewShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent mIntentDetails = new Intent(mContext, TripOfferDetailsActivity.class);
                mIntentDetails.putExtra(Constants.TypeIntent, "Trip");
                mIntentDetails.putExtra(Constants.MyCompany, mCompany);
                mIntentDetails.putExtra(Constants.TripNameArIntent, tripModel.getTitleAr());
                mIntentDetails.putExtra(Constants.TripNameEnIntent, tripModel.getTitleEn());
                mIntentDetails.putExtra(Constants.TripDetailsArIntent, tripModel.getDetailsAr());
                mIntentDetails.putExtra(Constants.TripDetailsEnIntent, tripModel.getDetailsEn());
                mIntentDetails.putExtra(Constants.TripPriceIntent, tripModel.getPrice());
                mIntentDetails.putExtra(Constants.TripPhotoIntent, tripModel.getPhoto());
                mIntentDetails.putExtra(Constants.TripDateIntent, tripModel.getDate());
                mIntentDetails.putExtra(Constants.TripCurrencyIntent, tripModel.getCurrency());
                mIntentDetails.putExtra(Constants.TripCompanyIdIntent, tripModel.getCompany_id());
                mIntentDetails.putExtra(Constants.TripIdIntent, tripModel.getId());
                mIntentDetails.putExtra(Constants.TripLikedIntent, tripModel.getLiked());
                mIntentDetails.putExtra(Constants.TripSectionIntent, tripModel.getSection());
                mIntentDetails.putExtra(Constants.TripTypeIntent, tripModel.getType());
                mIntentDetails.putExtra(Constants.TripLogoIntent, tripModel.getLogo());
                mIntentDetails.putExtra(Constants.TripWebsiteIntent, tripModel.getWebsite());
                // The result arrives in the host Activity's onActivityResult with
                // DetailsRequestId.
                mContext.startActivityForResult(mIntentDetails, Constants.DetailsRequestId);

            }
        });

        holder.mImageViewEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mIntent = new Intent(mContext, EditTripActivity.class);
                // Sends the whole list plus the index, so the edit screen finds the trip by
                // position. The list goes through putParcelableArrayListExtra, so TripModel must
                // be Parcelable. The request code is the same one the details screen uses.
                mIntent.putParcelableArrayListExtra("lists", mArray);
                mIntent.putExtra("position", position);
                mContext.startActivityForResult(mIntent, Constants.DetailsRequestId);
            }
        });

        holder.mImageViewDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row is removed from the list and animated out before the request is sent.
                // notifyItemRangeChanged then rebinds the rows from this position to the end, so
                // their listeners capture their new positions.
                mArray.remove(position);
                notifyItemRemoved(position);
                notifyItemRangeChanged(position, getItemCount());
                // The id comes from the model captured before removal, so the request names the
                // trip that was just removed.
                onDelete(tripModel.getId());
            }
        });

        holder.mImageViewFav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Liked 0 offers adding and liked 1 offers removal. Both dialogs use the same
                // FavTripMsg message; only the positive button label differs.
                if (tripModel.getLiked() == 0) {
                    AlertDialog.Builder builder = UtilsNour.onAlert(mContext, mContext.getResources().getString(R.string.FavTripMsg));
                    builder.setPositiveButton(mContext.getResources().getString(R.string.AddToFav), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Progress opens before the request and is closed in
                            // onFavTripRequestData or onRequestError.
                            if (mFragment instanceof ProgressDialog) {
                                ((ProgressDialog) mFragment).onOpenProgress();
                            } else if (mContext instanceof ProgressDialog) {
                                ((ProgressDialog) mContext).onOpenProgress();
                            }
                            // The id becomes a string by concatenation. This row's ImageView and
                            // position are passed along so the callback can update that exact icon
                            // and list entry.
                            onFavTrip(position, "" + tripModel.getId(), holder.mImageViewFav);
                            dialogInterface.dismiss();
                        }
                    });
                    builder.setNegativeButton(mContext.getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                    builder.show();
                } else if (tripModel.getLiked() == 1) {
                    AlertDialog.Builder builder = UtilsNour.onAlert(mContext, mContext.getResources().getString(R.string.FavTripMsg));
                    builder.setPositiveButton(mContext.getResources().getString(R.string.RemoveFromFav), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            if (mFragment instanceof ProgressDialog) {
                                ((ProgressDialog) mFragment).onOpenProgress();
                            } else if (mContext instanceof ProgressDialog) {
                                ((ProgressDialog) mContext).onOpenProgress();
                            }
                            // Mirrors the add path, and the reply arrives in
                            // onUnFavTripRequestData or onRequestError.
                            onUnFavTrip(position, "" + tripModel.getId(), holder.mImageViewFav);
                            dialogInterface.dismiss();
                        }
                    });
                    builder.setNegativeButton(mContext.getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                    builder.show();
                }

            }
        });

    }

    /**
     * Converts the numeric trip id to a string for the delete request helper.
     */
    private void onDelete(int id) {

        RestfulRequests.onDeleteTripRestfulRequest(mContext, mFragment, "" + id, null, null);

    }

    private void onUnFavTrip(int position, String mId, ImageView mImageViewFav) {

        // The adapter itself fills the callback parameters, which is how the reply reaches the
        // methods below.
        RestfulRequests.onUnFavTripRestfulRequest(mContext, mFragment, this, mUserId, mId, mImageViewFav, position, this, this);

    }

    private void onFavTrip(int position, String mId, ImageView mImageViewFav) {

        // Same argument layout as the unfavourite request, with the reply going to
        // onFavTripRequestData.
        RestfulRequests.onFavTripRestfulRequest(mContext, mFragment, this, mUserId, mId, mImageViewFav, position, this, this);

    }

    @Override
    public int getItemCount() {
        // Reads the shared list, so a removal in the delete handler shows up here at once.
        return mArray.size();
    }

    @Override
    public void onRequestError() {
        if (mFragment instanceof ProgressDialog) {
            ((ProgressDialog) mFragment).onCloseProgress();
        } else if (mContext instanceof ProgressDialog) {
            ((ProgressDialog) mContext).onCloseProgress();
        }
        UtilsNour.onSnackbar(mContext, mContext.getResources().getString(R.string.ErrorMsg));
    }

    @Override
    public void onFavTripRequestData(String success, ImageView view, int position) {
        if (mFragment instanceof ProgressDialog) {
            ((ProgressDialog) mFragment).onCloseProgress();
        } else if (mContext instanceof ProgressDialog) {
            ((ProgressDialog) mContext).onCloseProgress();
        }
        // Only "1", compared ignoring case, counts as success; for example, "0" leaves the icon
        // unselected and liked at 0, though progress is still closed.
        if (success.equalsIgnoreCase("1")) {
            view.setSelected(true);
            // The model is updated along with the icon, so the next bind of this row and the next
            // click see liked 1 and offer removal.
            mArray.get(position).setLiked(1);
        }
    }

    @Override
    public void onUnFavTripRequestData(String success, ImageView view, int position) {
        if (mFragment instanceof ProgressDialog) {
            ((ProgressDialog) mFragment).onCloseProgress();
        } else if (mContext instanceof ProgressDialog) {
            ((ProgressDialog) mContext).onCloseProgress();
        }
        // Same success rule as for adding: anything other than "1" leaves the icon and the model
        // as they were.
        if (success.equalsIgnoreCase("1")) {
            view.setSelected(false);
            // Resetting liked to 0 makes the next click offer adding again.
            mArray.get(position).setLiked(0);
        }
    }

    /**
     * Looks up each child view once per inflated row, so onBindViewHolder only assigns content and
     * listeners.
     */
    public class Holder extends RecyclerView.ViewHolder {

        private final RelativeLayout mRelativeLayoutItem;
        private final ImageView mImageViewImage;
        private final ImageView mImageViewLogo;
        private final TextView mTextViewText;
        private final TextView mTextViewDate;
        private final TextView mTextViewPrice;
        private final TextView mTextViewShow;
        private final ImageView mImageViewFav;
        private final ImageView mImageViewDel;
        private final ImageView mImageViewEdit;

        /**
         * Every lookup goes through UtilsNour.onFindViewByIdFragment on the row's root view and is
         * cast to the widget type declared for its field.
         */
        public Holder(View itemView) {
            super(itemView);

            mTextViewText = (TextView) UtilsNour.onFindViewByIdFragment(itemView, R.id.tvTripItemText);
            mTextViewDate = (TextView) UtilsNour.onFindViewByIdFragment(itemView, R.id.tvTripItemDate);
            mTextViewPrice = (TextView) UtilsNour.onFindViewByIdFragment(itemView, R.id.tvTripItemPrice);
            mTextViewShow = (TextView) UtilsNour.onFindViewByIdFragment(itemView, R.id.tvTripItemShow);
            mImageViewLogo = (ImageView) UtilsNour.onFindViewByIdFragment(itemView, R.id.ivTripItemLogo);
            mImageViewImage = (ImageView) UtilsNour.onFindViewByIdFragment(itemView, R.id.ivTripItemImage);
            mRelativeLayoutItem = (RelativeLayout) UtilsNour.onFindViewByIdFragment(itemView, R.id.rlTripItem);
            mImageViewFav = (ImageView) UtilsNour.onFindViewByIdFragment(itemView, R.id.ivTripItemFav);
            mImageViewDel = (ImageView) UtilsNour.onFindViewByIdFragment(itemView, R.id.ivTripItemDel);
            mImageViewEdit = (ImageView) UtilsNour.onFindViewByIdFragment(itemView, R.id.ivTripItemEdit);

        }

    }

}
