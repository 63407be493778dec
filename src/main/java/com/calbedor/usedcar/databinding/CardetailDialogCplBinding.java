package com.calbedor.usedcar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.calbedor.usedcar.R;

/**
 * Typed handles for R.layout.cardetail_dialog_cpl, one field per view with an id.
 */
public abstract class CardetailDialogCplBinding extends ViewDataBinding {
  @NonNull
  public final Button btnCancel;

  @NonNull
  public final TextView btnChangePhone;

  @NonNull
  public final TextView btnSendCode;

  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final EditText edtPhoneNumber;

  @NonNull
  public final EditText edtVerificationcode;

  @NonNull
  public final LinearLayout layoutCode;

  @NonNull
  public final LinearLayout layoutCodeHint;

  @NonNull
  public final LinearLayout layoutCplTip;

  @NonNull
  public final TextView tvAgreement;

  @NonNull
  public final TextView tvCodeError;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvPhone;

  @NonNull
  public final TextView tvPhoneError;

  protected CardetailDialogCplBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnCancel, TextView btnChangePhone, TextView btnSendCode, Button btnSubmit, EditText edtPhoneNumber, EditText edtVerificationcode, LinearLayout layoutCode, LinearLayout layoutCodeHint, LinearLayout layoutCplTip, TextView tvAgreement, TextView tvCodeError, TextView tvMessage, TextView tvPhone, TextView tvPhoneError) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCancel = btnCancel;
    this.btnChangePhone = btnChangePhone;
    this.btnSendCode = btnSendCode;
    this.btnSubmit = btnSubmit;
    this.edtPhoneNumber = edtPhoneNumber;
    this.edtVerificationcode = edtVerificationcode;
    this.layoutCode = layoutCode;
    this.layoutCodeHint = layoutCodeHint;
    this.layoutCplTip = layoutCplTip;
    this.tvAgreement = tvAgreement;
    this.tvCodeError = tvCodeError;
    this.tvMessage = tvMessage;
    this.tvPhone = tvPhone;
    this.tvPhoneError = tvPhoneError;
  }

  @NonNull
  public static CardetailDialogCplBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CardetailDialogCplBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CardetailDialogCplBinding>inflateInternal(inflater, R.layout.cardetail_dialog_cpl, root, attachToRoot, component);
  }

  @NonNull
  public static CardetailDialogCplBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CardetailDialogCplBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<CardetailDialogCplBinding>inflateInternal(inflater, R.layout.cardetail_dialog_cpl, null, false, component);
  }

  public static CardetailDialogCplBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CardetailDialogCplBinding bind(@NonNull View view, @Nullable Object component) {
    return (CardetailDialogCplBinding)bind(component, view, R.layout.cardetail_dialog_cpl);
  }
}
