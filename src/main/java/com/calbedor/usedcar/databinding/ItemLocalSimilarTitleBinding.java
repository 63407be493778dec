package com.calbedor.usedcar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.calbedor.usedcar.R;

/**
 * Typed handles for R.layout.item_local_similar_title, one field per view with an id.
 */
public abstract class ItemLocalSimilarTitleBinding extends ViewDataBinding {
  @NonNull
  public final TextView centerText;

  protected ItemLocalSimilarTitleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView centerText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.centerText = centerText;
  }

  @NonNull
  public static ItemLocalSimilarTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemLocalSimilarTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemLocalSimilarTitleBinding>inflateInternal(inflater, R.layout.item_local_similar_title, root, attachToRoot, component);
  }

  @NonNull
  public static ItemLocalSimilarTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemLocalSimilarTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ItemLocalSimilarTitleBinding>inflateInternal(inflater, R.layout.item_local_similar_title, null, false, component);
  }

  public static ItemLocalSimilarTitleBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemLocalSimilarTitleBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemLocalSimilarTitleBinding)bind(component, view, R.layout.item_local_similar_title);
  }
}
