/*
 * Wraps each server endpoint the app uses in a static method that builds a Volley POST
 * StringRequest, gives it a 10000 ms initial timeout and adds it to
 * MainApp.mVolleySingletonRequestQueue. Form fields come from the request's getParams override
 * where one exists, and the response listener parses the JSON reply into plain values or model
 * lists. Results and network failures are handed back by checking whether the given Activity, then
 * the given Fragment, implements the matching nested interface; for favourite toggles a recycler
 * adapter is also tried. Methods return before any reply arrives, and a JSON parse failure only
 * prints a stack trace, so no callback runs at all.
 */
package my.extra4it.travelagent.MainApp;

import android.app.Activity;
import android.app.Fragment;
import android.widget.ImageView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import my.extra4it.travelagent.Adapter.OfferRecyclerAdapter;
import my.extra4it.travelagent.Adapter.TripRecyclerAdapter;
import my.extra4it.travelagent.Model.CompanyModel;
import my.extra4it.travelagent.Model.NotificationModel;
import my.extra4it.travelagent.Model.OfferModel;
import my.extra4it.travelagent.Model.TripModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps no state of its own: every method is static, and only the per-call result lists and
 * captured arguments survive between sending a request and handling its reply.
 */
public class RestfulRequests {

    /**
     * Network-level failure callback: Volley errors such as a timeout after the retry, an HTTP
     * error status or no connection end up here. A reply that arrives but cannot be parsed never
     * reaches this method, because the listeners catch JSONException and stop there.
     */
    public interface RequestError {
        void onRequestError();
    }


    /**
     * Receives the reply's "success" value as text; it is read with getString, so a numeric 1 in
     * the JSON arrives as "1".
     */
    public interface RegisterRequestData {
        void onRegisterRequestData(String data);
    }

    /**
     * Which of the two methods fires depends on the integer "success" key of the login reply; a
     * network failure goes to RequestError instead.
     */
    public interface LoginRequestData {
        /**
         * Called only when the server's success code is exactly 0, so the argument it receives in
         * this class is always 0; other codes besides 1 reach neither method.
         */
        void onLoginErrorRequestData(int success);

        /**
         * Called when the success code is 1, with the user object's fields followed by the first
         * translation entry as Arabic and the second as English. Values come from getString, so a
         * JSON null arrives as the text "null" rather than as a Java null.
         */
        void onLoginRequestData(int mId, String Email, String Phone, String Address, String Lat, String Lang,
                                String Website, String mType, String Photo, String Subscription, String Facebook,
                                String Twitter, String Youtube, String Instagram, String Linkedlin,
                                String Ar_Name, String En_Name, String Ar_Details, String En_Details);
    }

    /**
     * Receives either the success value with the updated photo value, or the server's error text
     * in the same first parameter with an empty string as the photo.
     */
    public interface UpdateProfileRequestData {
        void onUpdateProfileRequestData(String success, String Photo);
    }

    /**
     * Receives the complete parsed trip list in the order the server sent it; an empty "data"
     * array yields an empty list, which is still delivered.
     */
    public interface TripsRequestData {
        void onTripsRequestData(ArrayList<TripModel> mTripModelArrayList);
    }

    /**
     * The ImageView and position passed to the favourite request are handed back unchanged, so the
     * receiver can update exactly the view and row that started the request even though the reply
     * arrives later.
     */
    public interface FavTripRequestData {
        void onFavTripRequestData(String success, ImageView Image, int Position);
    }

    /**
     * Same echo contract as the favourite callback: the view and position given when the removal
     * was requested come back with the reply's success value.
     */
    public interface UnFavTripRequestData {
        void onUnFavTripRequestData(String success, ImageView Image, int Position);
    }

    /**
     * Receives offers whose currency, logo, website, section, type, photo and before price were
     * taken from each offer's nested trip object.
     */
    public interface OfferRequestData {
        void onOffersRequestData(ArrayList<OfferModel> mOfferModelArrayList);
    }

    /**
     * Echoes the ImageView and position passed to the offer favourite request together with the
     * server's success text.
     */
    public interface FavOfferRequestData {
        void onFavOfferRequestData(String success, ImageView Image, int Position);
    }

    /**
     * Echoes the ImageView and position passed to the offer removal request together with the
     * server's success text.
     */
    public interface UnFavOfferRequestData {
        void onUnFavOfferRequestData(String success, ImageView Image, int Position);
    }

    /**
     * Receives trips parsed from the "search_results" array with the same fields and translation
     * order as the general trip list.
     */
    public interface SearchRequestData {
        void onSearchRequestData(ArrayList<TripModel> mTripModelArrayList);

    }

    /**
     * The four lists are index-aligned: element i of the ids and of both name lists belongs to the
     * CompanyModel at position i, because all four are appended in the same loop step.
     */
    public interface CompaniesRequestData {
        void onCompaniesRequestData(ArrayList<CompanyModel> mCompanyModelArrayList, ArrayList<Integer> mCompaniesId,
                                    ArrayList<String> mCompaniesNamesAr, ArrayList<String> mCompaniesNamesEn);

    }

    /**
     * Receives the user's favourite offers, each unwrapped from its "offer" wrapper before
     * parsing.
     */
    public interface MyFavOfferRequestData {
        void onMyFavOffersRequestData(ArrayList<OfferModel> mOfferModelArrayList);
    }

    /**
     * Receives the user's favourite trips, each built from a wrapper element and its inner "trip"
     * object.
     */
    public interface MyFavTripsRequestData {
        void onMyFavTripsRequestData(ArrayList<TripModel> mTripModelArrayList);
    }

    /**
     * The four lists are index-aligned per trip; ids arrive as decimal text, so trip 42 appears as
     * "42", and titles are the Arabic and English titles of the same trip.
     */
    public interface CompanyTripsRequestData {
        void onCompanyTripsRequestData(ArrayList<TripModel> mTripModelArrayList, ArrayList<String> mTripsIds,
                                       ArrayList<String> mTripsNamesAr, ArrayList<String> mTripsNamesEn);
    }

    /**
     * Receives one company's offers parsed the same way as the general offer list.
     */
    public interface CompanyOffersRequestData {
        void onCompanyOffersRequestData(ArrayList<OfferModel> mOfferModelArrayList);
    }

    /**
     * Receives the add-trip reply's "success" value as text, uninterpreted.
     */
    public interface AddTripRequestData {
        void onAddTripRequestData(String success);
    }

    /**
     * Receives the update-trip reply's "success" value as text, uninterpreted.
     */
    public interface UpdateTripRequestData {
        void onUpdateTripRequestData(String success);
    }

    /**
     * Receives the add-offer reply's "success" value as text, uninterpreted.
     */
    public interface AddOfferRequestData {
        void onAddOfferRequestData(String Success);
    }

    /**
     * Receives the update-offer reply's "success" value as text, uninterpreted.
     */
    public interface UpdateOfferRequestData {
        void onUpdateOfferRequestData(String Success);
    }

    /**
     * Receives the delete-offer reply's "success" value as text, uninterpreted.
     */
    public interface DeleteOfferRequestData {
        void onDeleteOfferRequestData(String Success);
    }

    /**
     * Receives the delete-trip reply's "success" value as text, uninterpreted.
     */
    public interface DeleteTripRequestData {
        void onDeleteTripRequestData(String Success);
    }

    /**
     * Receives one NotificationModel per notification, each built from its "text" field alone.
     */
    public interface NotificationsRequestData {
        void onNotificationsRequestData(ArrayList<NotificationModel> mNotificationModelArrayList);
    }

    /**
     * Submits a new account with Arabic and English names and details plus contact, location,
     * type, language, photo, password, subscription and social fields. The reply's success value
     * goes to the Activity if it implements RegisterRequestData, otherwise to the Fragment; a
     * network failure also shows a message through UtilsNour.onErrorMessage.
     */
    public static void onRegisterRestfulRequest(final Activity context, final Fragment fragment, String ArName, String EnName, String ArDetails, String EnDetails,
                                                String Email, String Phone, String Website, String Address, String lat, String Lang, String type, String language,
                                                String photo, String password, String facebook, String twitter, String youtube, String subscription, String linkedin,
                                                String instagram, final RegisterRequestData registerRequestData, final RequestError requestError) {

        // The URL is plain concatenation of Constants.Full_Url and the register path, so any
        // separator between them has to be part of one of those constants.
        StringRequest mStringRequest = new StringRequest(Request.Method.POST, Constants.Full_Url + Constants.Register_Url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The raw body is logged before parsing, so a reply that makes the parse below
                // throw can still be inspected.
                UtilsNour.onLog(response);
                try {
                    JSONObject mJsonObject = new JSONObject(response);
                    // A missing "success" key throws and skips every callback; a numeric value is
                    // converted to text, so 1 becomes "1".
                    String success = mJsonObject.getString("success");
                    // The Activity is checked first, so when both it and the Fragment implement
                    // the interface only the Activity hears the result; if neither implements it
                    // the result is dropped with no notice.
                    if (context instanceof RegisterRequestData) {
                        ((RegisterRequestData) context).onRegisterRequestData(success);
                    } else if (fragment instanceof RegisterRequestData) {
                        ((RegisterRequestData) fragment).onRegisterRequestData(success);
                    }
                } catch (JSONException e) {
                    // A malformed reply ends here: neither the result callback nor RequestError
                    // runs, so a screen waiting on a progress indicator receives no signal.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                UtilsNour.onLog(error + "");
                // Only this method passes the Volley error to UtilsNour.onErrorMessage with the
                // Activity; the other methods only notify the RequestError receiver.
                UtilsNour.onErrorMessage(context, error);
                if (context instanceof RequestError) {
                    ((RequestError) context).onRequestError();
                } else if (fragment instanceof RequestError) {
                    ((RequestError) fragment).onRequestError();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley form-encodes this map as the POST body. A HashMap has no fixed order, so
                // field order in the body is unspecified, and a null value among the arguments
                // makes Volley's encoding throw.
                Map<String, String> Params = new HashMap<>();
                Params.put(Constants.Ar_Name_Obj, ArName);
                Params.put(Constants.En_Name_Obj, EnName);
                Params.put(Constants.Ar_Details_Obj, ArDetails);
                Params.put(Constants.En_Details_Obj, EnDetails);
                Params.put(Constants.Email_Obj, Email);
                Params.put(Constants.Phone_Obj, Phone);
                Params.put(Constants.Website_Obj, Website);
                Params.put(Constants.Address_Obj, Address);
                Params.put(Constants.Lat_Obj, lat);
                // Lang goes under lang_Obj, a different key from Language_Obj used two lines
                // below; the two must not be swapped.
                Params.put(Constants.lang_Obj, Lang);
                Params.put(Constants.Type_Obj, type);
                Params.put(Constants.Language_Obj, language);
                Params.put(Constants.Photo_Obj, photo);
                Params.put(Constants.Password_Obj, password);
                Params.put(Constants.Facebook_Obj, facebook);
                Params.put(Constants.Twitter_Obj, twitter);
                Params.put(Constants.Youtube_Obj, youtube);
                Params.put(Constants.Instagram_Obj, instagram);
                Params.put(Constants.Linkedin_Obj, linkedin);
                // Subscription is the last field put, but since the map is unordered its position
                // in the encoded body is not tied to this order.
                Params.put(Constants.Subscription_Obj, subscription);
                return Params;
            }

            @Override
            public String getBodyContentType() {
                // StringRequest's default body type is form-url-encoded with the params encoding,
                // UTF-8 unless changed; this override only logs that value and returns it
                // unchanged.
                UtilsNour.onLog(super.getBodyContentType());
                return super.getBodyContentType();
            }
        };
        // Volley starts with a 10000 ms timeout; with its defaults of one retry and backoff
        // multiplier 1, the retry waits 10000 + 10000 × 1 = 20000 ms before the error listener
        // fires. Every method in this class uses this same policy.
        mStringRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Turns off Volley's cache for this request so the reply is neither stored nor answered
        // from a stored copy; the other methods leave Volley's default in place.
        mStringRequest.setShouldCache(false);
        // add() only queues the request and returns at once; the listeners above run later when
        // Volley delivers the reply or the error.
        MainApp.mVolleySingletonRequestQueue.add(mStringRequest);
    }

    /**
     * Posts email and password; a success code of 1 unpacks the user and its two translations for
     * onLoginRequestData, 0 reports a refusal through onLoginErrorRequestData, and a network
     * failure goes to RequestError.
     */
    public static void onLoginRestfulRequest(final Activity context, final Fragment
            fragment, final String Email, final String Password,
                                             final LoginRequestData loginRequestData, final RequestError requestError) {

        StringRequest mStringRequest = new StringRequest(Request.Method.POST, Constants.Full_Url + Constants.Login_Url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        UtilsNour.onLog(response);
                        try {
                            JSONObject mJsonObject = new JSONObject(response);
                            // getInt accepts a JSON number or a numeric string, so both 1 and "1"
                            // count as success; a missing key throws and no callback runs.
                            int success = mJsonObject.getInt("success");
                            // Only codes 1 and 0 are handled; any other value, say 2, leaves both
                            // callback methods silent.
                            if (success == 1) {
                                // The user object is required on success; if the server omits it
                                // the parse throws and the caller hears nothing.
                                JSONObject mUser = mJsonObject.getJSONObject("user");
                                // The id is read as an int while every other user field is read as
                                // text, so numbers such as a coordinate arrive as their string
                                // form.
                                int mId = mUser.getInt("id");
                                String mEmail = mUser.getString("email");
                                String mPhone = mUser.getString("phone");
                                String mAddress = mUser.getString("address");
                                String mLat = mUser.getString("lat");
                                String mLang = mUser.getString("lang");
                                String mWebsite = mUser.getString("website");
                                String mType = mUser.getString("type");
                                String mPhoto = mUser.getString("photo");
                                String mSubscription = mUser.getString("subscription");
                                String mFacebook = mUser.getString("facebook");
                                String mTwitter = mUser.getString("twitter");
                                String mYoutube = mUser.getString("youtube");
                                String mInstagram = mUser.getString("instagram");
                                String mlLinkedin = mUser.getString("linkedin");
                                // The translation array is read from the top-level reply, not from
                                // inside "user"; index 0 is taken as Arabic and index 1 as
                                // English, and fewer than two entries throws.
                                JSONArray mUserTranslation = mJsonObject.getJSONArray("UserTranslation");
                                JSONObject mUserTran = mUserTranslation.getJSONObject(0);
                                String mNameArb = mUserTran.getString("name");
                                String mDetailsArb = mUserTran.getString("details");
                                JSONObject mUserTranEng = mUserTranslation.getJSONObject(1);
                                String mNameEng = mUserTranEng.getString("name");
                                String mDetailsEng = mUserTranEng.getString("details");

                                // Both names are passed before both details, matching the
                                // parameter order Ar_Name, En_Name, Ar_Details, En_Details
                                // declared in LoginRequestData.
                                if (context instanceof LoginRequestData) {
                                    ((LoginRequestData) context).onLoginRequestData(mId, mEmail, mPhone, mAddress, mLat, mLang, mWebsite, mType,
                                            mPhoto, mSubscription, mFacebook, mTwitter, mYoutube, mInstagram, mlLinkedin, mNameArb, mNameEng,
                                            mDetailsArb, mDetailsEng);
                                } else if (fragment instanceof LoginRequestData) {
                                    ((LoginRequestData) fragment).onLoginRequestData(mId, mEmail, mPhone, mAddress, mLat, mLang, mWebsite, mType,
                                            mPhoto, mSubscription, mFacebook, mTwitter, mYoutube, mInstagram, mlLinkedin, mNameArb, mNameEng,
                                            mDetailsArb, mDetailsEng);
                                }
                            } else if (success == 0) {
                                // The same Activity-then-Fragment order applies to refusals.
                                if (context instanceof LoginRequestData) {
                                    ((LoginRequestData) context).onLoginErrorRequestData(success);
                                } else if (fragment instanceof LoginRequestData) {
                                    ((LoginRequestData) fragment).onLoginErrorRequestData(success);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Nothing is logged or shown on this path; only the RequestError receiver is told.
                if (context instanceof RequestError) {
                    ((RequestError) context).onRequestError();
                } else if (fragment instanceof RequestError) {
                    ((RequestError) fragment).onRequestError();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> Params = new HashMap<>();
                // Email and password are the only two fields of the login body.
                Params.put(Constants.Email_Obj, Email);
                Params.put(Constants.Password_Obj, Password);
                return Params;
            }
        };
        mStringRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        MainApp.mVolleySingletonRequestQueue.add(mStringRequest);
    }

    /**
     * Sends the full profile form for user Id; the id is appended to the URL path rather than sent
     * as a form field, and the reply is reported as success text with the new photo or as error
     * text with an empty photo.
     */
    public static void onUpdateProfileRestfulRequest(final Activity context, final Fragment
            fragment, String Id, final String ArName, final String EnName, final String ArDetails, final String EnDetails,
                                                     final String Email, final String Phone, final String Website, final String Address, final String lat,
                                                     final String Lang, final String type, final String language, final String photo, final String password,
                                                     final String facebook, final String twitter, final String youtube, final String subscription, final String linkedin,
                                                     final String instagram, final UpdateProfileRequestData updateProfileRequestData, final RequestError requestError) {

        // Example: with Id "7" the URL ends in Update_Profile_Url immediately followed by 7, so
        // any separator before the id has to be included in Update_Profile_Url itself.
        StringRequest mStringRequest = new StringRequest(Request.Method.POST, Constants.Full_Url + Constants.Update_Profile_Url
                + Id, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                UtilsNour.onLog(response);
                try {
                    JSONObject mJsonObject = new JSONObject(response);
                    // The reply shape decides the branch: a "success" key wins even if "error" is
                    // also present, and a reply with neither key reaches no callback.
                    if (mJsonObject.has("success")) {
                        String success = mJsonObject.getString("success");
                        // A success reply must carry a "user" object with a "photo" field; without
                        // it the parse throws and even the success is not reported.
                        JSONObject mUserObject = mJsonObject.getJSONObject("user");
                        String mPhoto = mUserObject.getString("photo");
                        if (context instanceof UpdateProfileRequestData) {
                            ((UpdateProfileRequestData) context).onUpdateProfileRequestData(success, mPhoto);
                        } else if (fragment instanceof UpdateProfileRequestData) {
                            ((UpdateProfileRequestData) fragment).onUpdateProfileRequestData(success, mPhoto);
                        }
                    } else if (mJsonObject.has("error")) {
                        // The error text travels in the same first parameter used for a success
                        // value; the empty photo string is the only other difference the receiver
                        // sees.
                        String success = mJsonObject.getString("error");
                        if (context instanceof UpdateProfileRequestData) {
                            ((UpdateProfileRequestData) context).onUpdateProfileRequestData(success, "");
                        } else if (fragment instanceof UpdateProfileRequestData) {
                            ((UpdateProfileRequestData) fragment).onUpdateProfileRequestData(success, "");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures are reported the same way as in every other method, with no
                // message shown here.
                if (context instanceof RequestError) {
                    ((RequestError) context).onRequestError();
                } else if (fragment instanceof RequestError) {
                    ((RequestError) fragment).onRequestError();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> Params = new HashMap<>();
                // The field set matches registration exactly, so the server receives the same keys
                // whether creating or updating a profile.
                Params.put(Constants.Ar_Name_Obj, ArName);
                Params.put(Constants.En_Name_Obj, EnName);
                Params.put(Constants.Ar_Details_Obj, ArDetails);
                Params.put(Constants.En_Details_Obj, EnDetails);
                Params.put(Constants.Email_Obj, Email);
                Params.put(Constants.Phone_Obj, Phone);
                Params.put(Constants.Website_Obj, Website);
                Params.put(Constants.Address_Obj, Address);
                Params.put(Constants.Lat_Obj, lat);
                Params.put(Constants.lang_Obj, Lang);
                Params.put(Constants.Type_Obj, type);
                Params.put(Constants.Language_Obj, language);
                Params.put(Constants.Photo_Obj, photo);
                Params.put(Constants.Password_Obj, password);
                Params.put(Constants.Facebook_Obj, facebook);
                Params.put(Constants.Twitter_Obj, twitter);
                Params.put(Constants.Youtube_Obj, youtube);
                Params.put(Constants.Instagram_Obj, instagram);
                Params.put(Constants.Linkedin_Obj, linkedin);
                Params.put(Constants.Subscription_Obj, subscription);
                return Params;
            }
        };
        mStringRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        MainApp.mVolleySingletonRequestQueue.add(mStringRequest);
    }

    /**
     * Loads the trip list, sending the user id only when mLogin is true, and delivers the whole
     * parsed list once every element has been read.
     */
    public static void onTripsRestfulRequest(final Activity context, final Fragment fragment, final String UserId, final boolean mLogin,
                                             final TripsRequestData tripsRequestData, final RequestError requestError) {
        // Allocated per call and captured by the listener, so concurrent requests fill separate
        // lists; the callback receives this list object itself.
        final ArrayList<TripModel> mTripModelArrayList = new ArrayList<>();
        StringRequest mStringRequest = new StringRequest(Request.Method.POST, Constants.Full_Url + Constants.Trips_Url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        UtilsNour.onLog(response);
                        try {
                            JSONObject mJsonObject = new JSONObject(response);
                            // Expects a top-level "data" array; a missing key throws before any
                            // trip is built.
                            JSONArray mData = mJsonObject.getJSONArray("data");
                            for (int i = 0; i < mData.length(); i++) {
                                JSONObject mObject = mData.getJSONObject(i);
                                // Each id field is read as an int, so a value outside int range
                                // would be narrowed by getInt rather than rejected.
                                int mId = mObject.getInt("id");
                                int mCompany_Id = mObject.getInt("company_id");
                                int mLiked = mObject.getInt("liked");
                                // getDouble accepts numbers and numeric strings, so "12.5" and
                                // 12.5 both give 12.5.
                                double mPrice = mObject.getDouble("price");
                                String mCurrency = mObject.getString("currency");
                                String mDate = mObject.getString("date");
                                String mLogo = mObject.getString("logo");
                                String mWebsite = mObject.getString("website");
                                String mSection = mObject.getString("section");
                                String mType = mObject.getString("type");
                                String mPhoto = mObject.getString("photo");
                                // Each trip carries its own translation array; element 0 fills the
                                // Arabic title and details and element 1 the English ones.
                                JSONArray mTripTranslation = mObject.getJSONArray("triptranslation");
                                JSONObject mJsonObject1 = mTripTranslation.getJSONObject(0);
                                String mTitleAr = mJsonObject1.getString("title");
                                String mDetailsAr = mJsonObject1.getString("details");
                                JSONObject mJsonObject2 = mTripTranslation.getJSONObject(1);
                                String mTitleEn = mJsonObject2.getString("title");
                                String mDetailsEn = mJsonObject2.getString("details");
                                // TripModel takes liked before price and the Arabic title before
                                // the English title, then both details, then logo and website,
                                // which differs from the order the fields are read above.
                                TripModel mTripModel = new TripModel(mId, mCompany_Id, mLiked, mPrice, mCurrency, mDate, mSection,
                                        mType, mPhoto, mTitleAr, mTitleEn, mDetailsAr, mDetailsEn, mLogo, mWebsite);
                                mTripModelArrayList.add(mTripModel);
                            }
                            // Delivery happens only after the loop, so one malformed element
                            // discards the whole list rather than delivering the trips parsed
                            // before it.
                            if (context instanceof TripsRequestData) {
                                ((TripsRequestData) context).onTripsRequestData(mTripModelArrayList);
                            } else if (fragment instanceof TripsRequestData) {
                                ((TripsRequestData) fragment).onTripsRequestData(mTripModelArrayList);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (context instanceof RequestError) {
                    ((RequestError) context).onRequestError();
                } else if (fragment instanceof RequestError) {
                    ((RequestError) fragment).onRequestError();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> Params = new HashMap<>();
                // Without a login the body is empty, so the server receives the request with no
                // user id at all.
                if (mLogin) {
                    Params.put(Constants.User_Id_Obj, UserId);
                }
                return Params;
            }
        };
        mStringRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        MainApp.mVolleySingletonRequestQueue.add(mStringRequest);
    }

    /**
     * Marks TripId as a favourite of UserId and reports the reply together with the caller's
     * ImageView and position; besides the Activity and Fragment it can report to a
     * TripRecyclerAdapter.
     */
    public static void onFavTripRestfulRequest(final Activity context, final Fragment fragment,
                                               final TripRecyclerAdapter mTripRecyclerAdapter,
                                               final String UserId, final String TripId, final ImageView view, final int position,
                                               final FavTripRequestData favTripRequestData, final RequestError requestError) {

        StringRequest mStringRequest = new StringRequest(Request.Method.POST, Constants.Full_Url + Constants.Fav_Trip_Url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        UtilsNour.onLog(response);
                        try {
                            JSONObject mJsonObject = new JSONObject(response);
                            String success = mJsonObject.getString("success");
                            // Receivers are tried in order Activity, Fragment, adapter; the
                            // adapter is reached only when neither of the first two implements
                            // FavTripRequestData, and instanceof is false for a null reference, so
                            // absent receivers are skipped.
                            if (context instanceof FavTripRequestData) {
                                ((FavTripRequestData) context).onFavTripRequestData(success, view, position);
                            } else if (fragment instanceof FavTripRequestData) {
                                ((FavTripRequestData) fragment).onFavTripRequestData(success, view, position);
                            } else if (mTripRecyclerAdapter instanceof FavTripRequestData) {
                                // The call goes through the TripRecyclerAdapter type itself, so no
                                // cast is needed once the instanceof check has passed.
                                mTripRecyclerAdapter.onFavTripRequestData(success, view, position);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (context instanceof RequestError) {
                    ((RequestError) context).onRequestError();
                } else if (fragment instanceof RequestError) {
                    ((RequestError) fragment).onRequestError();
                } else if (mTripRecyclerAdapter instanceof RequestError) {
                    // Network failures follow the same three-step fallback as results, so an
                    // adapter started from a list row is told when the request fails.
                    mTripRecyclerAdapter.onRequestError();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> Params = new HashMap<>();
                // The body holds only the user id and trip id; the endpoint URL alone
                // distinguishes adding from removing a favourite.
                Params.put(Constants.User_Id_Obj, UserId);
                Params.put(Constants.Trip_Id_Obj, TripId);
                return Params;
            }
        };
        mStringRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        MainApp.mVolleySingletonRequestQueue.add(mStringRequest);
    }

    /**
     * Removes TripId from UserId's favourites with the same two fields as the favourite request,
     * reporting through UnFavTripRequestData in the same Activity, Fragment, adapter order.
     */
    public static void onUnFavTripRestfulRequest(final Activity context, final Fragment fragment,
                                                 final TripRecyclerAdapter mTripRecyclerAdapter,
                                                 final String UserId, final String TripId, final ImageView view, final int position,
                                                 final UnFavTripRequestData unFavTripRequestData, final RequestError requestError) {

        StringRequest mStringRequest = new StringRequest(Request.Method.POST, Constants.Full_Url + Constants.Un_Fav_Trip_Url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        UtilsNour.onLog(response);
                        try {
                            JSONObject mJsonObject = new JSONObject(response);
                            // The success text is passed on uninterpreted; the receiver decides
                            // what it means for the echoed view.
                            String success = mJsonObject.getString("success");
                            if (context instanceof UnFavTripRequestData) {
                                ((UnFavTripRequestData) context).onUnFavTripRequestData(success, view, position);
                            } else if (fragment instanceof UnFavTripRequestData) {
                                ((UnFavTripRequestData) fragment).onUnFavTripRequestData(success, view, position);
                            } else if (mTripRecyclerAdapter instanceof UnFavTripRequestData) {
                                mTripRecyclerAdapter.onUnFavTripRequestData(success, view, position);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (context instanceof RequestError) {
                    ((RequestError) context).onRequestError();
                } else if (fragment instanceof RequestError) {
                    ((RequestError) fragment).onRequestError();
                } else if (mTripRecyclerAdapter instanceof RequestError) {
                    // Same fallback order for failures as for results.
                    mTripRecyclerAdapter.onRequestError();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> Params = new HashMap<>();
                Params.put(Constants.User_Id_Obj, UserId);
                Params.put(Constants.Trip_Id_Obj, TripId);
                return Params;
            }
        };
        mStringRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        MainApp.mVolleySingletonRequestQueue.add(mStringRequest);
    }

    /**
     * Loads offers; each offer row supplies its id, trip id, company id, liked flag, price and
     * date, while display fields and the before price come from its nested trip.
     */
    public static void onOffersRestfulRequest(final Activity context, final Fragment fragment, final String UserId, final boolean mLogin,
                                              final OfferRequestData offerRequestData, final RequestError requestError) {
        final ArrayList<OfferModel> mOfferModelArrayList = new ArrayList<>();
        StringRequest mStringRequest = new StringRequest(Request.Method.POST, Constants.Full_Url + Constants.Offers_Url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        UtilsNour.onLog(response);
                        try {
                            JSONObject mJsonObject = new JSONObject(response);
                            // Like the trip list, offers are read from a top-level "data" array.
                            JSONArray mData = mJsonObject.getJSONArray("data");
                            for (int i = 0; i < mData.length(); i++) {
                                JSONObject mObject = mData.getJSONObject(i);
                                int mId = mObject.getInt("id");
                                int mTrip_id = mObject.getInt("trip_id");
                                int mCompany_Id = mObject.getInt("company_id");
                                int mLiked = mObject.getInt("liked");
                                double mPrice = mObject.getDouble("price");
                                String mDate = mObject.getString("date");
                                // Currency, logo, website, section, type and photo come from the
                                // nested "trip" object, so an offer without one fails the whole
                                // parse.
                                JSONObject mTripObject = mObject.getJSONObject("trip");
                                String mCurrency = mTripObject.getString("currency");
                                String mLogo = mTripObject.getString("logo");
                                String mWebsite = mTripObject.getString("website");
                                String mSection = mTripObject.getString("section");
                                String mType = mTripObject.getString("type");
                                String mPhoto = mTripObject.getString("photo");
                                // The trip's price becomes the before price: an offer priced 80 on
                                // a trip priced 100 yields an OfferModel with price 80 and before
                                // price 100.
                                double mPriceBefor = mTripObject.getDouble("price");
                                // Titles and details come from the offer's own "offertranslation"
                                // array, index 0 Arabic and index 1 English, not from the trip.
                                JSONArray mOfferTranslation = mObject.getJSONArray("offertranslation");
                                JSONObject mJsonObject1 = mOfferTranslation.getJSONObject(0);
                                String mTitleAr = mJsonObject1.getString("title");
                                String mDetailsAr = mJsonObject1.getString("details");
                                JSONObject mJsonObject2 = mOfferTranslation.getJSONObject(1);
                                String mTitleEn = mJsonObject2.getString("title");
                                String mDetailsEn = mJsonObject2.getString("details");
                                // OfferModel takes company id before trip id, the reverse of the
                                // order they are read in above.
                                OfferModel mOfferModel = new OfferModel(mId, mCompany_Id, mTrip_id, mLiked, mPrice,
                                        mCurrency, mDate, mSection, mType, mPhoto, mTitleAr, mTitleEn, mDetailsAr,
                                        mDetailsEn, mLogo, mPriceBefor, mWebsite);
                                mOfferModelArrayList.add(mOfferModel);
                            }
                            if (context instanceof OfferRequestData) {
                                ((OfferRequestData) context).onOffersRequestData(mOfferModelArrayList);
                            } else if (fragment instanceof OfferRequestData) {
                                ((OfferRequestData) fragment).onOffersRequestData(mOfferModelArrayList);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (context instanceof RequestError) {
                    ((RequestError) context).onRequestError();
                } else if (fragment instanceof RequestError) {
                    ((RequestError) fragment).onRequestError();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> Params = new HashMap<>();
                // Same rule as the trip list: the user id is sent only when logged in, otherwise
                // the body is empty.
                if (mLogin) {
                    Params.put(Constants.User_Id_Obj, UserId);
                }
                return Params;
            }
        };
        mStringRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        MainApp.mVolleySingletonRequestQueue.add(mStringRequest);
    }

    /**
     * Favourites OfferId for UserId under Offer_Id_Obj and reports to the Activity, Fragment or
     * OfferRecyclerAdapter in that order, echoing the given view and Position.
     */
    public static void onFavOfferRestfulRequest(final Activity context, final Fragment fragment,
                                                final OfferRecyclerAdapter mOfferRecyclerAdapter,
                                                final String UserId, final String OfferId, final ImageView view,
                                                final int Position, final FavOfferRequestData favOfferRequestData,
                                                final RequestError requestError) {

        StringRequest mStringRequest = new StringRequest(Request.Method.POST, Constants.Full_Url + Constants.Fav_Offer_Url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        UtilsNour.onLog(response);
                        try {
                            JSONObject mJsonObject = new JSONObject(response);
                            String success = mJsonObject.getString("success");
                            if (context instanceof FavOfferRequestData) {
                                ((FavOfferRequestData) context).onFavOfferRequestData(success, view, Position);
                            } else if (fragment instanceof FavOfferRequestData) {
                                ((FavOfferRequestData) fragment).onFavOfferRequestData(success, view, Position);
                            } else if (mOfferRecyclerAdapter instanceof FavOfferRequestData) {
                                // The adapter is called through its own type, so the instanceof
                                // check only decides whether it is reached.
                                mOfferRecyclerAdapter.onFavOfferRequestData(success, view, Position);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (context instanceof RequestError) {
                    ((RequestError) context).onRequestError();
                } else if (fragment instanceof RequestError) {
                    ((RequestError) fragment).onRequestError();
                } else if (mOfferRecyclerAdapter instanceof RequestError) {
                    // Failures use the same Activity, Fragment, adapter order as results.
                    mOfferRecyclerAdapter.onRequestError();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> Params = new HashMap<>();
                Params.put(Constants.User_Id_Obj, UserId);
                Params.put(Constants.Offer_Id_Obj, OfferId);
                return Params;
            }
        };
        mStringRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        MainApp.mVolleySingletonRequestQueue.add(mStringRequest);
    }

    /**
     * Removes OfferId from UserId's favourites, posting the same two fields to Un_Fav_Offer_Url
     * and reporting through UnFavOfferRequestData with the adapter as last fallback.
     */
    public static void onUnFavOfferRestfulRequest(final Activity context, final Fragment fragment,
                                                  final OfferRecyclerAdapter mOfferRecyclerAdapter,
                                                  final String UserId, final String OfferId, final ImageView view,
                                                  final int Position, final UnFavOfferRequestData unFavOfferRequestData,
                                                  final RequestError requestError) {

        StringRequest mStringRequest = new StringRequest(Request.Method.POST, Constants.Full_Url + Constants.Un_Fav_Offer_Url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        UtilsNour.onLog(response);
                        try {
                            JSONObject mJsonObject = new JSONObject(response);
                            String success = mJsonObject.getString("success");
                            if (context instanceof UnFavOfferRequestData) {
                                ((UnFavOfferRequestData) context).onUnFavOfferRequestData(success, view, Position);
                            } else if (fragment instanceof UnFavOfferRequestData) {
                                ((UnFavOfferRequestData) fragment).onUnFavOfferRequestData(success, view, Position);
                            } else if (mOfferRecyclerAdapter instanceof UnFavOfferRequestData) {
                                // Receives the echoed view and Position so the adapter can update
                                // the row that started the removal.
                                mOfferRecyclerAdapter.onUnFavOfferRequestData(success, view, Position);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (context instanceof RequestError) {
                    ((RequestError) context).onRequestError();
                } else if (fragment instanceof RequestError) {
                    ((RequestError) fragment).onRequestError();
                } else if (mOfferRecyclerAdapter instanceof RequestError) {
                    mOfferRecyclerAdapter.onRequestError();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> Params = new HashMap<>();
                Params.put(Constants.User_Id_Obj, UserId);
                Params.put(Constants.Offer_Id_Obj, OfferId);
                return Params;
            }
        };
        mStringRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        MainApp.mVolleySingletonRequestQueue.add(mStringRequest);
    }

    /**
     * Runs a trip search filtered by company, section, type and a date range, delivering matches
     * parsed like the trip list.
     */
    public static void onSearchRestfulRequest(final Activity context, final Fragment
            fragment, final String company_id, final String section, final String type, final String from_date, final String to_date,
                                              final String UserId, final boolean mLogin, final SearchRequestData searchRequestData, final RequestError requestError) {

        final ArrayList<TripModel> mTripModelArrayList = new ArrayList<>();
        StringRequest mStringRequest = new StringRequest(Request.Method.POST, Constants.Full_Url + Constants.Search_Url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        UtilsNour.onLog(response);
                        try {
                            JSONObject mJsonObject = new JSONObject(response);
                            // Results live under "search_results" rather than "data"; an empty
                            // array still produces an empty list for the callback.
                            JSONArray mSearchResult = mJsonObject.getJSONArray("search_results");
                            for (int i = 0; i < mSearchResult.length(); i++) {
                                JSONObject mResult = mSearchResult.getJSONObject(i);
                                int mId = mResult.getInt("id");
                                int mCompany_Id = mResult.getInt("company_id");
                                double mPrice = mResult.getDouble("price");
                                String mSection = mResult.getString("section");
                                String mCurrency = mResult.getString("currency");
                                String mDate = mResult.getString("date");
                                String mType = mResult.getString("type");
                                String mPhoto = mResult.getString("photo");
                                String mLogo = mResult.getString("logo");
                                String mWebsite = mResult.getString("website");
                                // In search results liked is read after the display fields, but it
                                // is passed to TripModel in the same position as in the trip list.
                                int mLiked = mResult.getInt("liked");
                                JSONArray mTripTranslation = mResult.getJSONArray("triptranslation");
                                // Both translation entries are fetched before either is read, so a
                                // result with only one entry throws before any title is read.
                                JSONObject Ar = mTripTranslation.getJSONObject(0);
                                JSONObject En = mTripTranslation.getJSONObject(1);
                                String mTitleAr = Ar.getString("title");
                                String mDetailsAr = Ar.getString("details");
                                String mTitleEn = En.getString("title");
                                String mDetailsEn = En.getString("details");
                                TripModel mTripModel = new TripModel(mId, mCompany_Id, mLiked, mPrice, mCurrency, mDate,
                                        mSection, mType, mPhoto, mTitleAr, mTitleEn, mDetailsAr, mDetailsEn,
                                        mLogo, mWebsite);
                                mTripModelArrayList.add(mTripModel);

                            }
                            if (context instanceof SearchRequestData) {
                                ((SearchRequestData) context).onSearchRequestData(mTripModelArrayList);
                            } else if (fragment instanceof SearchRequestData) {
                                ((SearchRequestData) fragment).onSearchRequestData(mTripModelArrayList);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (context instanceof RequestError) {
                    ((RequestError) context).onRequestError();
                } else if (fragment instanceof RequestError) {
                    ((RequestError) fragment).onRequestError();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> Params = new HashMap<>();
                // All six fields are always put in the body, including the user id.
                Params.put(Constants.User_Id_Obj, UserId);
                Params.put(Constants.Section_Obj, section);
                Params.put(Constants.Type_Obj, type);
                Params.put(Constants.Company_Id_Obj, company_id);
                Params.put(Constants.From_Date_Obj, from_date);
                Params.put(Constants.To_Date_Obj, to_date);
                return Params;
            }
        };
        mStringRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        MainApp.mVolleySingletonRequestQueue.add(mStringRequest);
    }

    /**
     * Fetches every company with contact, social and two-language name and details in one pass,
     * filling four parallel lists for CompaniesRequestData.
     */
    public static void onCompaniesRestfulRequest(final Activity context, final Fragment
            fragment, final CompaniesRequestData companiesRequestData, final RequestError requestError) {
        // These four lists grow together inside the loop, one entry each per company, which keeps
        // their indexes aligned.
        final ArrayList<CompanyModel> companyModels = new ArrayList<>();
        final ArrayList<Integer> companyIds = new ArrayList<>();
        final ArrayList<String> companyNamesAr = new ArrayList<>();
        final ArrayList<String> companyNamesEn = new ArrayList<>();
        // This request has no getParams override, so the POST carries no form fields.
        StringRequest mStringRequest = new StringRequest(Request.Method.POST, Constants.Full_Url + Constants.Companies_Url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        UtilsNour.onLog(response);
                        try {
                            JSONObject mJsonObject = new JSONObject(response);
                            // Companies use a "user_translation" array, a different key from the
                            // trips' "triptranslation" and the login reply's "UserTranslation".
                            JSONArray companies = mJsonObject.getJSONArray("companies");
                            for (int i = 0; i < companies.length(); i++) {
                                JSONObject company = companies.getJSONObject(i);
                                int serverId = company.getInt("id");
                                String lat = company.getString("lat");
                                String lang = company.getString("lang");
                                String email = company.getString("email");
                                String phone = company.getString("phone");
                                String address = company.getString("address");
                                String photo = company.getString("photo");
                                String subscription = company.getString("subscription");
                                String website = company.getString("website");
                                String facebook = company.getString("facebook");
                                String twitter = company.getString("twitter");
                                String youtube = company.getString("youtube");
                                String instagram = company.getString("instagram");
                                String linkedin = company.getString("linkedin");
                                JSONArray user_translation = company.getJSONArray("user_translation");
                                JSONObject Ar = user_translation.getJSONObject(0);
                                String serverNameAr = Ar.getString("name");
                                String serverDetails_ar = Ar.getString("details");
                                JSONObject En = user_translation.getJSONObject(1);
                                String serverNameEn = En.getString("name");
                                String severDetails_En = En.getString("details");
                                // CompanyModel receives website before photo and subscription,
                                // differing from the order the fields are read above, then the
                                // Arabic name and details before the English ones.
                                CompanyModel companyModel = new CompanyModel(serverId, lat, lang, email, phone, address, website,
                                        photo, subscription, facebook, twitter, youtube, instagram, linkedin, serverNameAr, serverDetails_ar,
                                        serverNameEn, severDetails_En);
                                companyModels.add(companyModel);
                                // serverId is autoboxed into the Integer list; the name lists take
                                // the same strings handed to the model.
                                companyIds.add(serverId);
                                companyNamesAr.add(serverNameAr);
                                companyNamesEn.add(serverNameEn);
                            }
                            if (context instanceof CompaniesRequestData) {
                                ((CompaniesRequestData) context).onCompaniesRequestData(companyModels, companyIds, companyNamesAr, companyNamesEn);
                            } else if (fragment instanceof CompaniesRequestData) {
                                ((CompaniesRequestData) fragment).onCompaniesRequestData(companyModels, companyIds, companyNamesAr, companyNamesEn);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (context instanceof RequestError) {
                    ((RequestError) context).onRequestError();
                } else if (fragment instanceof RequestError) {
                    ((RequestError) fragment).onRequestError();
                }
            }
        });
        mStringRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        MainApp.mVolleySingletonRequestQueue.add(mStringRequest);
    }

    /**
     * Loads the user's favourite offers; each element of "favorit_offers" wraps the offer in an
     * "offer" object parsed exactly like an entry of the general offer list.
     */
    public static void onMyFavOffersRestfulRequest(final Activity context, final Fragment
            fragment, final String UserId, final boolean mLogin,
                                                   final MyFavOfferRequestData myFavOfferRequestData, final RequestError requestError) {
        final ArrayList<OfferModel> mOfferModelArrayList = new ArrayList<>();
        StringRequest mStringRequest = new StringRequest(Request.Method.POST, Constants.Full_Url + Constants.My_Fav_Offers_Url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        UtilsNour.onLog(response);
                        try {
                            JSONObject mJsonObject = new JSONObject(response);
                            // The array key is exactly "favorit_offers" as the server sends it;
                            // any other spelling would throw and deliver nothing.
                            JSONArray mData = mJsonObject.getJSONArray("favorit_offers");
                            for (int i = 0; i < mData.length(); i++) {
                                JSONObject mObject1 = mData.getJSONObject(i);
                                // Fields below come from the inner offer, and that offer's own
                                // nested trip supplies the display fields and before price.
                                JSONObject mObject = mObject1.getJSONObject("offer");
                                int mId = mObject.getInt("id");
                                int mTrip_id = mObject.getInt("trip_id");
                                int mCompany_Id = mObject.getInt("company_id");
                                int mLiked = mObject.getInt("liked");
                                double mPrice = mObject.getDouble("price");
                                String mDate = mObject.getString("date");
                                JSONObject mTripObject = mObject.getJSONObject("trip");
                                String mCurrency = mTripObject.getString("currency");
                                String mLogo = mTripObject.getString("logo");
                                String mWebsite = mTripObject.getString("website");
                                String mSection = mTripObject.getString("section");
                                String mType = mTripObject.getString("type");
                                String mPhoto = mTripObject.getString("photo");
                                double mPriceBefor = mTripObject.getDouble("price");
                                JSONArray mOfferTranslation = mObject.getJSONArray("offertranslation");
                                JSONObject mJsonObject1 = mOfferTranslation.getJSONObject(0);
                                String mTitleAr = mJsonObject1.getString("title");
                                String mDetailsAr = mJsonObject1.getString("details");
                                JSONObject mJsonObject2 = mOfferTranslation.getJSONObject(1);
                                String mTitleEn = mJsonObject2.getString("title");
                                String mDetailsEn = mJsonObject2.getString("details");
                                OfferModel mOfferModel = new OfferModel(mId, mCompany_Id, mTrip_id, mLiked, mPrice,
                                        mCurrency, mDate, mSection, mType, mPhoto, mTitleAr, mTitleEn, mDetailsAr,
                                        mDetailsEn, mLogo, mPriceBefor, mWebsite);
                                mOfferModelArrayList.add(mOfferModel);
                            }
                            if (context instanceof MyFavOfferRequestData) {
                                ((MyFavOfferRequestData) context).onMyFavOffersRequestData(mOfferModelArrayList);
                            } else if (fragment instanceof MyFavOfferRequestData) {
                                ((MyFavOfferRequestData) fragment).onMyFavOffersRequestData(mOfferModelArrayList);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (context instanceof RequestError) {
                    ((RequestError) context).onRequestError();
                } else if (fragment instanceof RequestError) {
                    ((RequestError) fragment).onRequestError();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> Params = new HashMap<>();
                // Same rule as the other lists: the user id is sent only when logged in.
                if (mLogin) {
                    Params.put(Constants.User_Id_Obj, UserId);
                }
                return Params;
            }
        };
        mStringRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        MainApp.mVolleySingletonRequestQueue.add(mStringRequest);
    }

    /**
     * Loads the user's favourite trips from "favorit_trips"; each element wraps a "trip" object,
     * while the translations sit beside it on the wrapper.
     */
    public static void onMyFavTripsRestfulRequest(final Activity context, final Fragment
            fragment, final String UserId, final boolean mLogin,
                                                  final MyFavTripsRequestData myFavTripsRequestData, final RequestError requestError) {
        final ArrayList<TripModel> mTripModelArrayList = new ArrayList<>();
        StringRequest mStringRequest = new StringRequest(Request.Method.POST, Constants.Full_Url + Constants.My_Fav_Trips_Url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        UtilsNour.onLog(response);
                        try {
                            JSONObject mJsonObject = new JSONObject(response);
                            JSONArray mData = mJsonObject.getJSONArray("favorit_trips");
                            for (int i = 0; i < mData.length(); i++) {
                                JSONObject mObject2 = mData.getJSONObject(i);
                                // Scalar fields, including liked and price, come from the inner
                                // trip object.
                                JSONObject mObject = mObject2.getJSONObject("trip");
                                int mId = mObject.getInt("id");
                                int mCompany_Id = mObject.getInt("company_id");
                                int mLiked = mObject.getInt("liked");
                                double mPrice = mObject.getDouble("price");
                                String mCurrency = mObject.getString("currency");
                                String mDate = mObject.getString("date");
                                String mLogo = mObject.getString("logo");
                                String mWebsite = mObject.getString("website");
                                String mSection = mObject.getString("section");
                                String mType = mObject.getString("type");
                                String mPhoto = mObject.getString("photo");
                                // Translations are read from the wrapper under the plural key
                                // "triptranslations", not from the inner trip, so a wrapper
                                // lacking that key fails the whole parse.
                                JSONArray mTripTranslation = mObject2.getJSONArray("triptranslations");
                                JSONObject mJsonObject1 = mTripTranslation.getJSONObject(0);
                                String mTitleAr = mJsonObject1.getString("title");
                                String mDetailsAr = mJsonObject1.getString("details");
                                JSONObject mJsonObject2 = mTripTranslation.getJSONObject(1);
                                String mTitleEn = mJsonObject2.getString("title");
                                String mDetailsEn = mJsonObject2.getString("details");
                                TripModel mTripModel = new TripModel(mId, mCompany_Id, mLiked, mPrice, mCurrency, mDate, mSection,
                                        mType, mPhoto, mTitleAr, mTitleEn, mDetailsAr, mDetailsEn, mLogo, mWebsite);
                                mTripModelArrayList.add(mTripModel);
                            }
                            if (context instanceof MyFavTripsRequestData) {
                                ((MyFavTripsRequestData) context).onMyFavTripsRequestData(mTripModelArrayList);
                            } else if (fragment instanceof MyFavTripsRequestData) {
                                ((MyFavTripsRequestData) fragment).onMyFavTripsRequestData(mTripModelArrayList);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (context instanceof RequestError) {
                    ((RequestError) context).onRequestError();
                } else if (fragment instanceof RequestError) {
                    ((RequestError) fragment).onRequestError();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> Params = new HashMap<>();
                // The user id is always sent on this request.
                Params.put(Constants.User_Id_Obj, UserId);
                return Params;
            }
        };
        mStringRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        MainApp.mVolleySingletonRequestQueue.add(mStringRequest);
    }

    /**
     * Loads the trips of CompanyId for UserId and delivers them with three index-aligned lists of
     * ids, Arabic titles and English titles.
     */
    public static void onCompanyTripsRestfulRequest(final Activity context, final Fragment
            fragment, final String UserId, final String CompanyId, final CompanyTripsRequestData companyTripRequestData, final RequestError requestError) {
        final ArrayList<TripModel> mTripModelArrayList = new ArrayList<>();
        final ArrayList<String> mTripsNamesAr = new ArrayList<>();
        final ArrayList<String> mTripsNamesEn = new ArrayList<>();
        final ArrayList<String> mTripIds = new ArrayList<>();
        StringRequest mStringRequest = new StringRequest(Request.Method.POST, Constants.Full_Url + Constants.Companies_Trips_Url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        UtilsNour.onLog(response);
                        try {
                            JSONObject mJsonObject = new JSONObject(response);
                            // The array key here is "company_trips"; each entry has the same shape
                            // as an element of the general trip list.
                            JSONArray mData = mJsonObject.getJSONArray("company_trips");
                            for (int i = 0; i < mData.length(); i++) {
                                JSONObject mObject = mData.getJSONObject(i);
                                int mId = mObject.getInt("id");
                                int mCompany_Id = mObject.getInt("company_id");
                                int mLiked = mObject.getInt("liked");
                                double mPrice = mObject.getDouble("price");
                                String mCurrency = mObject.getString("currency");
                                String mDate = mObject.getString("date");
                                String mLogo = mObject.getString("logo");
                                String mWebsite = mObject.getString("website");
                                String mSection = mObject.getString("section");
                                String mType = mObject.getString("type");
                                String mPhoto = mObject.getString("photo");
                                JSONArray mTripTranslation = mObject.getJSONArray("triptranslation");
                                JSONObject mJsonObject1 = mTripTranslation.getJSONObject(0);
                                String mTitleAr = mJsonObject1.getString("title");
                                String mDetailsAr = mJsonObject1.getString("details");
                                JSONObject mJsonObject2 = mTripTranslation.getJSONObject(1);
                                String mTitleEn = mJsonObject2.getString("title");
                                String mDetailsEn = mJsonObject2.getString("details");
                                TripModel mTripModel = new TripModel(mId, mCompany_Id, mLiked, mPrice, mCurrency, mDate, mSection,
                                        mType, mPhoto, mTitleAr, mTitleEn, mDetailsAr, mDetailsEn, mLogo, mWebsite);
                                // All four adds happen together per trip, so index i refers to the
                                // same trip in every list.
                                mTripModelArrayList.add(mTripModel);
                                mTripsNamesAr.add(mTitleAr);
                                mTripsNamesEn.add(mTitleEn);
                                // Concatenating with an empty string turns the int id into its
                                // decimal text, e.g. 42 becomes "42".
                                mTripIds.add(mId + "");
                            }
                            if (context instanceof CompanyTripsRequestData) {
                                ((CompanyTripsRequestData) context).onCompanyTripsRequestData(mTripModelArrayList, mTripIds,
                                        mTripsNamesAr, mTripsNamesEn);
                            } else if (fragment instanceof CompanyTripsRequestData) {
                                ((CompanyTripsRequestData) fragment).onCompanyTripsRequestData(mTripModelArrayList, mTripIds,
                                        mTripsNamesAr, mTripsNamesEn);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (context instanceof RequestError) {
                    ((RequestError) context).onRequestError();
                } else if (fragment instanceof RequestError) {
                    ((RequestError) fragment).onRequestError();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> Params = new HashMap<>();
                Params.put(Constants.User_Id_Obj, UserId);
                Params.put(Constants.Company_Id_Obj, CompanyId);
                return Params;
            }
        };
        mStringRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        MainApp.mVolleySingletonRequestQueue.add(mStringRequest);
    }

    /**
     * Loads the offers of CompanyId from the "offers" array, parsing each entry like the general
     * offer list, including the trip-derived before price.
     */
    public static void onCompanyOffersRestfulRequest(final Activity context, final Fragment
            fragment, final String UserId, final String CompanyId, final CompanyOffersRequestData companyOffersRequestData,
                                                     final RequestError requestError) {
        final ArrayList<OfferModel> mOfferModelArrayList = new ArrayList<>();
        StringRequest mStringRequest = new StringRequest(Request.Method.POST, Constants.Full_Url + Constants.Companies_Offers_Url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        UtilsNour.onLog(response);
                        try {
                            JSONObject mJsonObject = new JSONObject(response);
                            JSONArray mData = mJsonObject.getJSONArray("offers");
                            for (int i = 0; i < mData.length(); i++) {
                                JSONObject mObject = mData.getJSONObject(i);
                                int mId = mObject.getInt("id");
                                int mTrip_id = mObject.getInt("trip_id");
                                int mCompany_Id = mObject.getInt("company_id");
                                int mLiked = mObject.getInt("liked");
                                double mPrice = mObject.getDouble("price");
                                String mDate = mObject.getString("date");
                                JSONObject mTripObject = mObject.getJSONObject("trip");
                                String mCurrency = mTripObject.getString("currency");
                                String mLogo = mTripObject.getString("logo");
                                String mWebsite = mTripObject.getString("website");
                                String mSection = mTripObject.getString("section");
                                String mType = mTripObject.getString("type");
                                String mPhoto = mTripObject.getString("photo");
                                double mPriceBefor = mTripObject.getDouble("price");
                                JSONArray mOfferTranslation = mObject.getJSONArray("offertranslation");
                                JSONObject mJsonObject1 = mOfferTranslation.getJSONObject(0);
                                String mTitleAr = mJsonObject1.getString("title");
                                String mDetailsAr = mJsonObject1.getString("details");
                                JSONObject mJsonObject2 = mOfferTranslation.getJSONObject(1);
                                String mTitleEn = mJsonObject2.getString("title");
                                String mDetailsEn = mJsonObject2.getString("details");
                                OfferModel mOfferModel = new OfferModel(mId, mCompany_Id, mTrip_id, mLiked, mPrice,
                                        mCurrency, mDate, mSection, mType, mPhoto, mTitleAr, mTitleEn, mDetailsAr,
                                        mDetailsEn, mLogo, mPriceBefor, mWebsite);
                                mOfferModelArrayList.add(mOfferModel);
                            }
                            if (context instanceof CompanyOffersRequestData) {
                                ((CompanyOffersRequestData) context).onCompanyOffersRequestData(mOfferModelArrayList);
                            } else if (fragment instanceof CompanyOffersRequestData) {
                                ((CompanyOffersRequestData) fragment).onCompanyOffersRequestData(mOfferModelArrayList);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (context instanceof RequestError) {
                    ((RequestError) context).onRequestError();
                } else if (fragment instanceof RequestError) {
                    ((RequestError) fragment).onRequestError();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> Params = new HashMap<>();
                // Both the user id and company id are always sent.
                Params.put(Constants.User_Id_Obj, UserId);
                Params.put(Constants.Company_Id_Obj, CompanyId);
                return Params;
            }
        };
        mStringRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        MainApp.mVolleySingletonRequestQueue.add(mStringRequest);
    }

    /**
     * Creates a trip for Company_Id from both titles and details, price, currency, type, section,
     * date and photo; every value goes as caller-supplied text and the server's success value is
     * returned.
     */
    public static void onAddTripRestfulRequest(final Activity context, final Fragment
            fragment, final String Company_Id, final String ArTitle, final String EnTitle,
                                               final String ArDetails, final String EnDetails, final String Price, final String Currency,
                                               final String mType, final String section, final String date, final String photo,
                                               final AddTripRequestData RequestData, final RequestError requestError) {
        StringRequest mStringRequest = new StringRequest(Request.Method.POST, Constants.Full_Url + Constants.Add_Trip_Url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        UtilsNour.onLog(response);
                        try {
                            JSONObject mJsonObject = new JSONObject(response);
                            String success = mJsonObject.getString("success");
                            if (context instanceof AddTripRequestData) {
                                ((AddTripRequestData) context).onAddTripRequestData(success);
                            } else if (fragment instanceof AddTripRequestData) {
                                ((AddTripRequestData) fragment).onAddTripRequestData(success);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (context instanceof RequestError) {
                    ((RequestError) context).onRequestError();
                } else if (fragment instanceof RequestError) {
                    ((RequestError) fragment).onRequestError();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The keys mirror the update request below, which adds only the trip id.
                Map<String, String> Params = new HashMap<>();
                Params.put(Constants.Company_Id_Obj, Company_Id);
                Params.put(Constants.En_Title_Obj, EnTitle);
                Params.put(Constants.Ar_Title_Obj, ArTitle);
                Params.put(Constants.Ar_Details_Obj, ArDetails);
                Params.put(Constants.En_Details_Obj, EnDetails);
                // Price is sent exactly as the caller's text, so no number formatting or
                // validation happens on the client.
                Params.put(Constants.Price_Obj, Price);
                Params.put(Constants.Type_Obj, mType);
                Params.put(Constants.Currency_Obj, Currency);
                Params.put(Constants.Section_Obj, section);
                Params.put(Constants.Date_Obj, date);
                Params.put(Constants.Photo_Obj, photo);
                return Params;
            }
        };
        mStringRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        MainApp.mVolleySingletonRequestQueue.add(mStringRequest);
    }

    /**
     * Updates trip_id with the same fields as adding a trip; unlike the profile update, the id
     * goes in the body under Trip_Id_Obj and the URL is fixed.
     */
    public static void onUpdateTripRestfulRequest(final Activity context, final Fragment
            fragment, final String trip_id, final String Company_Id, final String ArTitle, final String EnTitle,
                                                  final String ArDetails, final String EnDetails, final String Price, final String Currency,
                                                  final String mType, final String section, final String date, final String photo,
                                                  final UpdateTripRequestData updateRequestData, final RequestError requestError) {

        StringRequest mStringRequest = new StringRequest(Request.Method.POST, Constants.Full_Url + Constants.Update_Trip_Url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        UtilsNour.onLog(response);
                        try {
                            JSONObject mJsonObject = new JSONObject(response);
                            String success = mJsonObject.getString("success");
                            if (context instanceof UpdateTripRequestData) {
                                ((UpdateTripRequestData) context).onUpdateTripRequestData(success);
                            } else if (fragment instanceof UpdateTripRequestData) {
                                ((UpdateTripRequestData) fragment).onUpdateTripRequestData(success);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (context instanceof RequestError) {
                    ((RequestError) context).onRequestError();
                } else if (fragment instanceof RequestError) {
                    ((RequestError) fragment).onRequestError();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> Params = new HashMap<>();
                Params.put(Constants.Company_Id_Obj, Company_Id);
                Params.put(Constants.En_Title_Obj, EnTitle);
                Params.put(Constants.Ar_Title_Obj, ArTitle);
                Params.put(Constants.Ar_Details_Obj, ArDetails);
                Params.put(Constants.En_Details_Obj, EnDetails);
                Params.put(Constants.Price_Obj, Price);
                Params.put(Constants.Type_Obj, mType);
                Params.put(Constants.Currency_Obj, Currency);
                Params.put(Constants.Section_Obj, section);
                Params.put(Constants.Date_Obj, date);
                Params.put(Constants.Photo_Obj, photo);
                // The trip id is the only field that differs from the add request.
                Params.put(Constants.Trip_Id_Obj, trip_id);
                return Params;
            }
        };
        mStringRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        MainApp.mVolleySingletonRequestQueue.add(mStringRequest);
    }

    /**
     * Creates an offer for Trip_id of Company_id with only a date and price; when listed, offers
     * take titles come from their own translations and display fields from their trip.
     */
    public static void onAddOfferRestfulRequest(final Activity context, final Fragment
            fragment, final String Company_id, final String Trip_id, final String date, final String price,
                                                final AddOfferRequestData addOfferRequestData, final RequestError requestError) {
        StringRequest mStringRequest = new StringRequest(Request.Method.POST, Constants.Full_Url + Constants.Add_Offer_Url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        UtilsNour.onLog(response);
                        try {
                            JSONObject mJsonObject = new JSONObject(response);
                            String success = mJsonObject.getString("success");
                            if (context instanceof AddOfferRequestData) {
                                ((AddOfferRequestData) context).onAddOfferRequestData(success);
                            } else if (fragment instanceof AddOfferRequestData) {
                                ((AddOfferRequestData) fragment).onAddOfferRequestData(success);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (context instanceof RequestError) {
                    ((RequestError) context).onRequestError();
                } else if (fragment instanceof RequestError) {
                    ((RequestError) fragment).onRequestError();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> Params = new HashMap<>();
                // Four fields only; the update request below sends these plus Offer_Id_Obj.
                Params.put(Constants.Company_Id_Obj, Company_id);
                Params.put(Constants.Trip_Id_Obj, Trip_id);
                Params.put(Constants.Price_Obj, price);
                Params.put(Constants.Date_Obj, date);
                return Params;
            }
        };
        mStringRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        MainApp.mVolleySingletonRequestQueue.add(mStringRequest);
    }

    /**
     * Updates offer OfferId with the same four fields as adding one, the id travelling in the body
     * under Offer_Id_Obj.
     */
    public static void onUpdateOfferRestfulRequest(final Activity context, final Fragment
            fragment, final String OfferId, final String Company_id, final String Trip_id, final String date, final String price,
                                                   final UpdateOfferRequestData updateOfferRequestData, final RequestError requestError) {
        StringRequest mStringRequest = new StringRequest(Request.Method.POST, Constants.Full_Url + Constants.Update_Offer_Url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        UtilsNour.onLog(response);
                        try {
                            JSONObject mJsonObject = new JSONObject(response);
                            String success = mJsonObject.getString("success");
                            if (context instanceof UpdateOfferRequestData) {
                                ((UpdateOfferRequestData) context).onUpdateOfferRequestData(success);
                            } else if (fragment instanceof UpdateOfferRequestData) {
                                ((UpdateOfferRequestData) fragment).onUpdateOfferRequestData(success);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (context instanceof RequestError) {
                    ((RequestError) context).onRequestError();
                } else if (fragment instanceof RequestError) {
                    ((RequestError) fragment).onRequestError();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> Params = new HashMap<>();
                Params.put(Constants.Company_Id_Obj, Company_id);
                Params.put(Constants.Trip_Id_Obj, Trip_id);
                Params.put(Constants.Price_Obj, price);
                Params.put(Constants.Date_Obj, date);
                Params.put(Constants.Offer_Id_Obj, OfferId);
                return Params;
            }
        };
        mStringRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        MainApp.mVolleySingletonRequestQueue.add(mStringRequest);
    }

    /**
     * Deletes by id sent under the generic Id_Obj key; this method and the trip delete differ only
     * in URL and callback type, so the URL alone decides what is deleted.
     */
    public static void onDeleteOfferRestfulRequest(final Activity context, final Fragment
            fragment, final String Id, final DeleteOfferRequestData deleteOfferRequestData, final RequestError requestError) {
        StringRequest mStringRequest = new StringRequest(Request.Method.POST, Constants.Full_Url + Constants.Delete_Offer_Url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        UtilsNour.onLog(response);
                        try {
                            JSONObject mJsonObject = new JSONObject(response);
                            String success = mJsonObject.getString("success");
                            if (context instanceof DeleteOfferRequestData) {
                                ((DeleteOfferRequestData) context).onDeleteOfferRequestData(success);
                            } else if (fragment instanceof DeleteOfferRequestData) {
                                ((DeleteOfferRequestData) fragment).onDeleteOfferRequestData(success);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (context instanceof RequestError) {
                    ((RequestError) context).onRequestError();
                } else if (fragment instanceof RequestError) {
                    ((RequestError) fragment).onRequestError();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> Params = new HashMap<>();
                Params.put(Constants.Id_Obj, Id);
                return Params;
            }
        };
        mStringRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        MainApp.mVolleySingletonRequestQueue.add(mStringRequest);
    }

    /**
     * Mirrors the offer delete, differing only in Delete_Trip_Url and the DeleteTripRequestData
     * callback.
     */
    public static void onDeleteTripRestfulRequest(final Activity context, final Fragment
            fragment, final String Id, final DeleteTripRequestData deleteTripRequestData, final RequestError requestError) {
        StringRequest mStringRequest = new StringRequest(Request.Method.POST, Constants.Full_Url + Constants.Delete_Trip_Url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        UtilsNour.onLog(response);
                        try {
                            JSONObject mJsonObject = new JSONObject(response);
                            String success = mJsonObject.getString("success");
                            if (context instanceof DeleteTripRequestData) {
                                ((DeleteTripRequestData) context).onDeleteTripRequestData(success);
                            } else if (fragment instanceof DeleteTripRequestData) {
                                ((DeleteTripRequestData) fragment).onDeleteTripRequestData(success);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (context instanceof RequestError) {
                    ((RequestError) context).onRequestError();
                } else if (fragment instanceof RequestError) {
                    ((RequestError) fragment).onRequestError();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> Params = new HashMap<>();
                Params.put(Constants.Id_Obj, Id);
                return Params;
            }
        };
        mStringRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        MainApp.mVolleySingletonRequestQueue.add(mStringRequest);
    }

    /**
     * Fetches the logged-in user's notifications, newest first as the server lists them.
     */
    public static void onNotificationsRestfulRequest(final Activity context, final Fragment
            fragment, final String UserId, final NotificationsRequestData notificationsRequestData,
                                                     final RequestError requestError) {
        // One NotificationModel per element in array order; only the "text" field is read, so any
        // other fields the server sends are ignored.
        final ArrayList<NotificationModel> mNotificationModelArrayList = new ArrayList<>();
        StringRequest mStringRequest = new StringRequest(Request.Method.POST, Constants.Full_Url + Constants.Notifications_Url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        UtilsNour.onLog(response);
                        try {
                            JSONObject mJsonObject = new JSONObject(response);
                            // Expects a "notifications" array; an element without "text" aborts
                            // the parse and no callback fires.
                            JSONArray mData = mJsonObject.getJSONArray("notifications");
                            for (int i = 0; i < mData.length(); i++) {
                                mNotificationModelArrayList.add(new NotificationModel(mData.getJSONObject(i).getString("text")));
                            }
                            if (context instanceof NotificationsRequestData) {
                                ((NotificationsRequestData) context).onNotificationsRequestData(mNotificationModelArrayList);
                            } else if (fragment instanceof NotificationsRequestData) {
                                ((NotificationsRequestData) fragment).onNotificationsRequestData(mNotificationModelArrayList);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (context instanceof RequestError) {
                    ((RequestError) context).onRequestError();
                } else if (fragment instanceof RequestError) {
                    ((RequestError) fragment).onRequestError();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> Params = new HashMap<>();
                // The user id is always sent; this method has no login flag.
                Params.put(Constants.User_Id_Obj, UserId);
                return Params;
            }
        };
        mStringRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        MainApp.mVolleySingletonRequestQueue.add(mStringRequest);
    }

}
