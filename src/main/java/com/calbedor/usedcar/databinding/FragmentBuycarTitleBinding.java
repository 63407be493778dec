package com.calbedor.usedcar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.calbedor.usedcar.R;

/**
 * Typed handles for R.layout.fragment_buycar_title, one field per view with an id.
 */
public abstract class FragmentBuycarTitleBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivCollect;

  @NonNull
  public final ImageView ivSearch;

  @NonNull
  public final ImageView ivSubscribe;

  @NonNull
  public final RelativeLayout layoutCollect;

  @NonNull
  public final LinearLayout layoutSearch;

  @NonNull
  public final LinearLayout layoutSubscribe;

  @NonNull
  public final TextView tvCity;

  @NonNull
  public final TextView tvCollectCount;

  @NonNull
  public final TextView tvSearchHint;

  protected FragmentBuycarTitleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivCollect, ImageView ivSearch, ImageView ivSubscribe, RelativeLayout layoutCollect, LinearLayout layoutSearch, LinearLayout layoutSubscribe, TextView tvCity, TextView tvCollectCount, TextView tvSearchHint) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivCollect = ivCollect;
    this.ivSearch = ivSearch;
    this.ivSubscribe = ivSubscribe;
    this.layoutCollect = layoutCollect;
    this.layoutSearch = layoutSearch;
    this.layoutSubscribe = layoutSubscribe;
    this.tvCity = tvCity;
    this.tvCollectCount = tvCollectCount;
    this.tvSearchHint = tvSearchHint;
  }

  @NonNull
  public static FragmentBuycarTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentBuycarTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentBuycarTitleBinding>inflateInternal(inflater, R.layout.fragment_buycar_title, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentBuycarTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentBuycarTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentBuycarTitleBinding>inflateInternal(inflater, R.layout.fragment_buycar_title, null, false, component);
  }

  public static FragmentBuycarTitleBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentBuycarTitleBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentBuycarTitleBinding)bind(component, view, R.layout.fragment_buycar_title);
  }
}
