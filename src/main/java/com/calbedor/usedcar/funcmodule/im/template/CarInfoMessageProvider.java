/*
 * Renders car-listing chat messages and opens the listed car when one is tapped. newView inflates
 * the row layout and stores a CarInfoViewHolder in the view's tag, and bindView reads that holder
 * back, so a view must come from newView before it is bound. Binding clears the row, parses the
 * message's carinfo JSON into a CarInfoBean, and fills the image, name, price and a
 * mileage/registration line. The summary is the car name from the same parse. A tap reads only
 * "infoid" from the raw JSON, requests the full car detail, and opens the detail screen when that
 * request succeeds with a result.
 */
package com.calbedor.usedcar.funcmodule.im.template;

import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.ahkit.bean.ResponseBean;
import com.calbedor.ahkit.ResponseCallback;
import com.calbedor.ahkit.utils.ImageLoader;
import com.calbedor.ahnetwork.HttpRequest;
import com.calbedor.plugin.merge.utils.UCJsonParse;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.uccardetail.CarDetailRouter;
import com.calbedor.usedcar.uccarlist.bean.CarInfoBean;
import com.calbedor.usedcar.uccontent.carmanager.CarManagerApi;
import com.calbedor.usedcar.util.DateUtils;
import com.calbedor.usedcar.util.NumberUtils;
import com.google.gson.reflect.TypeToken;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.MessageContent;

import org.json.JSONException;
import org.json.JSONObject;

@ProviderTag(messageContent = CarInfoMessage.class, showReadState = false, showProgress = false)
public class CarInfoMessageProvider extends IContainerItemProvider.MessageProvider {

    /**
     * Holds the row's child views so that each bind skips findViewById; newView fills it once and
     * bindCarInfo reaches it through the view tag.
     */
    private class CarInfoViewHolder {
        LinearLayout contentLayout;
        ImageView carImage;
        TextView nameView;
        TextView priceView;
        TextView otherInfoView;
    }

    /**
     * The casts in these three overrides hold because the ProviderTag above registers this
     * provider for CarInfoMessage; any other content type would throw ClassCastException.
     */
    @Override
    public void bindView(View v, int position, MessageContent content, UIMessage message) {
        bindCarInfo(v, position, (CarInfoMessage) content, message);
    }

    @Override
    public Spannable getContentSummary(MessageContent data) {
        return buildSummary((CarInfoMessage) data);
    }

    @Override
    public void onItemClick(View view, int position, MessageContent content, UIMessage message) {
        onCarInfoClick(view, position, (CarInfoMessage) content, message);
    }

    /**
     * The holder comes from the tag set in newView. If carinfo is empty or does not parse, the
     * views are cleared to the placeholder and empty text before the method returns.
     */
    public void bindCarInfo(final View v, final int position, final CarInfoMessage car, UIMessage message) {

        final CarInfoViewHolder viewHolder = (CarInfoViewHolder) v.getTag();
        Context context = v.getContext();

        // These resets run before either early return, so a view bound again for a message with no
        // usable carinfo does not keep the previous car's picture or text.
        viewHolder.carImage.setImageResource(R.drawable.display_placeholder);
        viewHolder.nameView.setText("");
        viewHolder.priceView.setText("");
        viewHolder.otherInfoView.setText("");

        if (TextUtils.isEmpty(car.getCarinfo()))
            return;

        // UCJsonParse yields null when the text does not map to a CarInfoBean, and the row then
        // stays blank.
        CarInfoBean carBean = (CarInfoBean) UCJsonParse.fromJson(car.getCarinfo(), new TypeToken<CarInfoBean>(){}.getType());

        if (carBean == null)
            return;

        loadCarImage(context, viewHolder.carImage, carBean);
        viewHolder.nameView.setText(carBean.carname);
        viewHolder.priceView.setText(String.format("%s万", NumberUtils.formatDecimal(String.valueOf(carBean.price), false, true, 2)));
        StringBuilder sb = new StringBuilder();
        // Mileage is shown only when it parses as a float above zero. For example, "3.5" passes
        // and becomes the trimmed value followed by 万公里, while "0", "-2" or "abc" give the
        // not-filled text instead.
        if (!TextUtils.isEmpty(carBean.mileage) && isPositiveNumber(carBean.mileage)) {
            sb.append(NumberUtils.formatTrimmedRound(carBean.mileage)).append("万公里");
        } else {
            sb.append("未填写公里数");
        }
        // The separator is wrapped in an HTML font tag to draw it grey, which is why the whole
        // line goes through Html.fromHtml below.
        sb.append( "<font color='#666D7F'>").append(" / ").append("</font>");
        // A registration date of 1900-01-01 is handled like an empty one and shows the
        // not-registered text; any other value is parsed and cut to its year.
        if (!TextUtils.isEmpty(carBean.registrationdate) && !"1900-01-01".equals(carBean.registrationdate)) {
            sb.append(DateUtils.formatYear(DateUtils.parseDateTimeSafe(carBean.registrationdate)));
        } else {
            sb.append("未上牌");
        }
        viewHolder.otherInfoView.setText(Html.fromHtml(sb.toString()));

    }

    /**
     * Returns null when carinfo is empty or does not parse; otherwise it returns only the car
     * name.
     */
    public Spannable buildSummary(CarInfoMessage data) {
        if (TextUtils.isEmpty(data.getCarinfo()))
            return null;

        CarInfoBean carBean = (CarInfoBean) UCJsonParse.fromJson(data.getCarinfo(), new TypeToken<CarInfoBean>(){}.getType());

        if (carBean == null)
            return null;

        Spannable span = new SpannableString(carBean.carname);

        return span;
    }

    public void onCarInfoClick(View view, int position, CarInfoMessage content, UIMessage message) {
        if (TextUtils.isEmpty(content.getCarinfo()))
            return;

        // The id comes straight from the JSON, not from CarInfoBean. If the text is not JSON or
        // lacks "infoid", the JSONException is only printed and nothing opens.
        try {
            JSONObject carJson = new JSONObject(content.getCarinfo());
            String carId = carJson.getString("infoid");
            openCarDetail(view.getContext(), carId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public View newView(Context context, ViewGroup group) {
        // attachToRoot is false, so the view is returned to the caller and not added to group
        // here.
        View view = LayoutInflater.from(context).inflate(R.layout.message_item_car_info, group, false);

        final CarInfoViewHolder viewHolder = new CarInfoViewHolder();
        viewHolder.contentLayout = (LinearLayout)view.findViewById(R.id.rl_message_content);
        viewHolder.carImage = (ImageView)view.findViewById(R.id.iv_car_pic);
        viewHolder.nameView = (TextView)view.findViewById(R.id.tv_car_name);
        viewHolder.priceView = (TextView)view.findViewById(R.id.tv_car_price);
        viewHolder.otherInfoView = (TextView)view.findViewById(R.id.tv_car_other_info);

        view.setTag(viewHolder);
        return view;
    }

    private static boolean isPositiveNumber(String s) {
        try {
            // Float.valueOf accepts forms such as "1e3", which gives true. "NaN" compares false
            // against zero, and text that is not a number throws, so it also gives false.
            return Float.valueOf(s) > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private void loadCarImage(Context ctx, ImageView iv, CarInfoBean carInfo) {
        if (carInfo == null || iv == null || ctx == null)
            return;

        // The same display_placeholder drawable that bindCarInfo set is passed to the loader as
        // its placeholder.
        ImageLoader.loadImage(ctx, carInfo.image, R.drawable.display_placeholder, iv);
    }

    private void openCarDetail(final Context ctx, String carId) {
        // The detail screen opens only when the response is non-null, reports success and carries
        // a result; a failed request is ignored, so a tap can show nothing.
        CarManagerApi.requestCarDetail(ctx, carId, new ResponseCallback<CarInfoBean>() {
            @Override
            public void onSuccess(HttpRequest request, ResponseBean<CarInfoBean> data) {
                if (data == null)
                    return;

                if (data.isSuccess()) {
                    if (data.result != null) {

                        CarDetailRouter.openCarDetail(ctx, data.result);
                    }
                }
            }

            @Override
            public void onFailure(HttpRequest request, HttpRequest.HttpError error) {

            }
        });

    }
}
