/*
 * Holds shared string constants in three groups: Chinese display labels ending in Label, request
 * parameter names ending in Key, and a comma separator. Many Key values equal the key fields of
 * the JSON definitions in FilterJsonConfig, and many Label values equal their titles, so both
 * sides must change together.
 */
package com.calbedor.ucfilter.api;

public interface FilterKeys {
    /**
     * The labels from here to sortLabel equal the title of the matching JSON definition, with
     * warrantyLabel matching warrantyJson in FilterOptionJsonConfig; configLabel and the two view
     * labels have no JSON counterpart.
     */
    String engineTypeLabel = "发动机类型";
    String seatCountLabel = "座位数";
    String fuelTypeLabel = "燃料类型";
    String bodyColorLabel = "车身颜色";
    String countryLabel = "国别";
    String structureLabel = "结构";
    String attributeLabel = "属性";
    String driveLabel = "驱动";
    String warrantyLabel = "质保";
    String configLabel = "配置";
    String viewNoPicCarLabel = "查看无图车源";
    String viewMaintainableCarLabel = "只看维保可查车源";
    String sortLabel = "排序";
    String orderbyKey = "orderby";
    String priceRegionKey = "priceregion";
    String mileageRegionKey = "mileageregion";
    /**
     * The value is spelled registeageregion, the same string used as the key of registerAgeJson,
     * so renaming it here alone would break that match.
     */
    String registerAgeRegionKey = "registeageregion";
    String picKey = "ispic";
    String colorKey = "color";
    String levelKey = "levelid";
    String gearboxKey = "gearboxid";
    String optionKey = "option";
    String displacementKey = "displacement";
    String flowModeKey = "flowmode";
    /**
     * The value is setcount, the exact key used in seatCountJson.
     */
    String seatCountKey = "setcount";
    String fuelTypeKey = "fueltype";
    String keywordsKey = "keywords";
    String hasWarrantyKey = "haswarranty";
    String extRepairKey = "extrepair";
    String sourceKey = "sourceid";
    String aroundCityKey = "aroundcity";
    String idKey = "id";
    String notAreaIdKey = "notareaid";
    String notPidKey = "notpid";
    String notCidKey = "notcid";
    String countryIdKey = "countryid";
    String structureKey = "structure";
    String countryTypeKey = "countrytype";
    String powerTrainKey = "powertrain";
    String environmentalKey = "environmental";
    String dealerTypeKey = "dealertype";
    String fromTypeKey = "fromtype";
    String isLoanKey = "isloan";
    String isActivityKey = "isactivity";
    String isVideoKey = "isvideo";
    String isOutSiteKey = "isoutsite";
    String isZeroTransferKey = "iszerotransfer";
    String fixRecordKey = "fixrecord";
    String locationKey = "location";
    String cityKey = "city";
    String areaIdKey = "areaid";
    String pidKey = "pid";
    String cidKey = "cid";
    String provinceKey = "province";
    String areaNameKey = "areaname";
    String brandKey = "brand";
    String seriesKey = "series";
    String specKey = "spec";
    String brandIdKey = "brandid";
    String seriesIdKey = "seriesid";
    String specIdKey = "specid";
    String separator = ",";
    String currentSearchLabel = "当前搜索";
    String specialOptionsLabel = "特色选项";
    String locationLabel = "所在地";
    String brandLabel = "品牌";
    String levelLabel = "级别";
    /**
     * priceLabel through displacementLabel equal the titles of priceJson, registerAgeJson,
     * emissionJson, carSourceJson, gearboxJson and displacementJson.
     */
    String priceLabel = "价格";
    String carAgeLabel = "车龄";
    String mileageLabel = "里程";
    String emissionLabel = "排放标准";
    String carSourceLabel = "车辆来源";
    String gearboxLabel = "变速箱";
    String displacementLabel = "排量";
}
