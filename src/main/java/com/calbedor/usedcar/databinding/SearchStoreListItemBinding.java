package com.calbedor.usedcar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.calbedor.usedcar.R;

/**
 * Typed handles for R.layout.search_store_list_item, one field per view with an id.
 */
public abstract class SearchStoreListItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivStartIcon1;

  @NonNull
  public final ImageView ivStartIcon2;

  @NonNull
  public final ImageView ivStartIcon3;

  @NonNull
  public final ImageView ivStartIcon4;

  @NonNull
  public final ImageView ivStartIcon5;

  @NonNull
  public final LinearLayout stars;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvDpcount;

  @NonNull
  public final TextView tvOnsellnum;

  @NonNull
  public final TextView tvScore;

  @NonNull
  public final TextView tvTitle;

  protected SearchStoreListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivStartIcon1, ImageView ivStartIcon2, ImageView ivStartIcon3, ImageView ivStartIcon4, ImageView ivStartIcon5, LinearLayout stars, TextView tvAddress, TextView tvDpcount, TextView tvOnsellnum, TextView tvScore, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivStartIcon1 = ivStartIcon1;
    this.ivStartIcon2 = ivStartIcon2;
    this.ivStartIcon3 = ivStartIcon3;
    this.ivStartIcon4 = ivStartIcon4;
    this.ivStartIcon5 = ivStartIcon5;
    this.stars = stars;
    this.tvAddress = tvAddress;
    this.tvDpcount = tvDpcount;
    this.tvOnsellnum = tvOnsellnum;
    this.tvScore = tvScore;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static SearchStoreListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SearchStoreListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SearchStoreListItemBinding>inflateInternal(inflater, R.layout.search_store_list_item, root, attachToRoot, component);
  }

  @NonNull
  public static SearchStoreListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SearchStoreListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<SearchStoreListItemBinding>inflateInternal(inflater, R.layout.search_store_list_item, null, false, component);
  }

  public static SearchStoreListItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SearchStoreListItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (SearchStoreListItemBinding)bind(component, view, R.layout.search_store_list_item);
  }
}
