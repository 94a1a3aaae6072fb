/*
 * Static helpers shared by the screens, holding no state of their own. They cover view lookup,
 * reading and switching the locale, toasts, snackbars and logs, dialogs, permission and GPS
 * checks, and launching the camera, gallery, place picker and browser. Each pick runs in two
 * steps. GetPic or PlacePicker starts an activity for result, and the caller's onActivityResult
 * must pass the same request codes to GetPicOnActivityResult or PlacePickerOnActivityResult. Those
 * then hand the outcome to a GetImageData or PlacePickerResult callback.
 */
package my.extra4it.travelagent.MainApp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlacePicker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

import my.extra4it.travelagent.R;

/**
 * Shared helpers of the screens: views, locale, messages, dialogs, permissions, and the picture and
 * place pickers with their onActivityResult handlers. The isFragment flags choose whether a
 * request starts from the fragment (so its own callbacks get the answer) or from the activity.
 */
public class UtilsNour {

    /**
     * Receives the picked place's latitude, longitude, name and address from
     * PlacePickerOnActivityResult.
     */
    public interface PlacePickerResult {
        void LocationResult(double Lat, double Lng, String Name, String Address);
    }

    /**
     * Receives a picked picture: a file name, the scaled bitmap, its Uri and a path. For a gallery
     * pick the path is the content Uri's path, not a file-system path.
     */
    public interface GetImageData {
        void onGetImageData(String Name, Bitmap bitmap, Uri filePath, String realPathFromURI);
    }

    // Views -------------------------------------------
    public static View onFindViewById(Activity mContext, int mId) {
        return mContext.findViewById(mId);
    }

    public static View onFindViewByIdFragment(View mView, int mId) {
        return mView.findViewById(mId);
    }

    // Locale ------------------------------------------
    /**
     * The language the screens are shown in: "ar" for any Arabic locale, else "en", as the English
     * texts are the default resources for every other locale; callers compare it without case.
     */
    public static String onGetCurrentLocal(Context mContext) {
        // For example, a locale of ar_EG gives "ar", while fr_FR or en_GB both give "en".
        return mContext.getResources().getConfiguration().locale.getLanguage().equals("ar") ? "ar" : "en";
    }

    /**
     * Sets the app's language from a locale text such as "en_US" or "ar", for this screen's
     * resources and for every screen opened after it.
     */
    public static void onSetLocal(Context mContext, String mLocal) {
        // "en_US" splits into language en and country US, and "ar" has one part and gives a
        // language-only locale. Any third part after a second underscore is ignored.
        String[] mParts = mLocal.split("_");
        Locale mLocale = mParts.length > 1 ? new Locale(mParts[0], mParts[1]) : new Locale(mParts[0]);
        // setDefault also changes the default locale this process uses for formatting text such as
        // numbers and dates.
        Locale.setDefault(mLocale);
        // Both the given context's resources and the application's resources are updated, so
        // strings loaded through either match the new language.
        onApplyLocal(mContext.getResources(), mLocale);
        onApplyLocal(mContext.getApplicationContext().getResources(), mLocale);
    }

    private static void onApplyLocal(Resources mResources, Locale mLocale) {
        // The new Configuration starts as a copy of the current one, so everything except the
        // locale stays as it was.
        Configuration mConfiguration = new Configuration(mResources.getConfiguration());
        mConfiguration.setLocale(mLocale);
        mResources.updateConfiguration(mConfiguration, mResources.getDisplayMetrics());
    }

    // Messages ----------------------------------------
    public static void onSnackbar(Activity mContext, String mText) {
        // The snackbar is anchored to the window's content view, android.R.id.content.
        Snackbar.make(mContext.findViewById(android.R.id.content), mText, Snackbar.LENGTH_LONG).show();
    }

    public static void onToast(Context mContext, String mText) {
        Toast.makeText(mContext, mText, Toast.LENGTH_LONG).show();
    }

    public static void onLog(String mText) {
        // Concatenating with "" turns a null text into the word null.
        Log.d(Constants.Tag, "" + mText);
    }

    /**
     * Tells a lost connection apart from any other failed request.
     */
    public static void onErrorMessage(Context mContext, VolleyError mError) {
        // A missing connection and a timeout both get the connection message. Any other
        // VolleyError gets the general error message.
        if (mError instanceof NoConnectionError || mError instanceof TimeoutError) {
            onToast(mContext, mContext.getResources().getString(R.string.NoConnectionMsg));
        } else {
            onToast(mContext, mContext.getResources().getString(R.string.ErrorMsg));
        }
    }

    // Dialogs -----------------------------------------
    public static AlertDialog.Builder onAlert(Activity mContext, String mMessage) {
        // Returns the builder rather than a shown dialog, so callers can add a title and buttons
        // before calling show().
        return new AlertDialog.Builder(mContext).setMessage(mMessage);
    }

    public static Dialog onCreateCustomDialog(Activity mContext, int mLayout) {
        Dialog mDialog = new Dialog(mContext);
        // The title feature is removed before setContentView, as window features must be requested
        // before content is set.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(mLayout);
        return mDialog;
    }

    // Permissions -------------------------------------
    /**
     * True when the permission is already held; otherwise asks for it and returns false, and the
     * answer comes to onRequestPermissionsResult with mRequestCode.
     */
    public static boolean askForPermission(boolean isFragment, Activity mContext, Fragment mFragment,
                                           String mPermission, int mRequestCode) {
        if (ContextCompat.checkSelfPermission(mContext, mPermission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // mFragment is read only when isFragment is true, so activities may pass null for it.
        if (isFragment) {
            mFragment.requestPermissions(new String[]{mPermission}, mRequestCode);
        } else {
            ActivityCompat.requestPermissions(mContext, new String[]{mPermission}, mRequestCode);
        }
        return false;
    }

    /**
     * True when GPS is on; otherwise shows a dialog that opens the location settings and returns
     * false.
     */
    public static boolean onGPS(final Activity mContext, String mTitle, String mMessage, String mOk, String mCancel) {
        LocationManager mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider is checked, so network-based location alone counts as off.
        if (mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            return true;
        }
        AlertDialog.Builder mBuilder = onAlert(mContext, mMessage).setTitle(mTitle);
        mBuilder.setPositiveButton(mOk, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The settings screen is not started for a result, so the caller learns of the
                // change only by calling onGPS again.
                mContext.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            }
        });
        mBuilder.setNegativeButton(mCancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        mBuilder.show();
        // Returns false at once; the dialog stays open and its buttons act later.
        return false;
    }

    private static void onStartForResult(boolean isFragment, Activity mContext, Fragment mFragment,
                                         Intent mIntent, int mRequestCode) {
        // The request code comes back with the result, which is how the OnActivityResult helpers
        // tell camera, gallery and place results apart.
        if (isFragment) {
            mFragment.startActivityForResult(mIntent, mRequestCode);
        } else {
            mContext.startActivityForResult(mIntent, mRequestCode);
        }
    }

    // Picture -----------------------------------------
    /**
     * Asks Camera or Gallery; the picture comes back through GetPicOnActivityResult.
     */
    public static void GetPic(final boolean isFragment, final Activity mContext, final Fragment mFragment,
                              final int mCameraRequest, final int mGalleryRequest,
                              String mMessage, String mTitle, String mCamera, String mGallery) {
        // The camera is the positive button and the gallery the negative one, so the dialog has no
        // separate cancel button.
        AlertDialog.Builder mBuilder = onAlert(mContext, mMessage).setTitle(mTitle);
        mBuilder.setPositiveButton(mCamera, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // With no output Uri given, the camera app returns a small thumbnail in the "data"
                // extra, which GetPicOnActivityResult reads.
                onStartForResult(isFragment, mContext, mFragment,
                        new Intent(MediaStore.ACTION_IMAGE_CAPTURE), mCameraRequest);
            }
        });
        mBuilder.setNegativeButton(mGallery, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // ACTION_PICK on the external images table returns the chosen picture as a content
                // Uri in the result data.
                onStartForResult(isFragment, mContext, mFragment,
                        new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), mGalleryRequest);
            }
        });
        mBuilder.show();
    }

    /**
     * Hands a gallery picture (a content Uri) or a camera thumbnail (saved to the cache folder) to
     * mGetImageData, scaled to mWidth by mHeight; other results are ignored.
     */
    public static void GetPicOnActivityResult(Activity mContext, Fragment mFragment, int mResultCode, int mRequestCode,
                                              Intent mData, int mWidth, int mHeight, int mGalleryRequest,
                                              int mCameraRequest, GetImageData mGetImageData) {
        // A cancelled pick, or a result with no data Intent, ends here without calling the
        // callback.
        if (mResultCode != Activity.RESULT_OK || mData == null) {
            return;
        }
        try {
            // A result whose request code matches neither code, or whose Intent lacks the Uri or
            // extras the branch needs, calls nothing.
            if (mRequestCode == mGalleryRequest && mData.getData() != null) {
                Uri mUri = mData.getData();
                Bitmap mBitmap = MediaStore.Images.Media.getBitmap(mContext.getContentResolver(), mUri);
                // Any source size is stretched to exactly mWidth by mHeight, so the aspect ratio
                // is kept only when the caller's sizes match the picture's.
                mGetImageData.onGetImageData(mUri.getLastPathSegment(),
                        Bitmap.createScaledBitmap(mBitmap, mWidth, mHeight, true), mUri, mUri.getPath());
            } else if (mRequestCode == mCameraRequest && mData.getExtras() != null) {
                Bitmap mBitmap = Bitmap.createScaledBitmap((Bitmap) mData.getExtras().get("data"), mWidth, mHeight, true);
                // Each capture gets a new cache file named IMG_ followed by the current time in
                // milliseconds.
                File mFile = new File(mContext.getCacheDir(), "IMG_" + System.currentTimeMillis() + ".png");
                FileOutputStream mOutputStream = new FileOutputStream(mFile);
                // PNG is lossless, so the quality value of 100 has no effect.
                mBitmap.compress(Bitmap.CompressFormat.PNG, 100, mOutputStream);
                mOutputStream.close();
                mGetImageData.onGetImageData(mFile.getName(), mBitmap, Uri.fromFile(mFile), mFile.getAbsolutePath());
            }
        } catch (IOException e) {
            // A failed read or write is only logged, and the callback is not called.
            onLog(e + "");
        }
    }

    // Place -------------------------------------------
    public static void PlacePicker(boolean isFragment, Activity mContext, Fragment mFragment, int mRequestCode) {
        onStartForResult(isFragment, mContext, mFragment, new PlacePicker.IntentBuilder().build(mContext), mRequestCode);
    }

    public static void PlacePickerOnActivityResult(Activity mContext, Fragment mFragment, int mRequestCode, int mResultCode,
                                                   Intent mData, int mPlaceRequest, PlacePickerResult mPlacePickerResult) {
        // The request code is checked here, so this may be called for every result. mData must be
        // the Intent returned with that result.
        if (mRequestCode == mPlaceRequest && mResultCode == Activity.RESULT_OK) {
            Place mPlace = PlacePicker.getPlace(mContext, mData);
            // Name and address pass through String.valueOf, so a null value arrives as the text
            // "null".
            mPlacePickerResult.LocationResult(mPlace.getLatLng().latitude, mPlace.getLatLng().longitude,
                    String.valueOf(mPlace.getName()), String.valueOf(mPlace.getAddress()));
        }
    }

    // Url ---------------------------------------------
    public static void onUrlIntent(Activity mContext, String mUrl) {
        if (!mUrl.startsWith("http://") && !mUrl.startsWith("https://")) {
            mUrl = "http://" + mUrl;
        }
        // ACTION_VIEW leaves the choice of app that opens the address to the system.
        mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mUrl)));
    }
}
