// Stand-in for Baidu map SDK's GeoCoder (host SDK, not served). Address lookup is the map service's:
// this stand-in asks the Android host's Geocoder instead (with the running application as its
// context), as the location stand-in does, and answers each reverse lookup with the place asked
// for, its province, city, district, street and address line, and no POI; when the host has no
// geocoder or no address for the place, with the place alone (RESULT_NOT_FOUND).
package com.baidu.mapapi.search.geocode;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

public class GeoCoder {
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() { return new GeoCoder(); }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) { this.listener = listener; }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (option == null || option.getLocation() == null) return false;
        ReverseGeoCodeResult result = hostAddress(option);
        if (result == null) result = new ReverseGeoCodeResult(option.getLocation());
        if (listener != null) listener.onGetReverseGeoCodeResult(result);
        return true;
    }

    /** The host geocoder's first address for the place; null when it has none. */
    private static ReverseGeoCodeResult hostAddress(ReverseGeoCodeOption option) {
        Context context = application();
        if (context == null || !Geocoder.isPresent()) return null;
        List<Address> found;
        try {
            found = new Geocoder(context).getFromLocation(option.getLocation().latitude, option.getLocation().longitude, 1);
        } catch (java.io.IOException noAddress) {
            return null;
        }
        if (found == null || found.isEmpty()) return null;
        Address a = found.get(0);
        ReverseGeoCodeResult result = new ReverseGeoCodeResult(option.getLocation(),
                a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : "", new ArrayList<PoiInfo>());
        ReverseGeoCodeResult.AddressComponent detail = new ReverseGeoCodeResult.AddressComponent();
        detail.province = a.getAdminArea();
        detail.city = a.getLocality();
        detail.district = a.getSubLocality();
        detail.street = a.getThoroughfare();
        detail.streetNumber = a.getSubThoroughfare();
        result.setAddressDetail(detail);
        return result;
    }

    /** The application of this process (the real SDK keeps the context it was initialised with). */
    private static Context application() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    public void destroy() { listener = null; }
}
