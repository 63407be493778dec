/*
 * Collects the string constants used as keys for filter parameters and filter definitions; as
 * interface fields they are implicitly public, static and final. FilterBrandUtil writes brandid,
 * seriesid and specid, and FilterDb tags its sort filter with orderby and preselects any filter
 * whose Key column equals ispic, so KEY_ISPIC must match the Key text stored in the filter
 * database exactly.
 */
package com.calbedor.usedcar.funcmodule.filtermodule;

public interface FilterKey {

    String KEY_CID = "cid";
    String KEY_LEVELID = "levelid";

    String KEY_COUNTRYID = "countryid";
    String KEY_COUNTRYTYPE = "countrytype";
    String KEY_STYPE = "stype";
    String KEY_DISPLACEMENT = "displacement";
    String KEY_FUELTYPE = "fueltype";
    String KEY_STRUCTURE = "structure";
    String KEY_COLOR = "color";

    String KEY_PRICEREGION = "priceregion";
    String KEY_MILEAGEREGION = "mileageregion";
    String KEY_REGISTEAGEREGION = "registeageregion";
    String KEY_ISPIC = "ispic";
    String KEY_ENVIRONMENTAL = "environmental";

    String KEY_KEYWORDS = "keywords";
    String KEY_LASTDATETEXT = "lastdatetext";
    String KEY_HASWARRANTY = "haswarranty";
    String KEY_DEALERTYPE = "dealertype";
    String KEY_PROVINCE = "province";
    String KEY_CITY = "city";
    /**
     * These three values are mixed case unlike the rest, and String.equals is case-sensitive, so
     * any comparison against them must use the same casing.
     */
    String KEY_CUSTOMREGISTEAGEREGIONS = "CustomRegisteageregions";
    String KEY_CUSTOMPRICES = "CustomPrices";
    String KEY_CUSTOMMILEAGES = "CustomMileages";
    String KEY_EXTREPAIR = "extrepair";
    String KEY_FLOWMODE = "flowmode";

    String KEY_LOCATION = "location";
    String KEY_AROUND_CITY = "aroundcity";
    /**
     * The map key here is the bare "id", though the constant name says subscription.
     */
    String KEY_SUBSCRIPTION_ID = "id";
    String KEY_ORDERBY = "orderby";
    String KEY_FROMTYPE = "fromtype";
    String KEY_GEARBOXID = "gearboxid";
    String KEY_BRANDID = "brandid";
    String KEY_SERIESID = "seriesid";
    String KEY_SPECID = "specid";
    String KEY_POWERTRAIN = "powertrain";
    String KEY_IS_LOAN = "isloan";
    String KEY_KM = "km";

    String KEY_BRAND = "brand";
    String KEY_SERIES = "series";
    String KEY_SPEC = "spec";
    String KEY_SETCOUNT = "setcount";
    String KEY_OPTION = "option";
    String KEY_AREAID = "areaid";
    String KEY_AREANAME = "areaname";

    String KEY_PID = "pid";
    String KEY_LATITUDE = "latitude";
    String KEY_LONGITUDE = "longitude";
    String KEY_LASTDATE = "lastdate";
}
