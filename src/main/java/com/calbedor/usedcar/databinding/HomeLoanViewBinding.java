package com.calbedor.usedcar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.calbedor.usedcar.R;

/**
 * Typed handles for R.layout.home_loan_view, one field per view with an id.
 */
public abstract class HomeLoanViewBinding extends ViewDataBinding {
  @NonNull
  public final ImageView homeLoanImg;

  @NonNull
  public final TextView homeLoanTitle;

  protected HomeLoanViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView homeLoanImg, TextView homeLoanTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.homeLoanImg = homeLoanImg;
    this.homeLoanTitle = homeLoanTitle;
  }

  @NonNull
  public static HomeLoanViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static HomeLoanViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<HomeLoanViewBinding>inflateInternal(inflater, R.layout.home_loan_view, root, attachToRoot, component);
  }

  @NonNull
  public static HomeLoanViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static HomeLoanViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<HomeLoanViewBinding>inflateInternal(inflater, R.layout.home_loan_view, null, false, component);
  }

  public static HomeLoanViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HomeLoanViewBinding bind(@NonNull View view, @Nullable Object component) {
    return (HomeLoanViewBinding)bind(component, view, R.layout.home_loan_view);
  }
}
