/*
 * Simplest ask-price card variant. It has no content view, reserve price or appointment, and its
 * bindCardExtra and onAskPriceSuccess do nothing. It only supplies fixed title, subtitle, button
 * and success strings to the base AskPriceCardView, plus source id 224 for the ask request.
 */
package com.calbedor.usedcar.funcmodule.im.views;

import android.content.Context;
import android.view.View;

import com.calbedor.usedcar.funcmodule.im.views.bean.ImAskPriceMessageBean;

public class AskPriceCardContactView extends AskPriceCardView {

  public AskPriceCardContactView(Context context) {
    super(context);
  }

  @Override
  protected String getTitle() {
    return "\u5546\u5bb6\u8054\u7cfb\u6211";
  }

  @Override
  protected String getSubtitle() {
    return "63%\u7684\u4eba\u4e0e\u5546\u5bb6\u8be2\u4ef7\u6210\u529f";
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
    return "\u786e\u8ba4\u63d0\u4ea4";
  }

  @Override
  protected int getAksPriceSourceId() {
    return 224;
  }

  @Override
  protected String getAppointment() {
    return null;
  }

  @Override
  protected void bindCardExtra(ImAskPriceMessageBean bean) {

  }
}
