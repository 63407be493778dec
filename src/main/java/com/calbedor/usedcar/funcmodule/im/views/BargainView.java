/*
 * Panel for choosing a bargain amount, with a price text, a clear icon and three preset buttons.
 * Each one writes the chosen value as a string into the shared bargain bean and reports it as an
 * int to the PriceChangeListener; 0 means the value was cleared. setCarPrice must supply the bean
 * first, because until then every handler returns without effect. disableAll turns the controls
 * off and setCarPrice turns them back on.
 */
package com.calbedor.usedcar.funcmodule.im.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.usedcar.R;
import com.calbedor.usedcar.funcmodule.im.views.bean.ImAskPriceMessageBargainBean;

/**
 * 议价布局
 */

public class BargainView extends LinearLayout {

    public interface PriceChangeListener {
        public void onPriceChanged(int priceValue);  //0:表示删除输入内容
    }

    private Context context;
    /**
     * Set by setCarPrice and null until then; every click handler checks it first.
     */
    private ImAskPriceMessageBargainBean bean;
    private PriceChangeListener priceListener;

    private TextView priceText;
    private ImageView deleteView;
    private LinearLayout defaultPrice1Layout;
    private LinearLayout defaultPrice2Layout;
    private LinearLayout defaultPrice3Layout;
    private TextView title1View;
    private TextView title2View;
    private TextView title3View;

    /**
     * The listener is fixed here. It may be null, and it is checked before each call.
     */
    public BargainView(Context context, PriceChangeListener priceListener) {
        super(context);
        this.context = context;
        this.priceListener = priceListener;
        initViews();
        setupPlaceholder();
        bindClickListeners();
    }

    private void setupPlaceholder() {

    }

    private void bindClickListeners() {
        priceText.setOnClickListener(new OnClickListener() {    //自定义议价
            @Override
            public void onClick(View v) {
                if (bean == null)
                    return;

                // The dialog opens with the bean's current price as its starting value.
                PriceInputDialog priceInputDialog = new PriceInputDialog(context, bean.mCurrentPrice);
                priceInputDialog.setPriceInputListener(new PriceInputDialog.PriceInputListener() {
                    @Override
                    public void onPriceEntered(int priceValue) {
                        // Only a positive result is applied; 0 or less leaves bargainPrice, the
                        // text and the listener untouched.
                        if (priceValue > 0) {
                            bean.bargainPrice = "" + priceValue;
                            priceText.setText(bean.bargainPrice);
                            if (priceListener != null) {
                                priceListener.onPriceChanged(priceValue);
                            }
                        }
                    }

                    @Override
                    public void onTextEntered(String s) {
                    }
                });
                priceInputDialog.show();
            }
        });

        deleteView.setOnClickListener(new OnClickListener() {   //删除图标按钮点击
            @Override
            public void onClick(View v) {
                if (bean == null)
                    return;
                // Clearing stores an empty string rather than null and reports 0, as
                // PriceChangeListener describes.
                bean.bargainPrice = "";
                priceText.setText(bean.bargainPrice);
                if (priceListener != null)
                    priceListener.onPriceChanged(0);
            }
        });

        defaultPrice1Layout.setOnClickListener(new OnClickListener() {    //直接设置默认议价
            @Override
            public void onClick(View v) {
                // Unlike the custom and clear paths, a preset tap does nothing at all without a
                // listener, not even update the text.
                if (priceListener == null) return;
                if (bean == null) return;
                // Example: with mDefalutPrice1 of 500 the button reads "砍500", and a tap stores
                // "500" and reports 500.
                bean.bargainPrice = "" + bean.mDefalutPrice1;
                priceText.setText(bean.bargainPrice);
                priceListener.onPriceChanged(bean.mDefalutPrice1);
            }
        });

        defaultPrice2Layout.setOnClickListener(new OnClickListener() {   //直接设置默认议价
            @Override
            public void onClick(View v) {
                if (priceListener == null) return;
                if (bean == null) return;
                bean.bargainPrice = "" + bean.mDefalutPrice2;
                priceText.setText(bean.bargainPrice);
                priceListener.onPriceChanged(bean.mDefalutPrice2);
            }
        });

        defaultPrice3Layout.setOnClickListener(new OnClickListener() {  //直接设置默认议价
            @Override
            public void onClick(View v) {
                if (priceListener == null) return;
                if (bean == null) return;
                bean.bargainPrice = "" + bean.mDefalutPrice3;
                priceText.setText(bean.bargainPrice);
                priceListener.onPriceChanged(bean.mDefalutPrice3);
            }
        });

    }

    private void initViews() {

        View view = LayoutInflater.from(context).inflate(R.layout.im_ask_price_bargain, null);
        priceText = view.findViewById(R.id.im_bargain_price);
        deleteView = view.findViewById(R.id.img_bargain_delete);
        defaultPrice1Layout = view.findViewById(R.id.im_bargain_1);
        defaultPrice2Layout = view.findViewById(R.id.im_bargain_2);
        defaultPrice3Layout = view.findViewById(R.id.im_bargain_3);
        title1View = view.findViewById(R.id.im_bargain_title1);
        title2View = view.findViewById(R.id.im_bargain_title2);
        title3View = view.findViewById(R.id.im_bargain_title3);

        addView(view);

    }

    /**
     * Turns off all five controls. The titles and the price text keep what they show.
     */
    public void disableAll() {
        defaultPrice1Layout.setEnabled(false);
        defaultPrice2Layout.setEnabled(false);
        defaultPrice3Layout.setEnabled(false);
        deleteView.setEnabled(false);
        priceText.setEnabled(false);
    }

    public void setCarPrice(ImAskPriceMessageBargainBean bargainBean) {
        //设置数据
        if (bargainBean == null)
            return;

        // Keeps a reference to the caller's bean, so later taps change the caller's object
        // directly.
        bean = bargainBean;
        title1View.setText("砍" + bean.mDefalutPrice1);
        title2View.setText("砍" + bean.mDefalutPrice2);
        title3View.setText("砍" + bean.mDefalutPrice3);
        priceText.setText(bean.bargainPrice);

        //设置可点状态
        defaultPrice1Layout.setEnabled(true);
        defaultPrice2Layout.setEnabled(true);
        defaultPrice3Layout.setEnabled(true);
        deleteView.setEnabled(true);
        priceText.setEnabled(true);
    }

}
