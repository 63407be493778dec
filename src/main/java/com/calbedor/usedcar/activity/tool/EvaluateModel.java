package com.calbedor.usedcar.activity.tool;

import android.content.Context;

import com.calbedor.ahkit.network.HttpRequest;
import com.calbedor.usedcar.bean.Evaluate;
import com.calbedor.usedcar.funcmodule.BaseModel;
import com.calbedor.usedcar.networknew.APIHelper;

import org.json.JSONObject;

/**
 * Static helpers that build a request through APIHelper and start it at once. Results arrive only
 * through the caller's listener.
 */
public class EvaluateModel extends BaseModel {

    /**
     * 添加估价
     *
     * @param context  上下文
     * @param provid   省份ID
     * @param cityid   城市ID
     * @param mileage  里程
     * @param buytime  首次上牌时间
     * @param specId   车型ID
     * @param type     类型
     * @param listener 网络请求监听器
     */
    public static void evaluteRecordAdd(Context context, long provid, long cityid, float mileage, String buytime,
                                        int specId, int type, HttpRequest.HttpRequestListener listener) {
        // provid and cityid are narrowed to int, so values beyond the int range wrap.
        HttpRequest request = APIHelper.getInstance().evaluteRecordAdd(context,
                (int) provid, (int) cityid, mileage, buytime, specId, type);
        request.setHttpRequestListener(listener);
        request.start();
    }

    /**
     * 获取车辆估价详情
     *
     * @param provid   省份ID
     * @param cityid   城市ID
     * @param mileage  里程
     * @param buytime  首次上牌时间
     * @param specId   车型ID
     * @param type     类型
     * @param listener 网络请求监听器
     */
    public static void evalute(Context context, long provid, long cityid, float mileage, String buytime,
                               int specId, int type, HttpRequest.HttpRequestListener<String> listener) {
        // The same int narrowing of provid and cityid applies here.
        HttpRequest request = APIHelper.getInstance().evaluateDetail(context, (int) provid, (int) cityid, mileage, buytime,
                specId, type);
        request.setHttpRequestListener(listener);
        request.start();
    }

    /**
     * 解析估价详情
     * @param json 含result节点的json
     * @return {@link Evaluate} 实体
     */
    public static Evaluate getEvaluateDetail(JSONObject json) {
        // Returns null when "result" is absent or JSON null. json itself must not be null.
        Evaluate evaluate = null;
        if(!json.isNull("result"))
        {
            JSONObject item = json.optJSONObject("result");
            //参考价
            String referenceprice = item.optString("referenceprice", null);
            if (referenceprice == null) referenceprice = "无";
            //新车价格
            String newcarprice = item.optString("newcarprice", null);
            if (newcarprice == null) newcarprice = "无";
            //购置税
            String tax = item.optString("tax", null);
            if (tax == null) tax = "无";
            //差价
            String diffprice = item.optString("diffprice", null);
            if (diffprice == null) diffprice = "无";
            String url = item.optString("url");
            evaluate = new Evaluate();
            evaluate.setNewcarprice(newcarprice);
            // The reference price is stored as the price region.
            evaluate.setPriceregion(referenceprice);
            evaluate.setTax(tax);
            evaluate.setDiffprice(diffprice);
            evaluate.setUrl(url);
        }
        return evaluate;
    }
}
