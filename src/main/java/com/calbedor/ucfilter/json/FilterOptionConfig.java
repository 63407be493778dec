/*
 * Holds two filter definitions as JSON string constants; nothing here parses them. Their fields
 * match FilterItem (title, key, items) and FilterBean (icon, iconpre, hex, title, value). Neither
 * title is one that FilterItem.restoreFromMap handles specially, so a FilterItem built from either
 * would go through selectNested and the plain list branch of buildResult. The items have no
 * children, so a map entry such as option="6,10" would select the items valued 6 and 10.
 * buildResult would then pass those values to FilterParamUtils.appendParam under the same key.
 */
package com.calbedor.ucfilter.json;

/**
 * optionJson describes the 配置 filter, sent under key option. It has 22 items, each with a normal
 * icon file name, a _pre icon file name, a title and a string value from the table above. The
 * items are listed in an order different from their value order. There is no 不限 entry, so
 * FilterItem.selectUnlimited applied to this filter would leave every item cleared. Every value is
 * distinct, so each part of a comma list in selectNested matches at most one item.
 */
public class FilterOptionConfig {

//	value	
//	1	胎压监测
//			2	宝宝座椅
//			3	发动机防盗
//			4	中控锁
//			5	遥控钥匙
//			6	无钥匙启动
//			7	ABS防抱死
//			8	ESP系统
//			9	空气悬挂
//			10	电动天窗
//			11	真皮方向盘
//			12	多功能方向盘
//			13	定速巡航
//			14	泊车辅助
//			15	真/仿皮座椅
//			16	GPS导航
//			17	近光氙气灯
//			18	自动空调
//			19	电动吸合门
//			20	倒车影像
//			21	座椅加热
//			22	远光氙气灯
    public static final String optionJson = "{" +
            "\"items\":[{" +
            "\"icon\":\"conf_elc_window.png\"," +
            "\"iconpre\":\"conf_elc_window_pre.png\"," +
            "\"title\":\"电动天窗\"," +
            "\"value\":\"10\"" +
            "}," +
            "{" +
            "\"icon\":\"conf_engine_start.png\"," +
            "\"iconpre\":\"conf_engine_start_pre.png\"," +
            "\"title\":\"无钥匙启动\"," +
            "\"value\":\"6\"" +
            "}," +
            "{" +
            "\"icon\":\"conf_multi_wheel.png\"," +
            "\"iconpre\":\"conf_multi_wheel_pre.png\"," +
            "\"title\":\"多功能方向盘\"," +
            "\"value\":\"12\"" +
            "}," +
            "{" +
            "\"icon\":\"conf_cruise.png\"," +
            "\"iconpre\":\"conf_cruise_pre.png\"," +
            "\"title\":\"定速巡航\"," +
            "\"value\":\"13\"" +
            "}," +
            "{" +
            "\"icon\":\"conf_esp.png\"," +
            "\"iconpre\":\"conf_esp_pre.png\"," +
            "\"title\":\"ESP系统\"," +
            "\"value\":\"8\"" +
            "}," +
            "{" +
            "\"icon\":\"conf_remote_key.png\"," +
            "\"iconpre\":\"conf_remote_key_pre.png\"," +
            "\"title\":\"遥控钥匙\"," +
            "\"value\":\"5\"" +
            "}," +
            "{" +
            "\"icon\":\"conf_parking_video.png\"," +
            "\"iconpre\":\"conf_parking_video_pre.png\"," +
            "\"title\":\"倒车影像\"," +
            "\"value\":\"20\"" +
            "}," +
            "{" +
            "\"icon\":\"conf_gps.png\"," +
            "\"iconpre\":\"conf_gps_pre.png\"," +
            "\"title\":\"GPS导航\"," +
            "\"value\":\"16\"" +
            "}," +
            "{" +
            "\"icon\":\"conf_abs.png\"," +
            "\"iconpre\":\"conf_abs_pre.png\"," +
            "\"title\":\"ABS防抱死\"," +
            "\"value\":\"7\"" +
            "}," +
            "{" +
            "\"icon\":\"conf_seat_heating.png\"," +
            "\"iconpre\":\"conf_seat_heating_pre.png\"," +
            "\"title\":\"座椅加热\"," +
            "\"value\":\"21\"" +
            "}," +
            "{" +
            "\"icon\":\"conf_leather_wheelwheel.png\"," +
            "\"iconpre\":\"conf_leather_wheelwheel_pre.png\"," +
            "\"title\":\"真皮方向盘\"," +
            "\"value\":\"11\"" +
            "}," +
            "{" +
            "\"icon\":\"conf_leather_seat.png\"," +
            "\"iconpre\":\"conf_leather_seat_pre.png\"," +
            "\"title\":\"真/仿皮座椅\"," +
            "\"value\":\"15\"" +
            "}," +
            "{" +
            "\"icon\":\"conf_air_suspension.png\"," +
            "\"iconpre\":\"conf_air_suspension_pre.png\"," +
            "\"title\":\"空气悬挂\"," +
            "\"value\":\"9\"" +
            "}," +
            "{" +
            "\"icon\":\"conf_autoac.png\"," +
            "\"iconpre\":\"conf_autoac_pre.png\"," +
            "\"title\":\"自动空调\"," +
            "\"value\":\"18\"" +
            "}," +
            "{" +
            "\"icon\":\"conf_tire_pressure_checking.png\"," +
            "\"iconpre\":\"conf_tire_pressure_checking_pre.png\"," +
            "\"title\":\"胎压监测\"," +
            "\"value\":\"1\"" +
            "}," +
            "{" +
            "\"icon\":\"conf_elc_door.png\"," +
            "\"iconpre\":\"conf_elc_door_pre.png\"," +
            "\"title\":\"电动吸合门\"," +
            "\"value\":\"19\"" +
            "}," +
            "{" +
            "\"icon\":\"conf_central_locking.png\"," +
            "\"iconpre\":\"conf_central_locking_pre.png\"," +
            "\"title\":\"中控锁\"," +
            "\"value\":\"4\"" +
            "}," +
            "{" +
            "\"icon\":\"conf_low_light.png\"," +
            "\"iconpre\":\"conf_low_light_pre.png\"," +
            "\"title\":\"近光氙气灯\"," +
            "\"value\":\"17\"" +
            "}," +
            "{" +
            "\"icon\":\"conf_baby_seating.png\"," +
            "\"iconpre\":\"conf_baby_seating_pre.png\"," +
            "\"title\":\"宝宝座椅\"," +
            "\"value\":\"2\"" +
            "}," +
            "{" +
            "\"icon\":\"conf_engine_protector.png\"," +
            "\"iconpre\":\"conf_engine_protector_pre.png\"," +
            "\"title\":\"发动机防盗\"," +
            "\"value\":\"3\"" +
            "}," +
            "{" +
            "\"icon\":\"conf_parking.png\"," +
            "\"iconpre\":\"conf_parking_pre.png\"," +
            "\"title\":\"泊车辅助\"," +
            "\"value\":\"14\"" +
            "}," +
            "{" +
            "\"icon\":\"conf_high_light.png\"," +
            "\"iconpre\":\"conf_high_light_pre.png\"," +
            "\"title\":\"远光氙气灯\"," +
            "\"value\":\"22\"" +
            "}" +
            "]," +
            "\"key\":\"option\"," +
            "\"title\":\"配置\"" +
            "}";


    /**
     * colorJson describes the 车身颜色 filter, sent under key color. Its first entry, 不限, has no
     * value: selectUnlimited selects it by title, and buildResult skips it because its value is
     * empty, so a selected 不限 adds nothing to the parameters. The other 13 entries each carry a
     * value, and all of them except 其他 also carry a hex string. Values run from 1 to 13 but not in
     * list order: 其他 is 11 and sits last, after 橙色 at 12 and 棕色 at 13. For example, color="5"
     * would select 红色.
     */
    public static final String colorJson = "{" +
            "\"items\":[{" +
            "\"title\":\"不限\"" +
            "}," +
            "{" +
            "\"hex\":\"#000000\"," +
            "\"title\":\"黑色\"," +
            "\"value\":\"1\"" +
            "}," +
            "{" +
            "\"hex\":\"#ffffff\"," +
            "\"title\":\"白色\"," +
            "\"value\":\"2\"" +
            "}," +
            "{" +
            "\"hex\":\"#dcdcdc\"," +
            "\"title\":\"银灰色\"," +
            "\"value\":\"3\"" +
            "}," +
            "{" +
            "\"hex\":\"#a7a7a7\"," +
            "\"title\":\"深灰色\"," +
            "\"value\":\"4\"" +
            "}," +
            "{" +
            "\"hex\":\"#ff0000\"," +
            "\"title\":\"红色\"," +
            "\"value\":\"5\"" +
            "}," +
            "{" +
            "\"hex\":\"#0084ff\"," +
            "\"title\":\"蓝色\"," +
            "\"value\":\"6\"" +
            "}," +
            "{" +
            "\"hex\":\"#2dd83d\"," +
            "\"title\":\"绿色\"," +
            "\"value\":\"7\"" +
            "}," +
            "{" +
            "\"hex\":\"#e8e61b\"," +
            "\"title\":\"黄色\"," +
            "\"value\":\"8\"" +
            "}," +
            "{" +
            "\"hex\":\"#ecbf85\"," +
            "\"title\":\"香槟色\"," +
            "\"value\":\"9\"" +
            "}," +
            "{" +
            "\"hex\":\"#7429e6\"," +
            "\"title\":\"紫色\"," +
            "\"value\":\"10\"" +
            "}," +
            "{" +
            "\"hex\":\"#ff9c00\"," +
            "\"title\":\"橙色\"," +
            "\"value\":\"12\"" +
            "}," +
            "{" +
            "\"hex\":\"#a24506\"," +
            "\"title\":\"棕色\"," +
            "\"value\":\"13\"" +
            "}," +
            "{" +
            "\"title\":\"其他\"," +
            "\"value\":\"11\"" +
            "}" +
            "]," +
            "\"key\":\"color\"," +
            "\"title\":\"车身颜色\"" +
            "}";

}
