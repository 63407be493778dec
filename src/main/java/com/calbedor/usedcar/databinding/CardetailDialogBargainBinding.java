/*
 * Holds typed references to the views of the cardetail_dialog_bargain layout and offers static
 * factories that either inflate that layout or attach to a view already inflated from it. The
 * abstract class only stores views: a subclass finds them in the inflated tree and passes them in
 * through the protected constructor, which assigns each final field once. Every inflate and bindTo
 * form ends in ViewDataBinding.inflateInternal or bind with the same layout id. The forms without
 * a component argument pass DataBindingUtil.getDefaultComponent() and delegate to the deprecated
 * forms that take one.
 */
package com.calbedor.usedcar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.calbedor.usedcar.R;

/**
 * Callers reach views directly through the public final fields, so nothing here needs to be called
 * after construction before a view can be used.
 */
public abstract class CardetailDialogBargainBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout bargainBusiness;

  @NonNull
  public final ImageView carIcon;

  @NonNull
  public final TextView carMileYear;

  @NonNull
  public final TextView carOriginalPrice;

  @NonNull
  public final CheckBox buyCarNewCheckBox;

  @NonNull
  public final CheckBox intentionCheckBox;

  @NonNull
  public final LinearLayout intentionLayout;

  @NonNull
  public final CheckBox protocolCheckBox;

  @NonNull
  public final CheckBox rentCheckBox;

  @NonNull
  public final LinearLayout rentLayout;

  @NonNull
  public final CheckBox saleCarCheckBox;

  @NonNull
  public final LinearLayout saleCarLayout;

  @NonNull
  public final CheckBox saleCarNewCheckBox;

  @NonNull
  public final TextView mothlyPaymentText;

  @NonNull
  public final CheckBox sellCarCheckBox;

  @NonNull
  public final LinearLayout sellCarLayout;

  @NonNull
  public final CheckBox sellCarNewCheckBox;

  @NonNull
  public final TextView serviceChangeText;

  @NonNull
  public final LinearLayout phoneLayout;

  @NonNull
  public final LinearLayout priceLayout;

  @NonNull
  public final LinearLayout verificationLayout;

  /**
   * Declared as plain View, so only View methods are reachable without a cast.
   */
  @NonNull
  public final View line;

  @NonNull
  public final LinearLayout checkBoxLayout;

  @NonNull
  public final LinearLayout newCarCheckBoxLayout;

  @NonNull
  public final LinearLayout personLayout;

  @NonNull
  public final TextView personSubtitle;

  @NonNull
  public final TextView personTitle;

  @NonNull
  public final TextView price;

  @NonNull
  public final TextView priceTitle;

  @NonNull
  public final LinearLayout progressLayout;

  @NonNull
  public final LinearLayout recommendLayout;

  /**
   * The binding sets no layout manager or adapter on this list; the caller must supply both before
   * it shows any items.
   */
  @NonNull
  public final RecyclerView recommendRecyclerView;

  @NonNull
  public final TextView recommendTitle;

  @NonNull
  public final TextView rp;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final TextView getVerificationCodeText;

  @NonNull
  public final TextView modifyPhoneText;

  @NonNull
  public final TextView phoneText;

  @NonNull
  public final TextView phoneNumberText;

  @NonNull
  public final TextView verificationText;

  @NonNull
  public final Button submitButton;

  @NonNull
  public final EditText phoneNumberEdit;

  @NonNull
  public final EditText verificationCodeEdit;

  @NonNull
  public final FrameLayout layoutClose;

  @NonNull
  public final RelativeLayout dialogLayout;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final TextView apiErrorText;

  @NonNull
  public final TextView phoneNumberErrText;

  @NonNull
  public final TextView verificationCodeErrText;

  @NonNull
  public final CheckBox openQueryCheckBox;

  @NonNull
  public final LinearLayout openQueryNewLayout;

  @NonNull
  public final CheckBox openQueryNewCheckBox;

  @NonNull
  public final LinearLayout seriesLayout;

  @NonNull
  public final TextView seriesNameText;

  @NonNull
  public final TextView specNameText;

  /**
   * _localFieldCount goes to ViewDataBinding unchanged. The view arguments are assigned by
   * position, and many of them share a type (TextView, CheckBox, LinearLayout). Swapping two
   * arguments of the same type therefore still compiles, but it leaves a field pointing at the
   * wrong view.
   */
  protected CardetailDialogBargainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout bargainBusiness, ImageView carIcon, TextView carMileYear,
      TextView carOriginalPrice, CheckBox buyCarNewCheckBox, CheckBox intentionCheckBox,
      LinearLayout intentionLayout, CheckBox protocolCheckBox, CheckBox rentCheckBox,
      LinearLayout rentLayout, CheckBox saleCarCheckBox, LinearLayout saleCarLayout,
      CheckBox saleCarNewCheckBox, TextView mothlyPaymentText, CheckBox sellCarCheckBox,
      LinearLayout sellCarLayout, CheckBox sellCarNewCheckBox, TextView serviceChangeText,
      LinearLayout phoneLayout, LinearLayout priceLayout, LinearLayout verificationLayout,
      View line, LinearLayout checkBoxLayout, LinearLayout newCarCheckBoxLayout,
      LinearLayout personLayout, TextView personSubtitle, TextView personTitle, TextView price,
      TextView priceTitle, LinearLayout progressLayout, LinearLayout recommendLayout,
      RecyclerView recommendRecyclerView, TextView recommendTitle, TextView rp, SeekBar seekBar,
      TextView getVerificationCodeText, TextView modifyPhoneText, TextView phoneText,
      TextView phoneNumberText, TextView verificationText, Button submitButton,
      EditText phoneNumberEdit, EditText verificationCodeEdit, FrameLayout layoutClose,
      RelativeLayout dialogLayout, TextView messageText, TextView apiErrorText,
      TextView phoneNumberErrText, TextView verificationCodeErrText,
      CheckBox openQueryCheckBox, LinearLayout openQueryNewLayout, CheckBox openQueryNewCheckBox, LinearLayout seriesLayout, TextView seriesNameText, TextView specNameText) {
    // The superclass must record the component, root and field count before any field here is set,
    // and Java requires this call first anyway.
    super(_bindingComponent, _root, _localFieldCount);
    this.bargainBusiness = bargainBusiness;
    this.carIcon = carIcon;
    this.carMileYear = carMileYear;
    this.carOriginalPrice = carOriginalPrice;
    this.buyCarNewCheckBox = buyCarNewCheckBox;
    this.intentionCheckBox = intentionCheckBox;
    this.intentionLayout = intentionLayout;
    this.protocolCheckBox = protocolCheckBox;
    this.rentCheckBox = rentCheckBox;
    this.rentLayout = rentLayout;
    this.saleCarCheckBox = saleCarCheckBox;
    this.saleCarLayout = saleCarLayout;
    this.saleCarNewCheckBox = saleCarNewCheckBox;
    this.mothlyPaymentText = mothlyPaymentText;
    this.sellCarCheckBox = sellCarCheckBox;
    this.sellCarLayout = sellCarLayout;
    this.sellCarNewCheckBox = sellCarNewCheckBox;
    this.serviceChangeText = serviceChangeText;
    this.phoneLayout = phoneLayout;
    this.priceLayout = priceLayout;
    this.verificationLayout = verificationLayout;
    this.line = line;
    this.checkBoxLayout = checkBoxLayout;
    this.newCarCheckBoxLayout = newCarCheckBoxLayout;
    this.personLayout = personLayout;
    this.personSubtitle = personSubtitle;
    this.personTitle = personTitle;
    this.price = price;
    this.priceTitle = priceTitle;
    this.progressLayout = progressLayout;
    this.recommendLayout = recommendLayout;
    this.recommendRecyclerView = recommendRecyclerView;
    this.recommendTitle = recommendTitle;
    this.rp = rp;
    this.seekBar = seekBar;
    this.getVerificationCodeText = getVerificationCodeText;
    this.modifyPhoneText = modifyPhoneText;
    this.phoneText = phoneText;
    this.phoneNumberText = phoneNumberText;
    this.verificationText = verificationText;
    this.submitButton = submitButton;
    this.phoneNumberEdit = phoneNumberEdit;
    this.verificationCodeEdit = verificationCodeEdit;
    this.layoutClose = layoutClose;
    this.dialogLayout = dialogLayout;
    this.messageText = messageText;
    this.apiErrorText = apiErrorText;
    this.phoneNumberErrText = phoneNumberErrText;
    this.verificationCodeErrText = verificationCodeErrText;
    this.openQueryCheckBox = openQueryCheckBox;
    this.openQueryNewLayout = openQueryNewLayout;
    this.openQueryNewCheckBox = openQueryNewCheckBox;
    this.seriesLayout = seriesLayout;
    this.seriesNameText = seriesNameText;
    this.specNameText = specNameText;
  }

  /**
   * If root is non-null it supplies layout params for the new views, and attachToRoot true also
   * adds them to root, as with LayoutInflater.
   */
  @NonNull
  public static CardetailDialogBargainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The other root-taking form delegates here, so the layout id appears only in this method and
   * the component-only form.
   */
  @Deprecated
  @NonNull
  public static CardetailDialogBargainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates by layout id and returns the binding created for the new views. The
    // generic type argument only fixes the static return type.
    return ViewDataBinding.<CardetailDialogBargainBinding>inflateInternal(inflater, R.layout.cardetail_dialog_bargain, root, attachToRoot, component);
  }

  /**
   * No parent is given, so the views get no container layout params and are not attached.
   */
  @NonNull
  public static CardetailDialogBargainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CardetailDialogBargainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null root and attachToRoot false, the caller must add binding.getRoot() to a parent
    // itself.
    return ViewDataBinding.<CardetailDialogBargainBinding>inflateInternal(inflater, R.layout.cardetail_dialog_bargain, null, false, component);
  }

  /**
   * Used instead of inflating when the view tree already exists, for example one inflated
   * elsewhere from cardetail_dialog_bargain.
   */
  public static CardetailDialogBargainBinding bindTo(@NonNull View view) {
    return bindTo(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CardetailDialogBargainBinding bindTo(@NonNull View view,
      @Nullable Object component) {
    // The layout id tells bind which binding to build for view, and the result is cast to this
    // type. A view from another layout does not yield this binding.
    return (CardetailDialogBargainBinding)bind(component, view, R.layout.cardetail_dialog_bargain);
  }
}
