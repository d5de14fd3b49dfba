/*
 * Reads the device's last known location, turns it into addresses with the platform Geocoder on a
 * background task, and stores the address parts in SharedPrefs under fixed keys.
 * getPlaceFromSharedPreferences later joins some of those stored parts into one display string.
 * saveNewLocationInfo starts a GetLocationInformation task unless the static flag shows one is
 * running. The task sets that flag in onPreExecute and clears it at the end of onPostExecute.
 * After a save it sends a broadcast and calls the optional listener.
 */
package com.valrerex.birthdayvideomaker.Frame;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;

import androidx.core.app.ActivityCompat;

import com.valrerex.birthdayvideomaker.GeneralValues;
import com.valrerex.birthdayvideomaker.SharedPrefs;
import com.valrerex.birthdayvideomaker.UtilityClass;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Place {
    /**
     * Static and shared by every caller. It is true from the task's onPreExecute until the end of
     * its onPostExecute, so saveNewLocationInfo calls made in between start nothing.
     */
    public static boolean alreadyGettingLocationInformation = false;
    public static final String PLACE_NAME_KEY = "place_address_line";
    public static final String THOROUGHFARE_KEY = "place_thoroughfare";
    public static final String SUB_THOROUGHFARE_KEY = "place_sub_thoroughfare";
    public static final String ADMIN_AREA_KEY = "place_admin_area";
    public static final String LOCALITY_KEY = "place_locality";
    public static final String SUB_LOCALITY_KEY = "place_sub_locality";
    public static final String SUB_ADMIN_AREA_KEY = "place_sub_admin_area";
    public static final String COUNTRY_KEY = "place_country";
    public static final String COUNTRY_CODE_KEY = "place_country_code";
    public static final String FEATURE_NAME_KEY = "place_feature_name";
    public static final String PREMISES_KEY = "place_premises";
    /**
     * Every key that onPostExecute clears before writing a new lookup; the same order is walked
     * for each address.
     */
    public static final String[] PlACE_KEYS = {PLACE_NAME_KEY, SUB_THOROUGHFARE_KEY, THOROUGHFARE_KEY, SUB_LOCALITY_KEY, LOCALITY_KEY, SUB_ADMIN_AREA_KEY, ADMIN_AREA_KEY, COUNTRY_KEY, COUNTRY_CODE_KEY, FEATURE_NAME_KEY, PREMISES_KEY};
    public static final String[] LOCATION_PERMISSIONS = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,};
    /**
     * Intent action sent once a non-empty geocoding result has been written.
     */
    public static final String NEW_LOCATION_SAVED_BROADCAST_ACTION = "new_location_saved_broadcast_action";

    /**
     * Format codes for getPlaceFromSharedPreferences; each one picks an ordered list of keys to
     * join.
     */
    public static final int FORMAT_LOCALITY = 101;
    public static final int FORMAT_PLACENAME_ADMINAREA = 102;
    public static final int FORMAT_LOCALITY_COUNTRY = 103;
    public static final int FORMAT_PLACENAME_COUNTRY = 104;
    public static final int FORMAT_THOROUGHFARE_LOCALITY = 105;
    public static final int FORMAT_PLACENAME_LOCALITY = 106;
    public static final int FORMAT_PLACENAME_ADMINAREA_COUNTRYCODE = 107;
    public static final int FORMAT_THOROUGHFARE = 108;
    public static final int FORMAT_ADMINAREA_COUNTRYCODE = 109;

    /**
     * Joins the saved values of the keys the format picks, in the listed order, with ", " between
     * them. Keys with no saved value are skipped, and an unknown format or no saved values gives
     * "". Example: FORMAT_LOCALITY_COUNTRY with only the country saved returns just the country,
     * with no comma.
     */
    public static String getPlaceFromSharedPreferences(SharedPrefs sharedPrefs, int desiredFormat) {
        String stringToReturn = "";
        // Default returned for missing keys; a stored value equal to this text would also count as
        // missing.
        String emptyOrSavedValueFound = "no_saved_value_found";
        ArrayList<String> arraylist = new ArrayList<>();
        switch (desiredFormat) {
            case FORMAT_LOCALITY:
                arraylist.add(LOCALITY_KEY);
                break;

            case FORMAT_PLACENAME_ADMINAREA:
                arraylist.add(PLACE_NAME_KEY);
                arraylist.add(ADMIN_AREA_KEY);
                break;

            case FORMAT_LOCALITY_COUNTRY:
                arraylist.add(LOCALITY_KEY);
                arraylist.add(COUNTRY_KEY);
                break;

            case FORMAT_PLACENAME_COUNTRY:
                arraylist.add(PLACE_NAME_KEY);
                arraylist.add(COUNTRY_KEY);
                break;

            case FORMAT_THOROUGHFARE_LOCALITY:
                arraylist.add(THOROUGHFARE_KEY);
                arraylist.add(LOCALITY_KEY);
                break;

            case FORMAT_PLACENAME_LOCALITY:
                arraylist.add(PLACE_NAME_KEY);
                arraylist.add(LOCALITY_KEY);
                break;

            case FORMAT_PLACENAME_ADMINAREA_COUNTRYCODE:
                arraylist.add(PLACE_NAME_KEY);
                arraylist.add(ADMIN_AREA_KEY);
                arraylist.add(COUNTRY_CODE_KEY);
                break;

            case FORMAT_THOROUGHFARE:
                arraylist.add(THOROUGHFARE_KEY);
                break;

            case FORMAT_ADMINAREA_COUNTRYCODE:
                arraylist.add(ADMIN_AREA_KEY);
                arraylist.add(COUNTRY_CODE_KEY);
                break;
        }

        int arraySize = arraylist.size();
        for (int counter = 0; counter < arraySize; counter++) {
            String tempValue = sharedPrefs.getString(arraylist.get(counter), emptyOrSavedValueFound);
            if (!tempValue.equals(emptyOrSavedValueFound)) {
                // The first value found goes in without a separator, so a missing leading key
                // leaves no stray ", ".
                if (stringToReturn.length() == 0) {
                    stringToReturn = stringToReturn + tempValue;
                } else {
                    stringToReturn = stringToReturn + ", " + tempValue;
                }
            }
        }

        return stringToReturn;
    }

    public static boolean isLocationPermissionGranted(Context context) {
        // Checks both entries of LOCATION_PERMISSIONS through UtilityClass.arePermissionsGranted.
        return UtilityClass.arePermissionsGranted(context, LOCATION_PERMISSIONS);
    }

    public static void requestForLocationPermission(Context context) {
        // The cast needs an Activity context, otherwise it throws ClassCastException; the result
        // comes back to that activity under LOCATION_PERMISSION_CODE.
        ActivityCompat.requestPermissions((Activity) context, LOCATION_PERMISSIONS, GeneralValues.LOCATION_PERMISSION_CODE);
    }

    public static void saveNewLocationInfo(Context context, boolean showProgressDialog, LocationListener locationListener) {
        // While a lookup is running this request is dropped, and its listener is never called.
        if (!alreadyGettingLocationInformation) {
            new GetLocationInformation(context, showProgressDialog, locationListener).execute();
        }
    }

    /**
     * Fetches and geocodes the location off the main thread, then writes prefs, dismisses the
     * dialog and notifies on the main thread.
     */
    private static class GetLocationInformation extends AsyncTask<String, Void, String> {
        private Context context;
        private LocationListener locationListener;
        private ProgressDialog progressDialog;
        private boolean showProgressDialog;
        /**
         * Written by doInBackground and read by onPostExecute; stays null when there is no
         * location or geocoding throws.
         */
        List<Address> addresses = null;
        private boolean newLocationSaved = false;

        GetLocationInformation(Context context, boolean showProgressDialog, LocationListener locationListener) {
            this.context = context;
            this.showProgressDialog = showProgressDialog;
            this.locationListener = locationListener;
        }

        @Override
        public void onPreExecute() {
            alreadyGettingLocationInformation = true;

            if (showProgressDialog) {
                progressDialog = new ProgressDialog(context);
                progressDialog.setMessage("Fetching location data ...");
                // Not cancelable, so the dialog stays up until onPostExecute dismisses it.
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        }

        @Override
        public String doInBackground(final String... param) {
            try {
                // Null when no provider has a fix or the location service throws
                // SecurityException; the task then ends with addresses still null.
                Location location = getLastBestLocation(context);

                if (location != null) {
                    double latitude = location.getLatitude();
                    double longitude = location.getLongitude();
                    Geocoder addressGeocoder = new Geocoder(context, Locale.getDefault());
                    // Asks for up to 3 candidates. Later candidates only fill keys that earlier
                    // ones left unset (see the containsKey check below).
                    addresses = addressGeocoder.getFromLocation(latitude, longitude, 3);
                } else {
                    return "";
                }
            } catch (Exception ex) {
                // geocoding failures leave addresses unset
            }
            // onPostExecute ignores this return value and decides only from addresses.
            return "executed";
        }

        @Override
        public void onPostExecute(final String message) {
            SharedPrefs sharedPrefs = new SharedPrefs(context);
            // Only a non-empty result replaces saved data. Otherwise the previous place stays, and
            // no broadcast or listener call happens.
            if (addresses != null && addresses.size() > 0) {
                // Clearing every key first makes the containsKey test below mean "already set by
                // an earlier address in this result".
                for (String key : PlACE_KEYS) sharedPrefs.remove(key);
                for (int i = 0; i < addresses.size(); i++) {
                    Address address = addresses.get(i);
                    if (address != null) {
                        String addressLine;
                        for (String KEY : PlACE_KEYS) {
                            addressLine = null;
                            if (KEY.equals(PLACE_NAME_KEY)) {
                                addressLine = address.getAddressLine(0);
                                if (addressLine != null) {
                                    // Keeps only the text before the first comma: an address line
                                    // "A, B, C" is saved as "A".
                                    int indexOfComma = addressLine.indexOf(",");
                                    if (indexOfComma != -1)
                                        addressLine = addressLine.substring(0, indexOfComma);
                                }
                            } else if (KEY.equals(THOROUGHFARE_KEY)) addressLine = address.getThoroughfare();
                            else if (KEY.equals(SUB_THOROUGHFARE_KEY))
                                addressLine = address.getSubThoroughfare();
                            else if (KEY.equals(LOCALITY_KEY)) addressLine = address.getLocality();
                            else if (KEY.equals(SUB_LOCALITY_KEY))
                                addressLine = address.getSubLocality();
                            else if (KEY.equals(ADMIN_AREA_KEY)) addressLine = address.getAdminArea();
                            else if (KEY.equals(SUB_ADMIN_AREA_KEY))
                                addressLine = address.getSubAdminArea();
                            else if (KEY.equals(COUNTRY_KEY)) addressLine = address.getCountryName();
                            else if (KEY.equals(COUNTRY_CODE_KEY))
                                addressLine = address.getCountryCode();

                            // Null or empty parts are skipped, and the first non-empty value per
                            // key across the candidates wins.
                            if (addressLine != null && addressLine.length() > 0 && !(sharedPrefs.containsKey(KEY))) {
                                sharedPrefs.putString(KEY, addressLine);
                            }
                        }
                    }
                }
                // Sent whenever the list was non-empty, even if no part ended up saved.
                context.sendBroadcast(new Intent(NEW_LOCATION_SAVED_BROADCAST_ACTION));
                newLocationSaved = true;
            }

            // Dismissed on every path, including a failed lookup.
            if (progressDialog != null) progressDialog.dismiss();
            if (newLocationSaved && (locationListener != null))
                locationListener.onNewLocationSaved();
            // Cleared last, so a new request is accepted only after this one has fully finished.
            alreadyGettingLocationInformation = false;
        }
    }

    /**
     * Returns the newer of the GPS and network last-known fixes. A missing fix counts as time 0,
     * so a present fix beats a missing one. Example: GPS at 1000 and network missing gives 1000 -
     * 0 > 0, so GPS is returned. On a tie network is returned, and if both are missing the result
     * is null.
     */
    public static Location getLastBestLocation(Context givenContext) {
        try {
            LocationManager locationManager = (LocationManager) givenContext.getSystemService(Context.LOCATION_SERVICE);

            Location locationGPS = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            Location locationNet = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

            long GPSLocationTime = 0;
            if (null != locationGPS) {
                GPSLocationTime = locationGPS.getTime();
            }

            long NetLocationTime = 0;
            if (null != locationNet) {
                NetLocationTime = locationNet.getTime();
            }

            if (0 < GPSLocationTime - NetLocationTime) {
                return locationGPS;
            } else {
                return locationNet;
            }
        } catch (SecurityException secx) {
            // Thrown by getLastKnownLocation when location permission is missing.
            return null;
        }
    }

    /**
     * Called only after onPostExecute has saved a non-empty geocoding result.
     */
    public interface LocationListener {
        void onNewLocationSaved();
    }
}
