/*
 * Ask-price card variant whose content is an AppointDateView. bindCardExtra passes the bound bean
 * to the date view, and getAppointment returns whichever date value is selected there, or null.
 * After a successful ask, the date chips are disabled so the choice can no longer change. The ask
 * request uses source id 243.
 */
package com.calbedor.usedcar.funcmodule.im.views;

import android.content.Context;
import android.view.View;

import com.calbedor.usedcar.funcmodule.im.views.bean.ImAskPriceMessageAppointBean;
import com.calbedor.usedcar.funcmodule.im.views.bean.ImAskPriceMessageBean;

public class AskPriceCardSeeView extends AskPriceCardView {

  private AppointDateView appointView;

  public AskPriceCardSeeView(Context context) {
    super(context);
  }

  @Override
  protected int getAksPriceSourceId() {
    return 243;
  }

  @Override
  protected String getAppointment() {
    if (appointView != null) {
      return appointView.getAppointDate();
    }
    return null;
  }

  @Override
  protected String getTitle() {
    return "\u9884\u7ea6\u770b\u8f66";
  }

  @Override
  protected String getSubtitle() {
    return "65%\u7684\u4eba\u5df2\u6210\u529f\u9884\u7ea6\u770b\u8f66";
  }

  @Override
  protected View getContentLayout() {
    appointView = new AppointDateView(getContext());
    return appointView;
  }

  @Override
  protected String getReservePrice() {
    return null;
  }

  @Override
  protected String getAskSuccessText() {
    return "\u5df2\u63d0\u4ea4";
  }

  @Override
  protected void onAskPriceSuccess() {
    if (appointView != null) {
      appointView.disableDateViews();
    }
  }

  @Override
  protected String getButtonText() {
    return "\u786e\u8ba4\u63d0\u4ea4";
  }

  /**
   * The cast runs only once the content view exists. A bean of another type throws
   * ClassCastException. A null bean reaches setData, which stores it and leaves the earlier chips
   * on screen.
   */
  @Override
  protected void bindCardExtra(ImAskPriceMessageBean bean) {
    if (appointView != null) {
      appointView.setData((ImAskPriceMessageAppointBean) bean);
    }
  }
}
