/*
 * Lazily loads tab bar image lists, titles and title colors from the bundled asset
 * tabbar/tabbarimage.cnf, parses it with JsonParser, and caches the result in a static instance.
 */
package com.calbedor.usedcar.bean;

import com.calbedor.usedcar.UsedCarApplication;
import com.calbedor.usedcar.constants.Constant;
import com.calbedor.usedcar.networknew.JsonParser;

import java.util.List;

public class TabbarImageBean {

    /**
     * Stays null until a parse succeeds; nothing here clears or reloads it once set.
     */
    private static TabbarImageBean instance;

    public List<String> imagenormal;

    public List<String> imageselect;

    public List<String> title;

    public String titleselectcolor16;

    public String titlenormalcolor16;

    public static TabbarImageBean getBean() {
        // The first call triggers parsing. If the asset is absent, the instance stays null, so
        // every later call checks the assets again and returns null.
        if (instance == null) {
            parseJson();
        }
        return instance != null ? instance : null;
    }

    private static void parseJson() {
        // When this check fails, nothing is read and the instance is left unchanged.
        if (Constant.getAssetsManager(UsedCarApplication.getContext())
                .isNameInAssets("tabbar/tabbarimage.cnf")) {
            String str = Constant.getAssetsManager(UsedCarApplication.getContext()).getConfig(
                    "tabbar/tabbarimage.cnf");
            instance = JsonParser.fromJson(str, TabbarImageBean.class);
        }

    }

}
