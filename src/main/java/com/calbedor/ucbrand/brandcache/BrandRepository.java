/*
 * Keeps two brand lists in the shared-preferences file "usedcar_pre". Brands the user has browsed
 * are stored as a JSON array of MBrands, and hot brands are stored as the raw server response
 * text. The load methods turn that text back into MBrands lists. When no hot-brand text is cached,
 * a built-in default response is used and saved. fetchHotBrands asks the server for hot brands by
 * pid and only rewrites the cache; it returns nothing, so new data shows up on the next
 * loadHotBrands call.
 */
package com.calbedor.ucbrand.brandcache;

import android.content.Context;
import android.text.TextUtils;

import com.calbedor.ahkit.ApiParams;
import com.calbedor.ahkit.BaseRequest;
import com.calbedor.ahkit.utils.JsonUtil;
import com.calbedor.ahkit.util.SharedPrefsUtil;
import com.calbedor.ahkit.bean.BaseBean;
import com.calbedor.ahnetwork.HttpRequest;
import com.calbedor.ucbrand.bean.MBrands;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BrandRepository extends BaseRequest {

    public static final String BROWSE_BRAND_KEY = "filter_browse_brand"; //浏览过的品牌

    public static final String HOT_BRAND_KEY = "filter_hot_brand"; //热门品牌
    public static final String HOT_BRAND_URL = "https://api.usedcar.example/v1/list/gethotbrandbypid"; //热门品牌接口

    /********************************************************************************
     * 用户浏览过的品牌数据
     ********************************************************************************/

    /**
     * 获取浏览过品牌json字符串
     */
    public static String getBrowseBrandsJson(Context context) {
        String browseBrandJson = SharedPrefsUtil.getString(context, "usedcar_pre", BROWSE_BRAND_KEY);
        // A missing or empty entry becomes "[]", so a user with no history parses as an empty
        // list.
        if (TextUtils.isEmpty(browseBrandJson)) {
            return "[]";
        }
        return browseBrandJson;
    }


    /**
     * 保存用户浏览过的品牌到SharedPreference
     */
    public static void saveBrowseBrands(Context context, List<MBrands> history) {
        SharedPrefsUtil.putString(context, "usedcar_pre", BROWSE_BRAND_KEY, JsonUtil.toJson(history));
    }

    /**
     * 加载用户浏览过的品牌
     *
     * @return 品牌实体类列表
     */
    public static ArrayList<MBrands> loadBrowseBrands(Context context) {
        try {
            ArrayList<MBrands> result;
            // Stored text that is not a JSON array throws here and the method returns null, while
            // an empty store returns an empty list; callers must handle both.
            JSONArray jsonResult = new JSONArray(getBrowseBrandsJson(context));
            result = new ArrayList<>();
            for (int i = 0; i < jsonResult.length(); i++) {
                JSONObject jsonBrand = jsonResult.optJSONObject(i);
                MBrands brand = new MBrands();
                // Browse entries are read with the keys brandId, brandName and brandLogo; a
                // missing key gives 0 or an empty string instead of an exception.
                brand.setBrandId(jsonBrand.optInt("brandId"));
                brand.setBrandName(jsonBrand.optString("brandName"));
                brand.setBrandLogo(jsonBrand.optString("brandLogo"));
                result.add(brand);
            }
            return result;
        } catch (JSONException e) {
            return null;
        }
    }

    /********************************************************************************
     * 品牌列表数据
     ********************************************************************************/

    /**
     * 加载品牌列表，如果缓存为空，返回默认品牌列表
     */
    public static ArrayList<MBrands> loadHotBrands(Context context) {
        // A JSON syntax error below leaves this empty list as the result, but a response without a
        // "result" field yields null from parseBrands.
        ArrayList<MBrands> result = new ArrayList<>();
        String brandJson = getHotBrandJson(context);
        // 无缓存的情况，使用默认品牌数据
        if (TextUtils.isEmpty(brandJson)) {
            brandJson = "{\"returncode\":0,\"message\":\"\",\"result\":[{\"id\":1,\"name\":\"大众\",\"logourl\":\"http://img.carlogo.example/logo/brand/100/130278291464085825.jpg\",\"fl\":\"D\"},{\"id\":15,\"name\":\"宝马\",\"logourl\":\"http://img.carlogo.example/logo/brand/100/129302240087557500.jpg\",\"fl\":\"B\"},{\"id\":33,\"name\":\"奥迪\",\"logourl\":\"http://img.carlogo.example/logo/brand/100/129472203719848750.jpg\",\"fl\":\"A\"},{\"id\":3,\"name\":\"丰田\",\"logourl\":\"http://img.carlogo.example/logo/brand/100/129302966016093750.jpg\",\"fl\":\"F\"},{\"id\":36,\"name\":\"奔驰\",\"logourl\":\"http://img.carlogo.example/logo/brand/100/129815225692590942.jpg\",\"fl\":\"B\"},{\"id\":14,\"name\":\"本田\",\"logourl\":\"http://img.carlogo.example/logo/brand/100/129302239927557500.jpg\",\"fl\":\"B\"},{\"id\":38,\"name\":\"别克\",\"logourl\":\"http://img.carlogo.example/logo/brand/100/130713021829044765.jpg\",\"fl\":\"B\"},{\"id\":8,\"name\":\"福特\",\"logourl\":\"http://img.carlogo.example/logo/brand/100/130003561762214051.jpg\",\"fl\":\"F\"},{\"id\":63,\"name\":\"日产\",\"logourl\":\"http://img.carlogo.example/logo/brand/100/129302257960370000.jpg\",\"fl\":\"R\"},{\"id\":12,\"name\":\"现代\",\"logourl\":\"http://img.carlogo.example/logo/brand/100/129743627900268975.jpg\",\"fl\":\"X\"},{\"id\":12,\"name\":\"现代\",\"logourl\":\"http://img.carlogo.example/logo/brand/100/129743627900268975.jpg\",\"fl\":\"X\"},{\"id\":12,\"name\":\"现代\",\"logourl\":\"http://img.carlogo.example/logo/brand/100/129743627900268975.jpg\",\"fl\":\"X\"}]}";
            // The default is also written to the cache, so later loads read it from storage until
            // fetchHotBrands stores a different response.
            saveHotBrandJson(context, "{\"returncode\":0,\"message\":\"\",\"result\":[{\"id\":1,\"name\":\"大众\",\"logourl\":\"http://img.carlogo.example/logo/brand/100/130278291464085825.jpg\",\"fl\":\"D\"},{\"id\":15,\"name\":\"宝马\",\"logourl\":\"http://img.carlogo.example/logo/brand/100/129302240087557500.jpg\",\"fl\":\"B\"},{\"id\":33,\"name\":\"奥迪\",\"logourl\":\"http://img.carlogo.example/logo/brand/100/129472203719848750.jpg\",\"fl\":\"A\"},{\"id\":3,\"name\":\"丰田\",\"logourl\":\"http://img.carlogo.example/logo/brand/100/129302966016093750.jpg\",\"fl\":\"F\"},{\"id\":36,\"name\":\"奔驰\",\"logourl\":\"http://img.carlogo.example/logo/brand/100/129815225692590942.jpg\",\"fl\":\"B\"},{\"id\":14,\"name\":\"本田\",\"logourl\":\"http://img.carlogo.example/logo/brand/100/129302239927557500.jpg\",\"fl\":\"B\"},{\"id\":38,\"name\":\"别克\",\"logourl\":\"http://img.carlogo.example/logo/brand/100/130713021829044765.jpg\",\"fl\":\"B\"},{\"id\":8,\"name\":\"福特\",\"logourl\":\"http://img.carlogo.example/logo/brand/100/130003561762214051.jpg\",\"fl\":\"F\"},{\"id\":63,\"name\":\"日产\",\"logourl\":\"http://img.carlogo.example/logo/brand/100/129302257960370000.jpg\",\"fl\":\"R\"},{\"id\":12,\"name\":\"现代\",\"logourl\":\"http://img.carlogo.example/logo/brand/100/129743627900268975.jpg\",\"fl\":\"X\"},{\"id\":12,\"name\":\"现代\",\"logourl\":\"http://img.carlogo.example/logo/brand/100/129743627900268975.jpg\",\"fl\":\"X\"},{\"id\":12,\"name\":\"现代\",\"logourl\":\"http://img.carlogo.example/logo/brand/100/129743627900268975.jpg\",\"fl\":\"X\"}]}");
        }
        try {
            result = parseBrands(new JSONObject(brandJson));
        } catch (JSONException e) {
        }
        return result;
    }

    private static ArrayList<MBrands> parseBrands(JSONObject responseObject) {
        ArrayList<MBrands> result = null;
        // Returns null when "result" is absent or JSON null, and an empty list when "result" is
        // present but is not an array.
        if (responseObject == null || responseObject.isNull("result")) {
            return result;
        }
        result = new ArrayList<>();
        JSONArray jsonResult = responseObject.optJSONArray("result");
        if (jsonResult != null) {
            for (int i = 0; i < jsonResult.length(); i++) {
                JSONObject jsonBrand = jsonResult.optJSONObject(i);
                MBrands brand = new MBrands();
                // Hot-brand entries use the server keys id, name and logourl, unlike the brandId,
                // brandName and brandLogo keys of the browse list.
                brand.setBrandId(jsonBrand.optInt("id"));
                brand.setBrandName(jsonBrand.optString("name"));
                brand.setBrandLogo(jsonBrand.optString("logourl"));
                result.add(brand);
            }
        }
        return result;
    }

    /**
     * 获取品牌json字符串
     */
    public static String getHotBrandJson(Context context) {
        // Returns whatever SharedPrefsUtil gives for this key; loadHotBrands treats null or empty
        // text as no cache.
        return SharedPrefsUtil.getString(context, "usedcar_pre", HOT_BRAND_KEY);
    }


    /**
     * 保存品牌列表json字符串
     */
    public static void saveHotBrandJson(Context context, String json) {
        SharedPrefsUtil.putString(context, "usedcar_pre", HOT_BRAND_KEY, json);
    }

    /********************************************************************************
     * 网络访问获取品牌json数据
     ********************************************************************************/


    /**
     * 更新品牌列表
     */
    public static void fetchHotBrands(final Context context, long pid) {
        // A TreeMap keeps the request parameters in key order before they are passed to
        // ApiParams.signParams.
        TreeMap<String, String> map = new TreeMap();
        //这些特殊pid按0发送
        boolean isAllPid = pid == 100000 || pid == 200000 || pid == 300000 || pid == 400000 || pid == -1000;
        // For example pid -1000 is sent as "0", while any other value, such as 12, is sent
        // unchanged as "12".
        map.put("pid", String.valueOf(isAllPid ? 0 : pid));
        request(context, "GET", HOT_BRAND_URL, ApiParams.signParams(context, map), new StringCallback() {

            @Override
            public void onSuccess(HttpRequest request, String response) {
                // Only the envelope is parsed here, to check returncode; the full response string,
                // not a parsed list, is what gets cached.
                BaseBean modelCacheGetModel = JsonUtil.fromJson(response, BaseBean.class);
                if (modelCacheGetModel == null) {
                    // A null parse result leaves the cache unchanged.
                    return;
                }
                if (modelCacheGetModel.returncode == 0) { // 成功
                    String brandCache = getHotBrandJson(context);
                    // 网络请求成功，对比下更新数据，相同不做任何操作
                    if (!TextUtils.isEmpty(response) && !response.equals(brandCache)) {
                        // Writing only on change skips rewriting an identical preference; a
                        // nonzero returncode or an empty body keeps the previous cache.
                        saveHotBrandJson(context, response);
                    }
                }
            }

            @Override
            public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
            }
        });
    }
}
