// Stand-in for Google Play services' PlacePicker, which no registry here serves. This is a plain
// stand-in, not the picker: the picker screen is Google's service and is not here, so on a device
// nothing answers the intent built below. A pick comes back as a result intent with the extras
// "latitude" and "longitude" (double), "name" and "address" (String); that is how tests deliver
// one. Only what this app calls.
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.LatLng;

public class PlacePicker {
    private static final String ACTION_PICK_PLACE = "com.google.android.gms.location.places.ui.PICK_PLACE";
    private static final String EXTRA_LATITUDE = "latitude";
    private static final String EXTRA_LONGITUDE = "longitude";
    private static final String EXTRA_NAME = "name";
    private static final String EXTRA_ADDRESS = "address";

    /**
     * Reads the picked place from the result intent, or returns null when the intent carries no
     * latitude and longitude.
     */
    public static Place getPlace(Context context, Intent data) {
        if (data == null || !data.hasExtra(EXTRA_LATITUDE) || !data.hasExtra(EXTRA_LONGITUDE)) {
            return null;
        }
        final LatLng latLng = new LatLng(data.getDoubleExtra(EXTRA_LATITUDE, 0),
                data.getDoubleExtra(EXTRA_LONGITUDE, 0));
        final String name = data.getStringExtra(EXTRA_NAME);
        final String address = data.getStringExtra(EXTRA_ADDRESS);
        return new Place() {
            @Override
            public LatLng getLatLng() {
                return latLng;
            }

            @Override
            public CharSequence getName() {
                return name;
            }

            @Override
            public CharSequence getAddress() {
                return address;
            }
        };
    }

    public static class IntentBuilder {

        public IntentBuilder() {
        }

        /**
         * Builds the intent to start for a result; the activity is not used.
         */
        public Intent build(Activity activity) {
            // Unlike Play services, whose build can throw when the services are missing or need
            // repair, this never throws.
            return new Intent(ACTION_PICK_PLACE);
        }
    }
}
