// Stand-in for Baidu map SDK's reverse geocode result (host SDK, not served).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class ReverseGeoCodeResult extends SearchResult {
    public static class AddressComponent {
        public String province;
        public String city;
        public String district;
        public String street;
        public String streetNumber;
    }

    private AddressComponent addressDetail;
    private LatLng location;
    private String address = "";
    private List<PoiInfo> poiList = new ArrayList<>();

    public ReverseGeoCodeResult(LatLng location) {
        this.location = location;
    }

    public ReverseGeoCodeResult(LatLng location, String address, List<PoiInfo> poiList) {
        this.location = location;
        this.address = address;
        this.poiList = poiList;
        this.error = ERRORNO.NO_ERROR;
    }

    public LatLng getLocation() { return location; }
    public String getAddress() { return address; }
    public List<PoiInfo> getPoiList() { return poiList; }
    public AddressComponent getAddressDetail() { return addressDetail; }
    public void setAddressDetail(AddressComponent addressDetail) { this.addressDetail = addressDetail; }
}
