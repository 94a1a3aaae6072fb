/*
 * Shows offers as RecyclerView rows and connects each row's buttons to the detail, edit, delete
 * and favourite actions. onBindViewHolder fills a Holder from the OfferModel at a position, hides
 * action icons according to the login flags, and attaches click listeners that capture that model
 * and position. A favourite change asks for confirmation, opens a progress indicator on the
 * fragment or the activity, and sends a request through RestfulRequests. The request calls back
 * into this adapter, which closes the indicator and updates both the star's selected state and the
 * model's liked flag. A delete removes the row from the shared list before the server request goes
 * out.
 */
package my.extra4it.travelagent.Adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import my.extra4it.travelagent.Activity.EditOfferActivity;
import my.extra4it.travelagent.Activity.TripOfferDetailsActivity;
import my.extra4it.travelagent.Interfaces.ProgressDialog;
import my.extra4it.travelagent.MainApp.Constants;
import my.extra4it.travelagent.MainApp.RestfulRequests;
import my.extra4it.travelagent.MainApp.UtilsNour;
import my.extra4it.travelagent.Model.OfferModel;
import my.extra4it.travelagent.R;

/**
 * Implements the three RestfulRequests callback interfaces so it can pass itself as the listener
 * for its own favourite and unfavourite requests.
 */
public class OfferRecyclerAdapter extends RecyclerView.Adapter<OfferRecyclerAdapter.Holder> implements RestfulRequests.UnFavOfferRequestData,RestfulRequests.RequestError,RestfulRequests.FavOfferRequestData {

    private final LayoutInflater mLayoutInflater;
    /**
     * Kept by reference to the caller's list, so deletes and liked-flag changes made here change
     * that list directly.
     */
    private final ArrayList<OfferModel> mArray;
    private final Activity mContext;
    /**
     * Checked before mContext whenever the progress indicator is opened or closed; it is used only
     * if it implements ProgressDialog.
     */
    private final Fragment mFragment;
    private final String mUserId;
    /**
     * mLoginState false hides every action icon; mCompany true lets a "Company" login keep the
     * edit and delete icons.
     */
    private final boolean mLoginState,mCompany;
    private final String mLoginType;

    public OfferRecyclerAdapter(Activity context, ArrayList<OfferModel> models, boolean LoginState, String LoginType, String UserId,boolean Company,Fragment Fragment) {
        this.mArray=models;
        mUserId=UserId;
        this.mContext=context;
        this.mLayoutInflater = (LayoutInflater) mContext.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        mLoginState=LoginState;
        mLoginType=LoginType;
        mCompany=Company;
        mFragment=Fragment;
    }

    @Override
    public OfferRecyclerAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // gives the row its layout params.
        View view = mLayoutInflater.inflate(R.layout.item_offer, parent, false);
        Holder mHolder = new Holder(view);
        return mHolder;
    }

    @Override
    public void onBindViewHolder(final OfferRecyclerAdapter.Holder holder, final int position) {
        // The model and position are final so the listeners below can capture them, which means
        // they hold the values from the time of binding.
        final OfferModel offerModel = mArray.get(position);


        // Example: type "User" keeps only the favourite icon, while type "Company" with mCompany
        // true keeps edit and delete and hides favourite. No branch sets VISIBLE, but these flags
        // are the same for every row, so a recycled row gets the same result again. A login type
        // other than these two leaves all icons as the layout defines them.
        if (mLoginState == false) {//Not logged in
            holder.mImageViewFav.setVisibility(View.GONE);
            holder.mImageViewDel.setVisibility(View.GONE);
            holder.mImageViewEdit.setVisibility(View.GONE);
        }else if (mLoginType.equalsIgnoreCase("User")){
            holder.mImageViewDel.setVisibility(View.GONE);
            holder.mImageViewEdit.setVisibility(View.GONE);
        }else if (mLoginType.equalsIgnoreCase("Company")){
            if (mCompany==false){//Other Company can't view option to edit their offers
                holder.mImageViewDel.setVisibility(View.GONE);
                holder.mImageViewEdit.setVisibility(View.GONE);
            }
            holder.mImageViewFav.setVisibility(View.GONE);
        }

        // Copies every model field into extras and starts the details screen for a result under
        // DetailsRequestId. The host activity's onActivityResult receives that result. The date
        // gets the same AvaTo prefix as the row text.
        holder.mTextViewShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntentDetails = new Intent(mContext,TripOfferDetailsActivity.class);
                mIntentDetails.putExtra(Constants.TypeIntent,"Offer");
                mIntentDetails.putExtra(Constants.MyCompany,mCompany);
                mIntentDetails.putExtra(Constants.TripNameArIntent,offerModel.getTitleAr());
                mIntentDetails.putExtra(Constants.TripNameEnIntent,offerModel.getTitleEn());
                mIntentDetails.putExtra(Constants.TripDetailsArIntent,offerModel.getDetailsAr());
                mIntentDetails.putExtra(Constants.TripDetailsEnIntent,offerModel.getDetailsEn());
                mIntentDetails.putExtra(Constants.TripPriceIntent,offerModel.getPriceAfter());
                mIntentDetails.putExtra(Constants.TripPhotoIntent,offerModel.getPhoto());
                mIntentDetails.putExtra(Constants.TripDateIntent,mContext.getResources().getString(R.string.AvaTo)+" "+offerModel.getDate());
                mIntentDetails.putExtra(Constants.TripCurrencyIntent,offerModel.getCurrency());
                mIntentDetails.putExtra(Constants.TripCompanyIdIntent,offerModel.getCompany_id());
                mIntentDetails.putExtra(Constants.TripIdIntent,offerModel.getId());
                mIntentDetails.putExtra(Constants.TripLikedIntent,offerModel.getLiked());
                mIntentDetails.putExtra(Constants.TripSectionIntent,offerModel.getSection());
                mIntentDetails.putExtra(Constants.TripTypeIntent,offerModel.getType());
                mIntentDetails.putExtra(Constants.TripLogoIntent,offerModel.getLogo());
                mIntentDetails.putExtra(Constants.TripWebsiteIntent,offerModel.getWebsite());
                mIntentDetails.putExtra(Constants.TripPriceBeforeIntent,offerModel.getPriceBefore());
                mContext.startActivityForResult(mIntentDetails,Constants.DetailsRequestId);
            }
        });

        // A liked value of 0 offers "add", and 1 offers "remove"; any other value shows no dialog
        // at all.
        holder.mImageViewFav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (offerModel.getLiked() == 0) {
                    AlertDialog.Builder builder = UtilsNour.onAlert(mContext, mContext.getResources().getString(R.string.FavTripMsg));
                    builder.setPositiveButton(mContext.getResources().getString(R.string.AddToFav), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The indicator is opened on the fragment first, then on the activity.
                            // The callbacks close it in the same order, so the same object
                            // receives both the open and the close.
                            if (mFragment instanceof ProgressDialog) {
                                ((ProgressDialog) mFragment).onOpenProgress();
                            } else if (mContext instanceof ProgressDialog) {
                                ((ProgressDialog) mContext).onOpenProgress();
                            }
                            // Concatenating with "" turns the numeric id into the String the
                            // request expects.
                            onFavOffer(position, offerModel.getId() + "", holder.mImageViewFav);
                            dialog.dismiss();
                        }
                    });
                    builder.setNegativeButton(mContext.getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                } else if (offerModel.getLiked() == 1) {
                    AlertDialog.Builder builder = UtilsNour.onAlert(mContext, mContext.getResources().getString(R.string.FavTripMsg));
                    builder.setPositiveButton(mContext.getResources().getString(R.string.RemoveFromFav), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (mFragment instanceof ProgressDialog) {
                                ((ProgressDialog) mFragment).onOpenProgress();
                            } else if (mContext instanceof ProgressDialog) {
                                ((ProgressDialog) mContext).onOpenProgress();
                            }
                            onUnFavOffer(position, offerModel.getId() + "", holder.mImageViewFav);
                            dialog.dismiss();
                        }
                    });
                    builder.setNegativeButton(mContext.getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                }
            }
        });

        // Reads the row from mArray at the captured position instead of from offerModel, then
        // starts the edit screen for a result under ProfileRequestCode.
        holder.mImageViewEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(mContext, EditOfferActivity.class);
                mIntent.putExtra("OfferId",mArray.get(position).getId());
                mIntent.putExtra("TripId",mArray.get(position).getTrip_id());
                mIntent.putExtra("Date",mArray.get(position).getDate());
                mIntent.putExtra("Price",mArray.get(position).getPriceAfter());
                UtilsNour.onLog(mArray.get(position).getPriceAfter()+"");
                mContext.startActivityForResult(mIntent,Constants.ProfileRequestCode);
            }
        });

        holder.mImageViewDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // notifyItemRangeChanged rebinds the rows from the removed position onward, so
                // their listeners capture their new positions.
                mArray.remove(position);
                notifyItemRemoved(position);
                notifyItemRangeChanged(position,getItemCount());
                // The id comes from the captured model, so it is still available after the row has
                // left the list.
                onDelete(offerModel.getId());
            }
        });

        String Local = UtilsNour.onGetCurrentLocal(mContext);
        // onGetCurrentLocal gives "en" or "ar", so a recycled row always gets its own title.
        if (Local.equalsIgnoreCase("en") || Local.equalsIgnoreCase("en_Us")) {
            holder.mTextViewText.setText(offerModel.getTitleEn());
        } else if (Local.equalsIgnoreCase("ar")) {
            holder.mTextViewText.setText(offerModel.getTitleAr());
        }

        // A null or empty photo loads the grey placeholder; otherwise the path is appended to
        // Full_Image_Url. For example, "a.jpg" becomes Full_Image_Url + "a.jpg". fit() scales the
        // image to the ImageView's size.
        if (offerModel.getPhoto() != null) {
            if (offerModel.getPhoto().equalsIgnoreCase("")) {
                Picasso.with(mContext).load(R.drawable.no_photo_grey).fit().into(holder.mImageViewImage);
            } else {
                Picasso.with(mContext).load(Constants.Full_Image_Url + offerModel.getPhoto()).fit().into(holder.mImageViewImage);
            }
        } else {
            Picasso.with(mContext).load(R.drawable.no_photo_grey).fit().into(holder.mImageViewImage);
        }

        if (offerModel.getLogo() != null) {
            if (offerModel.getLogo().equalsIgnoreCase("")) {
                Picasso.with(mContext).load(R.drawable.no_photo_grey).fit().into(holder.mImageViewLogo);
            } else {
                Picasso.with(mContext).load(Constants.Full_Image_Url + offerModel.getLogo()).fit().into(holder.mImageViewLogo);
            }
        } else {
            Picasso.with(mContext).load(R.drawable.no_photo_grey).fit().into(holder.mImageViewLogo);
        }

        // Only 0 counts as not liked; every other value draws the star as selected.
        if (offerModel.getLiked() == 0) {
            holder.mImageViewFav.setSelected(false);
        } else {
            holder.mImageViewFav.setSelected(true);
        }

        // The strike-through flag is ORed onto the existing flags, so binding the same row again
        // leaves it set once.
        holder.mTextViewBefore.setPaintFlags(holder.mTextViewBefore.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        holder.mTextViewBefore.setText(offerModel.getPriceBefore()+" "+offerModel.getCurrency());

        holder.mTextViewDate.setText(mContext.getResources().getString(R.string.AvaTo)+" "+offerModel.getDate());
        // The current price and currency are joined by a space; for example, 250 and the currency
        // text give "250 " followed by the currency.
        holder.mTextViewAfter.setText(offerModel.getPriceAfter()+" "+offerModel.getCurrency());
    }

    private void onDelete(int id) {
        // Sends the delete without passing this adapter, so none of the callbacks below run for
        // it.
        RestfulRequests.onDeleteOfferRestfulRequest(mContext,mFragment,id+"",null,null);
    }


    private void onUnFavOffer(int position,String mId,ImageView mImageViewFav) {
        // The adapter, the data listener and the error listener are all this object. The star view
        // and position travel with the request and come back in onUnFavOfferRequestData.
        RestfulRequests.onUnFavOfferRestfulRequest(mContext,mFragment,this,mUserId,mId, mImageViewFav,position,this,this);
    }

    private void onFavOffer(int position,String mId,ImageView mImageViewFav) {
        RestfulRequests.onFavOfferRestfulRequest(mContext,mFragment,this, mUserId, mId,mImageViewFav, position, this, this);
    }

    @Override
    public int getItemCount() {
        return mArray.size();
    }

    @Override
    public void onUnFavOfferRequestData(String success, ImageView mImageViewFav, int Position) {
        if (mFragment instanceof ProgressDialog) {
            ((ProgressDialog) mFragment).onCloseProgress();
        } else if (mContext instanceof ProgressDialog) {
            ((ProgressDialog) mContext).onCloseProgress();
        }
        if (success.equalsIgnoreCase("1")) {
            mImageViewFav.setSelected(false);
            mArray.get(Position).setLiked(0);
        }
    }

    @Override
    public void onRequestError() {
        if (mFragment instanceof ProgressDialog) {
            ((ProgressDialog) mFragment).onCloseProgress();
        } else if (mContext instanceof ProgressDialog) {
            ((ProgressDialog) mContext).onCloseProgress();
        }
        UtilsNour.onSnackbar(mContext,mContext.getResources().getString(R.string.ErrorMsg));
    }

    @Override
    public void onFavOfferRequestData(String success, ImageView mImageViewFav, int Position) {
        if (mFragment instanceof ProgressDialog) {
            ((ProgressDialog) mFragment).onCloseProgress();
        } else if (mContext instanceof ProgressDialog) {
            ((ProgressDialog) mContext).onCloseProgress();
        }
        if (success.equalsIgnoreCase("1")) {
            mImageViewFav.setSelected(true);
            mArray.get(Position).setLiked(1);
        }
    }


    /**
     * Looks up each child view once per inflated row through UtilsNour.onFindViewByIdFragment, so
     * binding does no lookups.
     */
    public class Holder extends RecyclerView.ViewHolder {
        private final ImageView mImageViewLogo,mImageViewImage,mImageViewFav,mImageViewDel,mImageViewEdit;
        private final TextView mTextViewText,mTextViewDate,mTextViewBefore,mTextViewAfter,mTextViewShow;
        private final RelativeLayout mRelativeLayoutItem;

        public Holder(View itemView) {
            super(itemView);
            mTextViewText = (TextView) UtilsNour.onFindViewByIdFragment(itemView, R.id.tvOfferItemText);
            mTextViewDate = (TextView) UtilsNour.onFindViewByIdFragment(itemView, R.id.tvOfferItemDate);
            mTextViewAfter = (TextView) UtilsNour.onFindViewByIdFragment(itemView, R.id.tvOfferItemAfter);
            mTextViewBefore = (TextView) UtilsNour.onFindViewByIdFragment(itemView, R.id.tvOfferItemBefore);
            mTextViewShow=(TextView)UtilsNour.onFindViewByIdFragment(itemView, R.id.tvOfferItemShow);

            mImageViewLogo=(ImageView)UtilsNour.onFindViewByIdFragment(itemView, R.id.ivOfferItemLogo);
            mImageViewImage=(ImageView)UtilsNour.onFindViewByIdFragment(itemView, R.id.ivOfferItemImage);
            mImageViewFav=(ImageView)UtilsNour.onFindViewByIdFragment(itemView, R.id.ivOfferItemFav);
            mImageViewDel=(ImageView)UtilsNour.onFindViewByIdFragment(itemView, R.id.ivOfferItemDel);
            mImageViewEdit=(ImageView)UtilsNour.onFindViewByIdFragment(itemView, R.id.ivTripItemEdit);

            mRelativeLayoutItem=(RelativeLayout)UtilsNour.onFindViewByIdFragment(itemView, R.id.rlOfferItem);
        }
    }
}
