/*
 * Opens BargainActivity for one car. It packs the car id into a JSON string and picks a page style
 * from two online config values and the car's source. It serializes that style with JsonUtil and
 * starts the activity with these values plus the caller and pvareaid extras. When the context is
 * an Activity, the launch uses a custom enter/exit animation; otherwise the activity starts in a
 * new task.
 */
package com.calbedor.usedcar.uccontent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.calbedor.ahkit.util.JsonUtil;
import com.calbedor.ahonlineconfig.OnlineConfigValues;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.uccarlist.bean.CarInfoBean;
import com.calbedor.usedcar.ucrn.base.BargainStyleBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 打开砍价页面
 */
public class BargainLauncher {

    public static final String CAR_INFO_BEAN = "carInfoBean";
    public static final String PRICE = "price";


    public static void start(Context ctx, CarInfoBean carBean, String caller) {
        // A null context, or an Activity that is already finishing, makes the call a no-op, so
        // nothing is launched from a screen that is going away.
        if (ctx == null) {
            return;
        }
        if (ctx instanceof Activity) {
            if (((Activity) ctx).isFinishing()) {
                return;
            }
        }

        try {
            final JSONObject infoJson = new JSONObject();
            infoJson.put("infoid", carBean.getCarid());

            final BargainStyleBean styleBean = new BargainStyleBean();
            final String abResolveValue = OnlineConfigValues.getAskPriceAbResolved(ctx);
            final String cTestValue = OnlineConfigValues.getAskPriceCTest(ctx);
            // The full-screen style is used only when the C-test value is not "1", the A/B value
            // is "1" and sourceidFrom is not 1021. Every other case gets a transparent background
            // with an overlay colour, and both styles share animation type "1".
            if (!cTestValue.equals("1") &&
                    abResolveValue.equals("1") &&
                    carBean.sourceidFrom != 1021) {
                styleBean.fullscreen = "1";
                styleBean.animationtype = "1";
            }else {
                styleBean.animationtype = "1";
                styleBean.bgtransparent = "1";
                styleBean.coverlaycolor = "7f000000";
            }
            final Intent intent = new Intent(ctx, BargainActivity.class);
            intent.putExtra(CAR_INFO_BEAN, infoJson.toString());
            intent.putExtra("pagestyle", JsonUtil.toJson(styleBean));
            intent.putExtra("openType", 1);
            intent.putExtra("caller", caller);
            intent.putExtra("pvareaid", carBean.pvareaid);
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
            if (!(ctx instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            ctx.startActivity(intent);
            if (ctx instanceof Activity) {
                ((Activity) ctx).overridePendingTransition(R.anim.activity_top_enter, R.anim.activity_exit_alpha);
            }
        } catch (JSONException e) {
            // A JSON failure while building the car info skips the launch entirely.
            e.printStackTrace();
        }

    }
}
