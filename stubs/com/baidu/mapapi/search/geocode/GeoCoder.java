// Stand-in for Baidu map SDK's GeoCoder (host SDK, not served). Address lookup is the map service's: this stand-in has no
// address data, so it answers each reverse lookup with the place asked for, no address and no POI
// (RESULT_NOT_FOUND), or with a result a host installed through setResolver.
package com.baidu.mapapi.search.geocode;

public class GeoCoder {
    /** Answers reverse lookups in place of the map service. */
    public interface Resolver {
        ReverseGeoCodeResult resolve(ReverseGeoCodeOption option);
    }

    private static Resolver resolver;
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() { return new GeoCoder(); }

    public static void setResolver(Resolver r) { resolver = r; }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) { this.listener = listener; }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (option == null || option.getLocation() == null) return false;
        ReverseGeoCodeResult result = resolver != null ? resolver.resolve(option) : null;
        if (result == null) result = new ReverseGeoCodeResult(option.getLocation());
        if (listener != null) listener.onGetReverseGeoCodeResult(result);
        return true;
    }

    public void destroy() { listener = null; }
}
