package com.calbedor.usedcar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.calbedor.usedcar.R;

/**
 * Typed handles for R.layout.not_data_background_layout, one field per view with an id.
 */
public abstract class NotDataBackgroundLayoutBinding extends ViewDataBinding {
  @NonNull
  public final Button buttonNoData;

  @NonNull
  public final LinearLayout llGuesslike;

  @NonNull
  public final TextView llGuesslikeText;

  protected NotDataBackgroundLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button buttonNoData, LinearLayout llGuesslike, TextView llGuesslikeText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonNoData = buttonNoData;
    this.llGuesslike = llGuesslike;
    this.llGuesslikeText = llGuesslikeText;
  }

  @NonNull
  public static NotDataBackgroundLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static NotDataBackgroundLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<NotDataBackgroundLayoutBinding>inflateInternal(inflater, R.layout.not_data_background_layout, root, attachToRoot, component);
  }

  @NonNull
  public static NotDataBackgroundLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static NotDataBackgroundLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<NotDataBackgroundLayoutBinding>inflateInternal(inflater, R.layout.not_data_background_layout, null, false, component);
  }

  public static NotDataBackgroundLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static NotDataBackgroundLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    return (NotDataBackgroundLayoutBinding)bind(component, view, R.layout.not_data_background_layout);
  }
}
