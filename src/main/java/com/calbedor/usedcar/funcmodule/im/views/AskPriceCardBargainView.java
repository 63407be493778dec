/*
 * Ask-price card variant whose content is a BargainView. When the user changes the cut amount, it
 * subtracts the cut from the car's current price, formats the result divided by 10000 and shows it
 * in the card title. The formatted price is also written into the bound bean's mResultPrice, which
 * getReservePrice returns to the base card. bindCardExtra must set bargainBean first; until then
 * price changes do nothing. After a successful ask the BargainView is disabled.
 */
package com.calbedor.usedcar.funcmodule.im.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.calbedor.usedcar.funcmodule.im.views.bean.ImAskPriceMessageBargainBean;
import com.calbedor.usedcar.funcmodule.im.views.bean.ImAskPriceMessageBean;
import com.calbedor.usedcar.uccarlist.CarListUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

public class AskPriceCardBargainView extends AskPriceCardView implements
    BargainView.PriceChangeListener {

  /**
   * Set by bindCardExtra; while null, onPriceChanged returns early and getReservePrice returns
   * null.
   */
  private ImAskPriceMessageBargainBean bargainBean;

  private BargainView bargainView;

  public AskPriceCardBargainView(Context context) {
    super(context);
  }


  @Override
  protected View getContentLayout() {
    // Kept so bindCardExtra can pass it the car price and onAskPriceSuccess can disable it; this
    // card registers itself as the change listener.
    bargainView = new BargainView(getContext(), this);
    return bargainView;
  }

  @Override
  protected String getReservePrice() {
    if (bargainBean != null) {
      return bargainBean.mResultPrice;
    }
    return null;
  }

  @Override
  protected String getTitle() {
    return "\u780d\u540e\u4ef7";
  }

  @Override
  protected String getSubtitle() {
    return "90%\u7684\u4eba\u901a\u8fc7\u780d\u4ef7\u5e76\u83b7\u5f97\u4f18\u60e0";
  }

  /**
   * Division by 10000 has no rounding mode but always terminates, so it cannot throw. The result
   * is rounded half-up to two decimals before CarListUtils.formatPrice. Example: 123456 becomes
   * 12.3456, then 12.35.
   */
  private String formatWanPrice(int cutValue) {
    BigDecimal cutDecimal = new BigDecimal(cutValue);
    BigDecimal divisor = new BigDecimal("10000");
    BigDecimal wanDecimal = cutDecimal.divide(divisor);
    DecimalFormat decimalFormat = new DecimalFormat("0.00");
    decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
    String format = decimalFormat.format(wanDecimal);
    return CarListUtils.formatPrice(format);
  }

  @Override
  protected void onAskPriceSuccess() {
    if (bargainView != null) {
      bargainView.disableAll();
    }
  }

  @Override
  protected String getAskSuccessText() {
    return "\u5df2\u63d0\u4ea4";
  }


  @Override
  protected String getButtonText() {
    return "\u786e\u8ba4\u63d0\u4ea4";
  }

  @Override
  protected int getAksPriceSourceId() {
    return 242;
  }

  @Override
  protected String getAppointment() {
    return null;
  }

  @Override
  public void onPriceChanged(int cutValue) {
    if (bargainBean == null) {
      return;
    }
    // Clamped at zero so a cut larger than the price never shows a negative. Example: current
    // 150000 minus cut 20000 gives 130000, formatted as 13.00.
    int resultPrice = bargainBean.mCurrentPrice - cutValue;
    if (resultPrice < 0) {
      resultPrice = 0;
    }
    setResultPrice(resultPrice);
  }

  /**
   * Storing the formatted value keeps getReservePrice in step with the title. With no bean, the
   * title is set to an empty string.
   */
  private void setResultPrice(int resultPrice) {
    if (bargainBean != null) {
      bargainBean.mResultPrice = formatWanPrice(resultPrice);
    }
    String price = "";
    if (bargainBean != null) {
      price = bargainBean.mResultPrice;
      price = price + "\u4e07";
    }
    setTitleInfo(price);
  }

  @Override
  protected void bindCardExtra(ImAskPriceMessageBean bean) {
    if (bean == null) {
      return;
    }
    // The cast runs outside the try, so a bean of another type throws ClassCastException here.
    bargainBean = (ImAskPriceMessageBargainBean) bean;
    try {
      String resultPrice = bargainBean.mResultPrice;
      // A missing result price shows a fixed placeholder instead of a number.
      if (TextUtils.isEmpty(resultPrice)) {
        resultPrice = "***";
      }
      setTitleInfo(resultPrice + "\u4e07");

      if (bargainView != null) {
        bargainView.setCarPrice(bargainBean);
      }
    } catch (Exception e) {
    }
  }
}
