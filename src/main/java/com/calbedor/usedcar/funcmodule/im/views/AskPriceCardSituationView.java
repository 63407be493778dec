/*
 * Ask-price card variant with no content view, reserve price or appointment, and empty
 * bindCardExtra and onAskPriceSuccess. It supplies only its own fixed title, subtitle, button and
 * success strings to the base AskPriceCardView, plus source id 241 for the ask request.
 */
package com.calbedor.usedcar.funcmodule.im.views;

import android.content.Context;
import android.view.View;

import com.calbedor.usedcar.funcmodule.im.views.bean.ImAskPriceMessageBean;

public class AskPriceCardSituationView extends AskPriceCardView {

  public AskPriceCardSituationView(Context context) {
    super(context);
  }

  @Override
  protected String getTitle() {
    return "\u54a8\u8be2\u8f66\u51b5";
  }

  @Override
  protected String getSubtitle() {
    return "82%\u7684\u4eba\u9009\u62e9\u4e0e\u8f66\u4e3b\u6c9f\u901a\u8be6\u7ec6\u8f66\u51b5";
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
    return "\u5df2\u63d0\u4ea4";
  }

  @Override
  protected void onAskPriceSuccess() {

  }

  @Override
  protected String getButtonText() {
    return "\u54a8\u8be2\u8f66\u51b5";
  }

  @Override
  protected int getAksPriceSourceId() {
    return 241;
  }

  @Override
  protected String getAppointment() {
    return null;
  }

  @Override
  protected void bindCardExtra(ImAskPriceMessageBean bean) {

  }
}
