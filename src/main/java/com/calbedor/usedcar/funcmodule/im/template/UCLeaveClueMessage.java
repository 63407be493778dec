/*
 * Wraps an ImAskPriceMessageBean as an IM MessageContent so the ask-price card data can be passed
 * around as a message object. The bean is kept only in the public field, because encode returns
 * zero bytes and writeToParcel writes nothing.
 */
package com.calbedor.usedcar.funcmodule.im.template;

import android.annotation.SuppressLint;
import android.os.Parcel;

import com.calbedor.usedcar.funcmodule.im.views.bean.ImAskPriceMessageBean;

import io.rong.imlib.model.MessageContent;

@SuppressLint("ParcelCreator")
public class UCLeaveClueMessage extends MessageContent {
  public ImAskPriceMessageBean bean;

  public UCLeaveClueMessage(ImAskPriceMessageBean data) {
    bean = data;
  }

  @Override
  public byte[] encode() {
    return new byte[0];
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {

  }

}
