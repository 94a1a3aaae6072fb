/*
 * Holds app-wide keys and values shared across screens: the preferences file name, a log tag, the
 * server base addresses with relative endpoint names, activity request codes, SharedPreferences
 * keys, Intent extra keys and JSON field names. Every field is a public static value read directly
 * by other classes, so each string here must match whatever it is paired with elsewhere, such as
 * the server's field names or the key a receiving screen reads. The one method, onLoginAlert,
 * shows a login prompt and needs an Activity because it both builds the dialog and starts the
 * login screen.
 */
package my.extra4it.travelagent.MainApp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import my.extra4it.travelagent.Activity.LoginActivity;
import my.extra4it.travelagent.R;

public class Constants {

    // Prefs file name, log tag and API endpoints
    public static String File_Name = "Extra_Travel_Agent_App";
    public static String Tag = "AppTest";
    public static String SendEmail_Url = "sendmail";
    public static String CheckCode_Url = "checkcode";
    public static String RestPassword_Url = "resetpassword";
    /**
     * Full_Url and Full_Image_Url are absolute bases; the short names around them are relative
     * endpoint segments with no leading slash.
     */
    public static String Full_Url = "https://backend.example/api/";
    public static String Full_Image_Url = "https://backend.example/";
    public static String Login_Url = "login";
    public static String Register_Url = "register";
    /**
     * Unlike the other endpoint segments, this one ends with a slash.
     */
    public static String Update_Profile_Url = "update_profile/";
    public static String Trips_Url = "trips";
    public static String Fav_Trip_Url = "favorite_trip";
    public static String Un_Fav_Trip_Url = "unfavorite_trip";
    public static String Offers_Url = "offers";
    public static String Un_Fav_Offer_Url = "unfavorite_offer";
    public static String Fav_Offer_Url = "favorite_offer";
    public static String Search_Url = "search";
    public static String Companies_Url = "companies";
    public static String My_Fav_Trips_Url = "favorite_trips";
    public static String My_Fav_Offers_Url = "favorite_offers";
    public static String Companies_Trips_Url = "company_trips";
    public static String Companies_Offers_Url = "company_offers";
    public static String Add_Trip_Url = "add_trip";
    public static String Update_Trip_Url = "update_trip";
    public static String Add_Offer_Url = "add_offer";
    public static String Update_Offer_Url = "update_offer";
    public static String Delete_Offer_Url = "delete_offer";
    public static String Delete_Trip_Url = "delete_trip";
    public static String Notifications_Url = "notifications";

    // Code Intent
    public static int LocationRequestRequestId = 1;
    public static int PLACE_PICKER_REQUEST = 2;
    public static int CameraRequestRequestId = 3;
    public static int PICK_IMAGE_CAMERA = 4;
    public static int PICK_IMAGE = 5;
    public static int ReadExternalStorageRequestRequestId = 6;
    public static int UpdateProfileRequestId = 7;
    public static int DetailsRequestId = 8;
    public static int ProfileRequestCode = 9;

    // Code Shared Pref
    public static String LoginStatusShardPref = "LoginStatus";
    public static String LoginTypeShardPref = "LoginType";
    public static String UserIdShardPref = "UserId";
    public static String UserNameArShardPref = "UserNameAr";
    public static String UserNameEnShardPref = "UserNameEn";
    public static String UserEmailShardPref = "UserEmail";
    public static String UserPhoneShardPref = "UserPhone";
    public static String UserLatShardPref = "UserLat";
    public static String UserLngShardPref = "UserLng";
    public static String UserPhotoShardPref = "UserPhoto";
    public static String UserSubscriptionShardPref = "UserSubscription";
    public static String UserFacebookShardPref = "UserFacebook";
    public static String UserTwitterShardPref = "UserTwitter";
    public static String UserLinkedInShardPref = "UserLinkedIn";
    public static String UserInstagramShardPref = "UserInstagram";
    public static String UserYoutubeShardPref = "UserYoutube";
    public static String UserDetailsArShardPref = "UserDetailsAr";
    public static String UserDetailsEnShardPref = "UserDetailsEn";
    public static String UserWebsiteShardPref = "UserWebsite";
    public static String UserAddressShardPref = "UserAddress";

    // Code Intent
    public static String TypeIntent = "Type";
    public static String EmailIntent = "Email";
    public static String PhoneIntent = "Phone";
    public static String AddressIntent = "Address";
    public static String PhotoIntent = "Photo";
    public static String NameArIntent = "NameAr";
    public static String NameEnIntent = "NameEn";
    public static String LoginDialogIntent = "Dialog";
    public static String MyCompany = "MyCompany";
    public static String TripDateIntent = "TripDate";
    public static String TripPriceIntent = "TripPrice";
    public static String TripNameArIntent = "TripNameAr";
    public static String TripNameEnIntent = "TripNameEn";
    public static String TripDetailsEnIntent = "TripDetailsEn";
    public static String TripDetailsArIntent = "TripDetailsAr";
    public static String TripPhotoIntent = "TripPhoto";
    public static String TripCurrencyIntent = "TripCurrency";
    public static String TripCompanyIdIntent = "TripCompanyId";
    public static String TripIdIntent = "TripId";
    public static String TripLikedIntent = "TripLiked";
    public static String TripSectionIntent = "TripSection";
    public static String TripTypeIntent = "TripType";
    public static String TripLogoIntent = "TripLogo";
    /**
     * The stored key is "OfferPriceBefore" rather than a Trip-prefixed string, so any code that
     * reads this extra with a literal must use that exact text.
     */
    public static String TripPriceBeforeIntent = "OfferPriceBefore";
    public static String TripWebsiteIntent = "TripWebsite";
    public static String TripYoutubeIntent = "TripYoutube";
    public static String TripTwitterIntent = "TripTwitter";
    public static String TripFaceIntent = "TripFace";
    public static String TripInstaIntent = "TripInsta";
    public static String TripLinkedInIntent = "TripLinkedIn";



    // JSON
    public static String Content_Header_Obj = "Content-Type";
    /**
     * These names must match the server's spelling exactly, including the hyphens in keys such as
     * ar-name, en-details and en-title.
     */
    public static String Ar_Name_Obj = "ar-name";
    public static String En_Name_Obj = "en-name";
    public static String Ar_Details_Obj = "ar-details";
    public static String En_Details_Obj = "en-details";
    public static String Email_Obj = "email";
    public static String Phone_Obj = "phone";
    public static String Website_Obj = "website";
    public static String Address_Obj = "address";
    public static String Lat_Obj = "lat";
    /**
     * The keys lang and language are two separate fields.
     */
    public static String lang_Obj = "lang";
    public static String Type_Obj = "type";
    public static String Language_Obj = "language";
    public static String Password_Obj = "password";
    public static String Facebook_Obj = "facebook";
    public static String Twitter_Obj = "twitter";
    public static String Youtube_Obj = "youtube";
    public static String Instagram_Obj = "instagram";
    public static String Linkedin_Obj = "linkedin";
    public static String Subscription_Obj = "subscription";
    public static String Photo_Obj = "photo";
    public static String User_Id_Obj = "user_id";
    public static String Trip_Id_Obj = "trip_id";
    public static String Offer_Id_Obj = "offer_id";
    public static String Company_Id_Obj = "company_id";
    public static String From_Date_Obj = "from_date";
    public static String To_Date_Obj = "to_date";
    public static String Section_Obj = "section";
    public static String En_Title_Obj = "en-title";
    public static String Ar_Title_Obj = "ar-title";
    public static String Price_Obj = "price";
    public static String Currency_Obj = "currency";
    public static String Date_Obj = "date";
    public static String Id_Obj = "id";

    /**
     * Prompts the user to log in: the positive button opens LoginActivity, and the negative button
     * closes the dialog. mContext is final because both anonymous listeners capture it.
     */
    public static void onLoginAlert(final Activity mContext){

        // The builder comes from UtilsNour.onAlert already carrying the LoginMsg text, so only the
        // two buttons are added here.
        AlertDialog.Builder LoginAlertDialog = UtilsNour.onAlert(mContext,mContext.getResources().getString(R.string.LoginMsg));
        LoginAlertDialog.setPositiveButton(mContext.getResources().getString(R.string.Login), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                Intent mIntentLogin = new Intent(mContext, LoginActivity.class);
                // The extra LoginDialogIntent with the value "Text" is the only data handed to
                // LoginActivity from this prompt.
                mIntentLogin.putExtra(Constants.LoginDialogIntent,"Text");
                mContext.startActivity(mIntentLogin);

            }
        });
        LoginAlertDialog.setNegativeButton(mContext.getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                dialogInterface.dismiss();
            }
        });
        // show() is called last so that both buttons are already set when the builder creates and
        // displays the dialog.
        LoginAlertDialog.show();

    }


}
