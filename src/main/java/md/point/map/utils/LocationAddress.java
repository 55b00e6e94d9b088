/*
 * Reverse-geocodes a coordinate on a new background thread using the platform Geocoder. The result
 * goes back to the caller's Handler in a single message with what set to 1. Its bundle holds an
 * "address" string and a Serializable Points under "point". When there is no match or the lookup
 * fails, the address is the unknown-location resource text and the point carries only the
 * coordinates and empty address text.
 */
package md.point.map.utils;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import md.point.map.R;
import md.point.map.model.category.PointAdsess;
import md.point.map.model.category.Points;

public class LocationAddress {
    private static final String TAG = "LocationAddress";


    /**
     * Returns at once; the message arrives on the handler's Looper thread, so the result is
     * handled in its handleMessage.
     */
    public static void getAddressFromLocation(final double latitude, final double longitude, final Context context, final Handler handler) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                Geocoder geocoder = new Geocoder(context, Locale.getDefault());
                String result = null;
                Points p = null;
                try {
                    // Asks for at most one match. An IOException is logged, and the finally block
                    // then sends the fallback message.
                    List<Address> list = geocoder.getFromLocation(latitude, longitude, 1);
                    if (list != null && list.size() > 0) {
                        Address address = list.get(0);
                        StringBuilder sb = new StringBuilder();
                        // getMaxAddressLineIndex is inclusive, hence the <=; it is -1 when the
                        // address has no lines, and the loop then appends nothing.
                        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                            sb.append(address.getAddressLine(i)).append("\n");
                        }
                        sb.append(address.getLocality()).append("\n");
                        sb.append(address.getAddressLine(0)).append("\n");
                        sb.append(address.getCountryName());
                        p = new Points();
                        PointAdsess point = new PointAdsess();
                        point.setLat(latitude);
                        point.setLon(longitude);
                        p.setPoint(point);
                        // The first address line becomes the brand and the locality becomes the
                        // address text of the returned point.
                        p.setBrand(address.getAddressLine(0));
                        p.setAddressText(address.getLocality());
                        result = sb.toString();
                    }
                } catch (IOException e) {
                    Log.e(TAG, "Unable connect to Geocoder", e);
                } finally {
                    // The finally block runs on every path, so the handler receives exactly one
                    // message per call. Setting the target lets sendToTarget deliver the message
                    // to the supplied handler.
                    Message message = Message.obtain();
                    message.setTarget(handler);
                    if (result != null) {
                        message.what = 1;
                        Bundle bundle = new Bundle();
                        bundle.putString("address",result);
                        bundle.putSerializable("point",p);
                        message.setData(bundle);
                        message.sendToTarget();
                    } else {
                        message.what = 1;
                        Bundle bundle = new Bundle();
                        // The fallback point keeps the requested coordinates, so the receiver
                        // always gets a point it can place.
                        p = new Points();
                        PointAdsess point = new PointAdsess();
                        point.setLat(latitude);
                        point.setLon(longitude);
                        p.setPoint(point);
                        p.setAddressText("");
                        bundle.putString("address", context.getString(R.string.txt_unknown_location));
                        bundle.putSerializable("point",p);
                        message.setData(bundle);
                        message.sendToTarget();
                    }
                }
            }
        };
        thread.start();
    }
}
