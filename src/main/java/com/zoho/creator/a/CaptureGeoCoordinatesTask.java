/*
 * Looks up coordinates for an address field off the main thread, stores them in the record value
 * and then refreshes the field's location views. onPreExecute swaps the location icon for a
 * loader. doInBackground calls the geocoder and splits its result into latitude and longitude on
 * recValue. onPostExecute hides the loader, shows either the coordinates or a message, and styles
 * the location layout by whether the coordinates are valid. View changes happen only for fields
 * with adjust-location enabled, while the final call to the form fragment's
 * startPendingOnUserInput runs for every task that is not cancelled.
 */
package com.zoho.creator.a;

import android.os.AsyncTask;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.manageengine.creator.a.R;
import com.zoho.creator.framework.model.components.form.ZCField;
import com.zoho.creator.framework.model.components.report.ZCRecordValue;

/**
 * Retrieves the latitude and longitude for an address based on Geocoder and stores it into the field.
 */
class CaptureGeoCoordinatesTask extends AsyncTask<Object, Object, Object> {
    /**
     * Holds the geocoder result, written in doInBackground and read in onPostExecute. An empty
     * string means no coordinates were found.
     */
    String latlng = "";
    String address = null;
    ZCField zcField = null;
    ZCRecordValue prevRecValue = null;
    ZCRecordValue recValue = null;
    AppCompatActivity mActivity = null;
    LinearLayout fieldLinearlayout = null;
    FormFragment fragment = null;

    /**
     * @param activity A current activity
     * @param address Address for getting Latitude and longitude value
     * @param zcField A field of type address
     * @param prevRecValue A record value before editing
     * @param recValue A record which will be used to change the values in this field
     * @param fieldLayout A linearlayout which will be updated with new values
     * @param frag A fragment which is a parent fragment for this field layout
     */
    public CaptureGeoCoordinatesTask(AppCompatActivity activity, String address, ZCField zcField, ZCRecordValue prevRecValue, ZCRecordValue recValue, LinearLayout fieldLayout, FormFragment frag) {
        this.zcField = zcField;
        this.prevRecValue = prevRecValue;
        this.recValue = recValue;
        this.mActivity = activity;
        this.fieldLinearlayout = fieldLayout;
        this.fragment = frag;
        this.address = address;
    }

    @Override
    protected void onPreExecute() {
        // A finishing activity or a cancelled task skips both the loader and super.onPreExecute().
        if (mActivity.isFinishing() || isCancelled()) return;
        super.onPreExecute();
        if (zcField.isAdjustLocation()) {
            ProgressBar addressLoader = (ProgressBar) fieldLinearlayout.findViewById(R.id.addressLoader);
            TextView locationIcon = (ProximaNovaTextView) fieldLinearlayout.findViewById(R.id.location_icon);
            addressLoader.setVisibility(View.VISIBLE);
            locationIcon.setVisibility(View.GONE);
        }
    }


    @Override
    protected Object doInBackground(Object... params) {
        if (isCancelled()) return null;
        // The previous value's address-change flag is cleared before the lookup, so it is reset
        // whether or not coordinates are found.
        prevRecValue.setAddressValueChange(false);
        latlng = MobileUtil.getLatLongFromGeocoder(address);
        if (!latlng.isEmpty()) {
            // The result is expected in the form "latitude, longitude". For example, "12.5, 77.6"
            // splits into "12.5" and "77.6".
            String fieldLatLng[] = latlng.split(", ");
            recValue.setLatitude(fieldLatLng[0]);
            recValue.setLongitude(fieldLatLng[1]);
        } else {
            // With no result, both coordinates are set to empty strings rather than keeping their
            // old values.
            recValue.setLatitude("");
            recValue.setLongitude("");
        }
        return null;
    }

    @Override
    protected void onPostExecute(Object result) {

        // A cancelled task returns here, so neither the views nor the fragment's pending input are
        // touched.
        if (isCancelled()) return;

        if (zcField.isAdjustLocation()) {
            TextView latLngValue = (ProximaNovaTextView) fieldLinearlayout.findViewById(R.id.fieldValueLatLng);
            TextView locationIcon = (ProximaNovaTextView) fieldLinearlayout.findViewById(R.id.location_icon);
            TextView latlngValueInfo = (ProximaNovaTextView) fieldLinearlayout.findViewById(R.id.latLngValueInfo);
            RelativeLayout locationLayout = (RelativeLayout) fieldLinearlayout.findViewById(R.id.locationLayout);


            ProgressBar addressLoader = (ProgressBar) fieldLinearlayout.findViewById(R.id.addressLoader);
            addressLoader.setVisibility(View.GONE);
            locationIcon.setVisibility(View.VISIBLE);

            // When a result was found, the text and the accuracy hint are shown. The themed icon
            // colour and the bordered background are used only when both stored coordinates pass
            // isValidCoordinate, and the hint colour with the plain background are used otherwise.
            if (!latlng.isEmpty()) {
                latLngValue.setText(latlng);
                latlngValueInfo.setText(mActivity.getResources().getString(R.string.form_addressfield_label_adjustlocationtoimproveaccuracy));

                if (MobileUtil.isValidCoordinate(recValue.getLatitude()) && MobileUtil.isValidCoordinate(recValue.getLongitude())) {
                    locationIcon.setTextColor(MobileUtil.getThemeColor(mActivity));
                    locationLayout.setBackground(mActivity.getResources().getDrawable(R.drawable.bg_border_address_lat_lng_in_form));
                }
                else {
                    locationIcon.setTextColor(mActivity.getResources().getColor(R.color.material_text_hint_color));
                    locationLayout.setBackground(mActivity.getResources().getDrawable(R.drawable.bg_address_lat_lng_in_form));
                }

            } else {
                latLngValue.setText("");
                locationLayout.setBackground(mActivity.getResources().getDrawable(R.drawable.bg_address_lat_lng_in_form));
                locationIcon.setTextColor(mActivity.getResources().getColor(R.color.material_text_hint_color));
                // A non-empty address that could not be geocoded gets an HTML font-coloured
                // "unable to find" message. A null or empty address gets a prompt to enter one
                // instead.
                if (address != null && !address.isEmpty()) {
                    String color = "<font color=#D3943C>";
                    String errMsg = mActivity.getResources().getString(R.string.form_addressfield_label_mapserviceunabletofindaddress);
                    String html = color + errMsg + "</font>";
                    latlngValueInfo.setText(Html.fromHtml(html));
                } else {
                    latlngValueInfo.setText(mActivity.getResources().getString(R.string.form_addressfield_label_enteraddresstoplotonmap));
                }
            }
        }
        // Runs whether or not adjust-location is on, so the form resumes pending input after every
        // lookup that was not cancelled.
        fragment.startPendingOnUserInput();
    }
}
