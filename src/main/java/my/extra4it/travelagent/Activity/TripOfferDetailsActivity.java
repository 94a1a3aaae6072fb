/*
 * Shows one trip or offer from values passed in the launching intent, and lets the viewer
 * favourite, unfavourite, delete or book it, depending on login state and role. onCreate sets up
 * the toolbar and then calls onInitViews, which binds views, reads login state from shared
 * preferences and hides controls by role. onGetIntentData runs next and fills in the text, prices
 * and images. Clicks either open a confirm dialog or go straight to a RestfulRequests call that
 * shows the progress overlay. The activity receives every callback itself: it hides the overlay,
 * then updates mLiked and the heart's selected state, or closes the screen after a successful
 * delete.
 */
package my.extra4it.travelagent.Activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import my.extra4it.travelagent.MainApp.Constants;
import my.extra4it.travelagent.MainApp.MainActivity;
import my.extra4it.travelagent.MainApp.MainApp;
import my.extra4it.travelagent.MainApp.RestfulRequests;
import my.extra4it.travelagent.MainApp.UtilsNour;
import my.extra4it.travelagent.R;

public class TripOfferDetailsActivity extends MainActivity implements View.OnClickListener, RestfulRequests.RequestError, RestfulRequests.FavTripRequestData, RestfulRequests.UnFavTripRequestData, RestfulRequests.FavOfferRequestData, RestfulRequests.UnFavOfferRequestData, RestfulRequests.DeleteOfferRequestData, RestfulRequests.DeleteTripRequestData {
    /**
     * Same object as this, assigned as the first step of onInitViews; it is the Context for
     * Picasso, dialogs, toasts and requests, so nothing may use it before onInitViews runs.
     */
    private TripOfferDetailsActivity mContext;
    private ImageView mImageViewImage, mImageViewLogo, mImageViewFav, mImageViewDel;
    private String mLoginType;
    private String mUserId;
    private boolean mLoginStatus;
    /**
     * mOfferOfTrip holds the TypeIntent extra, compared case-insensitively with "Trip" or "Offer";
     * it picks the title, whether the old price shows, and which endpoint the favourite and delete
     * actions call. It stays null when that extra is absent.
     */
    private String mPhoto, mLogo, mDetailsAr, mDetailsEn, mDate, mOfferOfTrip, mNameAr, mNameEn, mSection, mType, mCurrency;
    private TextView mTextViewDetails, mTextViewText, mTextViewBefore, mTextViewAfter, mTextViewDate, mTextViewTitle;
    private int mId;
    private int mCompanyId;
    /**
     * 1 means favourited and 0 means not; it starts from the intent and the favourite callbacks
     * rewrite it, so the next heart click offers the opposite action. Any other value makes a
     * heart click do nothing.
     */
    private int mLiked;
    private Button mButtonBookNow;
    private RelativeLayout mRelativeLayoutProgress;
    private double mPrice;
    private String mWebsite;
    private boolean mCompany;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trip_offer_details);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");

        // Order matters: onInitViews sets mContext and the view fields that onGetIntentData writes
        // into.
        onInitViews();
        onGetIntentData();

    }

    private void onGetIntentData() {
        mCurrency = getIntent().getExtras().getString(Constants.TripCurrencyIntent);
        mDetailsAr = getIntent().getExtras().getString(Constants.TripDetailsArIntent);
        mDetailsEn = getIntent().getExtras().getString(Constants.TripDetailsEnIntent);
        mPhoto = getIntent().getExtras().getString(Constants.TripPhotoIntent);
        mLogo = getIntent().getExtras().getString(Constants.TripLogoIntent);
        mDate = getIntent().getExtras().getString(Constants.TripDateIntent);
        mNameAr = getIntent().getExtras().getString(Constants.TripNameArIntent);
        mNameEn = getIntent().getExtras().getString(Constants.TripNameEnIntent);
        mSection = getIntent().getExtras().getString(Constants.TripSectionIntent);
        mType = getIntent().getExtras().getString(Constants.TripTypeIntent);
        mId = getIntent().getExtras().getInt(Constants.TripIdIntent);
        mCompanyId = getIntent().getExtras().getInt(Constants.TripCompanyIdIntent);
        mLiked = getIntent().getExtras().getInt(Constants.TripLikedIntent);
        mPrice = getIntent().getExtras().getDouble(Constants.TripPriceIntent);
        mWebsite = getIntent().getExtras().getString(Constants.TripWebsiteIntent);
        // The double is concatenated with the currency, so a price of 150 and a currency of "USD"
        // display as "150.0 USD".
        mTextViewAfter.setText(mPrice + " " + mCurrency);
        String Local = UtilsNour.onGetCurrentLocal(mContext);

        // onGetCurrentLocal gives "en" or "ar", so one branch always sets the name and details.
        if (Local.equalsIgnoreCase("en") || Local.equalsIgnoreCase("en_us")) {
            // The match ignores case, so "EN_US" also selects the English name and details.
            mTextViewText.setText(mNameEn);
            mTextViewDetails.setText(mDetailsEn);
        } else if (Local.equalsIgnoreCase("ar")) {
            mTextViewText.setText(mNameAr);
            mTextViewDetails.setText(mDetailsAr);
        }
        // A null or empty photo name both fall back to the bundled grey placeholder; otherwise the
        // name is appended to Constants.Full_Image_Url, and fit() scales the image to the view.
        if (mPhoto != null) {
            if (mPhoto.equalsIgnoreCase("")) {
                Picasso.with(mContext).load(R.drawable.no_photo_grey).fit().into(mImageViewImage);
            } else {
                Picasso.with(mContext).load(Constants.Full_Image_Url + mPhoto).fit().into(mImageViewImage);
            }
        } else {
            Picasso.with(mContext).load(R.drawable.no_photo_grey).fit().into(mImageViewImage);
        }
        // The logo follows the same fallback rule as the main photo.
        if (mLogo != null) {
            if (mLogo.equalsIgnoreCase("")) {
                Picasso.with(mContext).load(R.drawable.no_photo_grey).fit().into(mImageViewLogo);
            } else {
                Picasso.with(mContext).load(Constants.Full_Image_Url + mLogo).fit().into(mImageViewLogo);
            }
        } else {
            Picasso.with(mContext).load(R.drawable.no_photo_grey).fit().into(mImageViewLogo);
        }
        // Only exactly 1 selects the heart; the selected state is the visible record of favourite
        // status and is kept in step with mLiked.
        if (mLiked == 1) {
            mImageViewFav.setSelected(true);
        } else {
            mImageViewFav.setSelected(false);
        }
        mTextViewDate.setText(mDate);
        // Without this extra, the title and old-price views keep their layout defaults.
        if (getIntent().hasExtra(Constants.TypeIntent)) {
            mOfferOfTrip = getIntent().getExtras().getString(Constants.TypeIntent);
            if (mOfferOfTrip.equalsIgnoreCase("Trip")) {
                // Trips have no earlier price, so the struck-through view is removed.
                mTextViewBefore.setVisibility(View.GONE);
                mTextViewTitle.setText(mContext.getResources().getString(R.string.Details));
            } else if (mOfferOfTrip.equalsIgnoreCase("Offer")) {
                // getDouble returns 0.0 if the key is missing, which would then display as "0.0"
                // plus the currency, struck through by the flag set in onInitViews.
                double PriceBefore = getIntent().getExtras().getDouble(Constants.TripPriceBeforeIntent);
                mTextViewBefore.setText(PriceBefore + " " + mCurrency);
                mTextViewTitle.setText(mContext.getResources().getString(R.string.OfferDetails));
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item, consuming all menu selections, but only the home arrow
        // acts.
        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        return true;
    }

    private void onInitViews() {
        mContext = TripOfferDetailsActivity.this;
        // getBoolean gives false when the extra is missing; the Company branch below reads it
        // again only when the extra exists.
        mCompany = getIntent().getExtras().getBoolean(Constants.MyCompany);
        mRelativeLayoutProgress = (RelativeLayout) UtilsNour.onFindViewById(mContext, R.id.rlProgress);
        // Defaults when nothing is stored: logged out, role "User" and an empty user id.
        mLoginStatus = MainApp.mSharedPreferences.getBoolean(Constants.LoginStatusShardPref, false);
        mLoginType = MainApp.mSharedPreferences.getString(Constants.LoginTypeShardPref, "User");
        mUserId = MainApp.mSharedPreferences.getString(Constants.UserIdShardPref, "");
        mImageViewImage = (ImageView) UtilsNour.onFindViewById(mContext, R.id.ivDetailsImage);
        mImageViewLogo = (ImageView) UtilsNour.onFindViewById(mContext, R.id.ivDetailsLogo);
        mImageViewFav = (ImageView) UtilsNour.onFindViewById(mContext, R.id.ivDetailsFav);
        mImageViewDel = (ImageView) UtilsNour.onFindViewById(mContext, R.id.ivDetailsDel);
        mTextViewDetails = (TextView) UtilsNour.onFindViewById(mContext, R.id.tvDetailsDetails);
        mTextViewText = (TextView) UtilsNour.onFindViewById(mContext, R.id.tvDetailsText);
        mTextViewBefore = (TextView) UtilsNour.onFindViewById(mContext, R.id.tvDetailsBefore);
        mTextViewAfter = (TextView) UtilsNour.onFindViewById(mContext, R.id.tvDetailsAfter);
        mTextViewDate = (TextView) UtilsNour.onFindViewById(mContext, R.id.tvDetailsDate);
        mTextViewTitle = (TextView) UtilsNour.onFindViewById(mContext, R.id.tvDetailsTitle);
        mButtonBookNow = (Button) UtilsNour.onFindViewById(mContext, R.id.bDetailsBookNow);
        mButtonBookNow.setOnClickListener(this);
        mImageViewFav.setOnClickListener(this);
        mImageViewDel.setOnClickListener(this);
        // OR-ing the flag keeps the view's existing paint flags while adding the strike-through.
        mTextViewBefore.setPaintFlags(mTextViewBefore.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        // Logged out hides both icons; User hides delete; Company hides the heart, and then either
        // hides Book Now for its own item or hides delete otherwise. A logged-in role other than
        // these two leaves both icons visible.
        if (mLoginStatus == false) {
            mImageViewFav.setVisibility(View.GONE);
            mImageViewDel.setVisibility(View.GONE);
        } else if (mLoginType.equalsIgnoreCase("User")) {
            mImageViewDel.setVisibility(View.GONE);
        } else if (mLoginType.equalsIgnoreCase("Company")) {
            mImageViewFav.setVisibility(View.GONE);
            if (getIntent().hasExtra(Constants.MyCompany)) {
                mCompany = getIntent().getExtras().getBoolean(Constants.MyCompany);
                if (mCompany) {
                    mButtonBookNow.setVisibility(View.GONE);
                } else {
                    mImageViewDel.setVisibility(View.GONE);

                }

            } else {
                mImageViewDel.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Only the three views registered in onInitViews route here.
        switch (view.getId()) {
            case R.id.ivDetailsFav:

                // mLiked chooses between the add and remove dialogs; both share the FavTripMsg
                // text and a Cancel button that only dismisses.
                if (mLiked == 0) {
                    AlertDialog.Builder builder = UtilsNour.onAlert(mContext, mContext.getResources().getString(R.string.FavTripMsg));
                    builder.setPositiveButton(
                            mContext.getResources().getString(R.string.AddToFav),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // mOfferOfTrip is read when the user confirms, not when the
                                    // dialog opens.
                                    if (mOfferOfTrip.equalsIgnoreCase("Trip")) {
                                        onFavTrip();
                                    } else if (mOfferOfTrip.equalsIgnoreCase("Offer")) {
                                        onFavOffer();
                                    }
                                    dialogInterface.dismiss();
                                }
                            });
                    builder.setNegativeButton(mContext.getResources().getString(R.string.Cancel),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            });
                    builder.show();
                } else if (mLiked == 1) {
                    AlertDialog.Builder builder = UtilsNour.onAlert(mContext, mContext.getResources().getString(R.string.FavTripMsg));
                    builder.setPositiveButton(
                            mContext.getResources().getString(R.string.RemoveFromFav),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // Removal dispatches by type the same way as adding.
                                    if (mOfferOfTrip.equalsIgnoreCase("Trip")) {
                                        onUnFavTrip();
                                    } else if (mOfferOfTrip.equalsIgnoreCase("Offer")) {
                                        onUnFavOffer();
                                    }
                                    dialogInterface.dismiss();
                                }
                            });
                    builder.setNegativeButton(mContext.getResources().getString(R.string.Cancel),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            });
                    builder.show();
                }
                break;
            case R.id.ivDetailsDel:
                // Delete is sent at once with no confirmation; a successful reply closes the
                // screen through the delete callbacks.
                if (mOfferOfTrip.equalsIgnoreCase("Trip")) {
                    onDeleteTrip(mId);
                } else if (mOfferOfTrip.equalsIgnoreCase("Offer")) {
                    onDeleteOffer(mId);
                }
                break;
            case R.id.bDetailsBookNow:
                // The "" + prefix turns a null website into the text "null" for the log, instead
                // of passing null.
                UtilsNour.onLog("" + mWebsite);
                UtilsNour.onUrlIntent(mContext, mWebsite);
                break;
        }
    }

    /**
     * The parameter shadows the field but receives the same value; the id is sent as a decimal
     * string, for example 42 becomes "42". The overlay stays visible until a data or error
     * callback hides it.
     */
    private void onDeleteTrip(int mId) {
        mRelativeLayoutProgress.setVisibility(View.VISIBLE);
        RestfulRequests.onDeleteTripRestfulRequest(mContext, null, mId + "", this, this);
    }

    /**
     * Same flow as onDeleteTrip, but it calls the offer endpoint.
     */
    private void onDeleteOffer(int mId) {
        mRelativeLayoutProgress.setVisibility(View.VISIBLE);
        RestfulRequests.onDeleteOfferRestfulRequest(mContext, null, mId + "", this, this);
    }

    /**
     * Passes the user id, the item id as a string, the heart view and position 0, with this as
     * both the data listener and the error listener.
     */
    private void onFavTrip() {
        mRelativeLayoutProgress.setVisibility(View.VISIBLE);
        RestfulRequests.onFavTripRestfulRequest(mContext, null, null, mUserId, mId + "", mImageViewFav, 0, this, this);
    }

    /**
     * Mirrors onFavTrip but calls the un-favourite trip endpoint.
     */
    private void onUnFavTrip() {
        mRelativeLayoutProgress.setVisibility(View.VISIBLE);
        RestfulRequests.onUnFavTripRestfulRequest(mContext, null, null, mUserId, mId + "", mImageViewFav, 0, this, this);
    }

    /**
     * Offer counterpart of onFavTrip.
     */
    private void onFavOffer() {
        mRelativeLayoutProgress.setVisibility(View.VISIBLE);
        RestfulRequests.onFavOfferRestfulRequest(mContext, null, null, mUserId, mId + "", mImageViewFav, 0, this, this);
    }

    /**
     * Offer counterpart of onUnFavTrip.
     */
    private void onUnFavOffer() {
        mRelativeLayoutProgress.setVisibility(View.VISIBLE);
        RestfulRequests.onUnFavOfferRestfulRequest(mContext, null, null, mUserId, mId + "", mImageViewFav, 0, this, this);
    }

    @Override
    public void onRequestError() {
        mRelativeLayoutProgress.setVisibility(View.GONE);
        UtilsNour.onSnackbar(mContext, getResources().getString(R.string.ErrorMsg));
    }

    @Override
    public void onFavTripRequestData(String Status, ImageView ImageViewFav, int Pos) {
        mRelativeLayoutProgress.setVisibility(View.GONE);
        mImageViewFav.setSelected(true);
        mLiked = 1;
    }

    @Override
    public void onUnFavTripRequestData(String Status, ImageView ImageViewFav, int Pos) {
        mRelativeLayoutProgress.setVisibility(View.GONE);
        mImageViewFav.setSelected(false);
        mLiked = 0;
    }

    @Override
    public void onFavOfferRequestData(String Status, ImageView ImageViewFav, int Pos) {
        mRelativeLayoutProgress.setVisibility(View.GONE);
        mImageViewFav.setSelected(true);
        mLiked = 1;
    }

    @Override
    public void onUnFavOfferRequestData(String Status, ImageView ImageViewFav, int Pos) {
        mRelativeLayoutProgress.setVisibility(View.GONE);
        mImageViewFav.setSelected(false);
        mLiked = 0;
    }

    @Override
    public void onDeleteOfferRequestData(String Status) {
        mRelativeLayoutProgress.setVisibility(View.GONE);
        if (Status.equalsIgnoreCase("1"))
        {
            UtilsNour.onToast(mContext, getResources().getString(R.string.DeleteSuccess));
            onBackPressed();
        } else {
            UtilsNour.onToast(mContext, getResources().getString(R.string.ErrorMsg));
        }
    }

    @Override
    public void onDeleteTripRequestData(String Status) {
        mRelativeLayoutProgress.setVisibility(View.GONE);
        if (Status.equalsIgnoreCase("1")) {
            UtilsNour.onToast(mContext, getResources().getString(R.string.DeleteSuccessTrip));
            onBackPressed();
        } else {
            UtilsNour.onToast(mContext, getResources().getString(R.string.ErrorMsg));
        }
    }
}
