/*
 * Wraps the floor-price inquiry endpoints. Each request method fills a TreeMap of string
 * parameters, which keeps them in key order, passes it through APIHelper.toSigndMap and hands it
 * to BaseModel.request. The request also carries a URL, an HTTP method code and a TypeToken
 * describing the reply. The static getDetailPageUrl builds the JSON string that requestSubmitPrice
 * sends as detailpageurl.
 */
package com.calbedor.usedcar.funcmodule.user.askfloorprice;

import android.content.Context;
import android.text.TextUtils;

import com.calbedor.analytics.utils.Log;
import com.calbedor.usedcar.bean.CarInfoBean;
import com.calbedor.usedcar.bean.ResponseBean;
import com.calbedor.usedcar.funcmodule.APIHelper;
import com.calbedor.usedcar.funcmodule.BaseModel;
import com.calbedor.usedcar.funcmodule.carlistview.CarListViewFragment;
import com.calbedor.usedcar.funcmodule.carlistview.CarListViewModel;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AskFloorPriceModel extends BaseModel {

    /**
     * 请求手机验证码接口地址
     */
    private static final String URL_POST_REQUEST_VERIFICATION_CODE = "https://appapi.usedcars.example/public/GetMobileCode.ashx";
    /**
     * 校验手机验证码是否正确
     */
    private static final String URL_POST_CHECK_VERIFICATION_CODE = "https://appapi.usedcars.example/public/validmobilecode.ashx";

    private static final String URL_POST_SUBMIT_PRICE = "https://appapi.usedcars.example/phone/v54/salesleads/addcarofferbatch.ashx";

    //获取询底价关联车型
    private final static String URL_GET_RECOMMANDCARFORCAROFFER = "https://appsapi.usedcars.example/phone/v54/cars/RecommandCarForCarOffer.ashx";

    /**
     * 校验手机验证码是否正确
     */
    public void requestCheckVerificationCode(Context context, String mobilePhone, String verificationCode, OnModelRequestCallback request) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("mobile", mobilePhone);
        // This is the same type value that requestVerificationCode sends.
        params.put("type", "9");
        params.put("code", verificationCode);
        // 1 = POST
        request(context, 1, URL_POST_CHECK_VERIFICATION_CODE, APIHelper.toSigndMap(context, params), new TypeToken<ResponseBean>() {
        }, request);

    }

    /**
     * 请求手机验证码
     */
    public void requestVerificationCode(Context context, String mobilePhone, OnModelRequestCallback request) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("mobile", mobilePhone);
        params.put("type", "9");
        // 1 = POST
        request(context, 1, URL_POST_REQUEST_VERIFICATION_CODE, APIHelper.toSigndMap(context, params),
                new TypeToken<ResponseBean>() {
                }, request);

    }

    /**
     * 获取询底价关联车型
     *
     * @param price    询底价价格
     * @param cid      城市id
     * @param dealerid 经销商id
     */
    public void  requestRecommandCarForCarOffer(Context context, String price,long seriesid , long cid, long dealerid,
                                                OnModelRequestCallback<List<CarInfoBean>> request) {
        TreeMap<String, String> params = new TreeMap<>();
        // price is already a String; String.valueOf turns a null price into the text "null"
        // instead of throwing.
        params.put("price", String.valueOf(price));
        params.put("seriesid", String.valueOf(seriesid));
        params.put("cid", String.valueOf(cid));
        params.put("dealerid", String.valueOf(dealerid));
        // The server is asked for at most three recommended cars.
        params.put("maxcount", String.valueOf(3));
        // 0 = GET
        request(context, 0, URL_GET_RECOMMANDCARFORCAROFFER, APIHelper.toSigndMap(context, params),
                new TypeToken<ResponseBean<List<CarInfoBean>>>() {
                }, request);
    }


    /**
     * 提交询底价
     */
    public void requestSubmitPrice(Context context,String username, String mobliePhone,
                                   List<Long> carIds,String detailPageUrl, OnModelRequestCallback callback) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("usermobile", mobliePhone);
        params.put("username", username);
        // carIds must be non-null. The loop puts a comma after every id but the last, so [101,
        // 205, 330] gives "101,205,330", and an empty list sends an empty string.
        int len = carIds.size();
        StringBuilder builderCarIds = new StringBuilder();
        for (int i = 0; i < len; i++) {
            builderCarIds.append(carIds.get(i));
            if (i != (len - 1))
                builderCarIds.append(",");
        }
        params.put("carids", builderCarIds.toString());
        // The session id comes from the analytics Log class imported above, not from
        // android.util.Log.
        params.put("sessionid", Log.getSessionId());
        // Left out when null or empty, which is what getDetailPageUrl returns for a null bean, a
        // type of 0 or a JSON error.
        if(!TextUtils.isEmpty(detailPageUrl))params.put("detailpageurl", detailPageUrl);//原车详情页
        // 1 = POST
        request(context, 1, URL_POST_SUBMIT_PRICE, APIHelper.toSigndMap(context, params),
                new TypeToken<ResponseBean>() {}, callback);
    }
    /**
     *
     * @param type cpcid
     * @param sourceEnum 来源
     */
    public static String getDetailPageUrl(CarInfoBean bean,int type , int position , CarListViewFragment.SourceEnum sourceEnum){
        String detailPageUrl = null;
        // Returns null when bean is null or type is 0, and also when building the JSON throws,
        // since detailPageUrl is assigned only after every put succeeds.
        if(bean != null && type != 0){
            try{
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("carid", bean.getCarId());
                jsonObject.put("dealerid", bean.getDealerid());
                // pos is one-based: position 0 becomes 1, and position 4 becomes 5.
                jsonObject.put("pos", position + 1);

                jsonObject.put("cpcid", type);
                // source holds whatever CarListViewModel.getSource maps the given enum to.
                jsonObject.put("source", CarListViewModel.getSource(sourceEnum));
                detailPageUrl = jsonObject.toString();
            }catch (JSONException e){
                e.printStackTrace();
            }
        }
        return detailPageUrl;
    }

}
