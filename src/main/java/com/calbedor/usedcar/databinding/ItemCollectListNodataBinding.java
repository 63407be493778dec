package com.calbedor.usedcar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.calbedor.usedcar.R;

/**
 * Holds the button of the empty saved-cars row in R.layout.item_collect_list_nodata.
 */
public abstract class ItemCollectListNodataBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView okButton;

  protected ItemCollectListNodataBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView okButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.okButton = okButton;
  }

  @NonNull
  public static ItemCollectListNodataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemCollectListNodataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemCollectListNodataBinding>inflateInternal(inflater, R.layout.item_collect_list_nodata, root, attachToRoot, component);
  }

  @NonNull
  public static ItemCollectListNodataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemCollectListNodataBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ItemCollectListNodataBinding>inflateInternal(inflater, R.layout.item_collect_list_nodata, null, false, component);
  }

  public static ItemCollectListNodataBinding bindView(@NonNull View view) {
    return bindView(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemCollectListNodataBinding bindView(@NonNull View view, @Nullable Object component) {
    return (ItemCollectListNodataBinding)bind(component, view, R.layout.item_collect_list_nodata);
  }
}
