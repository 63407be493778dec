/*
 * Holds the 级别 filter definition, sent under key levelid, as a JSON string constant laid out in
 * the FilterItem and FilterBean field format. It is a two-level tree: the 轿车 and SUV groups hold
 * child entries, and six other entries are leaves with no children. 级别 is not a title that
 * FilterItem.restoreFromMap handles specially, so such an item would be restored by selectNested
 * and read back by the list branch of buildResult, which both look exactly one level down.
 */
package com.calbedor.ucfilter.json;

public class LevelConfig {
    /**
     * Group entries carry icons and an empty value, children carry only a title and a value, and
     * leaves carry icons and a value. Worked case: levelid="3,8" selects the child 紧凑型车, its
     * parent 轿车 and the leaf MPV. buildResult then skips the 轿车 parent because its value is empty,
     * returns the titles [紧凑型车, MPV], and passes values 3 and 8 to FilterParamUtils.appendParam
     * under levelid. With no 不限 entry, selectUnlimited clears every top-level flag.
     */
    public static final String levelJson =
            "{" +
                    "\"title\":\"级别\"," +
                    "\"key\":\"levelid\"," +
                    "\"items\":[{" +
                    "\"icon\":\"level_car.png\"," +
                    "\"iconpre\":\"level_car_pre.png\"," +
                    "\"items\":[{" +
                    "\"title\":\"全部轿车\"," +
                    "\"value\":\"30\"" +
                    "}," +
                    "{" +
                    "\"title\":\"微型车\"," +
                    "\"value\":\"1\"" +
                    "}," +
                    "{" +
                    "\"title\":\"小型车\"," +
                    "\"value\":\"2\"" +
                    "}," +
                    "{" +
                    "\"title\":\"紧凑型车\"," +
                    "\"value\":\"3\"" +
                    "}," +
                    "{" +
                    "\"title\":\"中型车\"," +
                    "\"value\":\"4\"" +
                    "}," +
                    "{" +
                    "\"title\":\"中大型车\"," +
                    "\"value\":\"5\"" +
                    "}," +
                    "{" +
                    "\"title\":\"大型车\"," +
                    "\"value\":\"6\"" +
                    "}]," +
                    "\"title\":\"轿车\"," +
                    "\"value\":\"\"" +
                    "}," +
                    "{" +
                    "\"icon\":\"level_suv.png\"," +
                    "\"iconpre\":\"level_suv_pre.png\"," +
                    "\"items\":[{" +
                    "\"title\":\"全部SUV\"," +
                    "\"value\":\"35\"" +
                    "}," +
                    "{" +
                    "\"title\":\"小型SUV\"," +
                    "\"value\":\"16\"" +
                    "}," +
                    "{" +
                    "\"title\":\"紧凑型SUV\"," +
                    "\"value\":\"17\"" +
                    "}," +
                    "{" +
                    "\"title\":\"中型SUV\"," +
                    "\"value\":\"18\"" +
                    "}," +
                    "{" +
                    "\"title\":\"中大型SUV\"," +
                    "\"value\":\"19\"" +
                    "}," +
                    "{" +
                    "\"title\":\"大型SUV\"," +
                    "\"value\":\"20\"" +
                    "}]," +
                    "\"title\":\"SUV\"," +
                    "\"value\":\"\"" +
                    "}," +
                    "{" +
                    "\"icon\":\"level_mpv.png\"," +
                    "\"iconpre\":\"level_mpv_pre.png\"," +
                    "\"title\":\"MPV\"," +
                    "\"value\":\"8\"" +
                    "}," +
                    "{" +
                    "\"icon\":\"level_sports_car.png\"," +
                    "\"iconpre\":\"level_sports_car_pre.png\"," +
                    "\"title\":\"跑车\"," +
                    "\"value\":\"7\"" +
                    "}," +
                    "{" +
                    "\"icon\":\"level_minivan.png\"," +
                    "\"iconpre\":\"level_minivan_pre.png\"," +
                    "\"title\":\"微面\"," +
                    "\"value\":\"11\"" +
                    "}," +
                    "{" +
                    "\"icon\":\"level_passenger.png\"," +
                    "\"iconpre\":\"level_passenger_pre.png\"," +
                    "\"title\":\"轻客\"," +
                    "\"value\":\"13\"" +
                    "}," +
                    "{" +
                    "\"icon\":\"level_pickup.png\"," +
                    "\"iconpre\":\"level_pickup_pre.png\"," +
                    "\"title\":\"微卡\"," +
                    "\"value\":\"12\"" +
                    "}," +
                    "{" +
                    "\"icon\":\"level_truck.png\"," +
                    "\"iconpre\":\"level_truck_pre.png\"," +
                    "\"title\":\"皮卡\"," +
                    "\"value\":\"14\"" +
                    "}]" +
                    "}";
}
