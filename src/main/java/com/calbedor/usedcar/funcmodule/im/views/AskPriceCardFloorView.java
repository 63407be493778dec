/*
 * Ask-price card variant with no content view, reserve price or appointment, and empty
 * bindCardExtra and onAskPriceSuccess. It supplies its own title, subtitle, button and success
 * strings, which differ from the contact card's, plus source id 240 for the ask request.
 */
package com.calbedor.usedcar.funcmodule.im.views;

import android.content.Context;
import android.view.View;

import com.calbedor.usedcar.funcmodule.im.views.bean.ImAskPriceMessageBean;

public class AskPriceCardFloorView extends AskPriceCardView {


  public AskPriceCardFloorView(Context context) {
    super(context);
  }

  @Override
  protected String getTitle() {
    return "\u54a8\u8be2\u8f66\u8f86\u5e95\u4ef7";
  }

  @Override
  protected String getSubtitle() {
    return "80%\u7684\u4eba\u5df2\u6210\u529f\u83b7\u53d6\u5e95\u4ef7";
  }

  @Override
  protected View getContentLayout() {
    return null;
  }

  @Override
  protected String getReservePrice() {
    return null;
  }

  @Override
  protected String getAskSuccessText() {
    return "\u5df2\u8be2\u4ef7";
  }

  @Override
  protected void onAskPriceSuccess() {

  }

  @Override
  protected String getButtonText() {
    return "\u54a8\u8be2\u5e95\u4ef7";
  }

  @Override
  protected int getAksPriceSourceId() {
    return 240;
  }

  @Override
  protected String getAppointment() {
    return null;
  }

  @Override
  protected void bindCardExtra(ImAskPriceMessageBean bean) {

  }
}
