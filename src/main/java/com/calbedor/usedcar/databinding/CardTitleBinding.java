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
 * Typed handles for R.layout.card_title, one field per view with an id.
 */
public abstract class CardTitleBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout ucCardLayoutTitle;

  @NonNull
  public final TextView ucCardSubtitle;

  @NonNull
  public final TextView ucCardTitle;

  @NonNull
  public final ImageView ucCardTitleAd;

  @NonNull
  public final TextView ucCardTitleMore;

  protected CardTitleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout ucCardLayoutTitle, TextView ucCardSubtitle, TextView ucCardTitle, ImageView ucCardTitleAd, TextView ucCardTitleMore) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ucCardLayoutTitle = ucCardLayoutTitle;
    this.ucCardSubtitle = ucCardSubtitle;
    this.ucCardTitle = ucCardTitle;
    this.ucCardTitleAd = ucCardTitleAd;
    this.ucCardTitleMore = ucCardTitleMore;
  }

  @NonNull
  public static CardTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CardTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CardTitleBinding>inflateInternal(inflater, R.layout.card_title, root, attachToRoot, component);
  }

  @NonNull
  public static CardTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CardTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<CardTitleBinding>inflateInternal(inflater, R.layout.card_title, null, false, component);
  }

  public static CardTitleBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CardTitleBinding bind(@NonNull View view, @Nullable Object component) {
    return (CardTitleBinding)bind(component, view, R.layout.card_title);
  }
}
