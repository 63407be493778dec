package com.calbedor.usedcar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.calbedor.usedcar.uccarlist.search.CarSearchView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.calbedor.usedcar.R;

/**
 * Typed handles for R.layout.fragment_search_searchcar_view, one field per view with an id.
 */
public abstract class FragmentSearchSearchcarViewBinding extends ViewDataBinding {
  @NonNull
  public final CarSearchView searchCarView;

  protected FragmentSearchSearchcarViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CarSearchView searchCarView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.searchCarView = searchCarView;
  }

  @NonNull
  public static FragmentSearchSearchcarViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentSearchSearchcarViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentSearchSearchcarViewBinding>inflateInternal(inflater, R.layout.fragment_search_searchcar_view, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSearchSearchcarViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentSearchSearchcarViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentSearchSearchcarViewBinding>inflateInternal(inflater, R.layout.fragment_search_searchcar_view, null, false, component);
  }

  public static FragmentSearchSearchcarViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSearchSearchcarViewBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentSearchSearchcarViewBinding)bind(component, view, R.layout.fragment_search_searchcar_view);
  }
}
