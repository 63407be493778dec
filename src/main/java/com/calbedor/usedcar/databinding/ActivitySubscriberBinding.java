/*
 * Exposes the views of the activity_subscriber layout as final fields. It also offers static
 * factories that build an instance either by inflating that layout or by attaching to a view that
 * is already inflated. Every inflate overload ends in ViewDataBinding.inflateInternal and every
 * bind overload in ViewDataBinding.bind, all with R.layout.activity_subscriber. The shorter
 * overloads fill in DataBindingUtil.getDefaultComponent() as the component. The view references
 * reach the fields only through the protected constructor, which a concrete subclass calls after
 * it has located each view.
 */
package com.calbedor.usedcar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.calbedor.usedcar.R;
import com.calbedor.usedcar.widget.PagerSlidingTabStrip;

/**
 * All six view fields are final and non-null, so they are assigned exactly once in the constructor
 * and callers may use them without null checks.
 */
public abstract class ActivitySubscriberBinding extends ViewDataBinding {
  @NonNull
  public final View line;

  @NonNull
  public final ImageView subscribeImgReturn;

  @NonNull
  public final RelativeLayout subscribeTitleLayout;

  @NonNull
  public final TextView subscribeTvLogin;

  @NonNull
  public final PagerSlidingTabStrip tabIndex;

  @NonNull
  public final ViewPager viewpager;

  /**
   * _localFieldCount is the number of observable objects the binding tracks; the concrete subclass
   * for this layout passes 0.
   */
  protected ActivitySubscriberBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View line, ImageView subscribeImgReturn, RelativeLayout subscribeTitleLayout,
      TextView subscribeTvLogin, PagerSlidingTabStrip tabIndex, ViewPager viewpager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.line = line;
    this.subscribeImgReturn = subscribeImgReturn;
    this.subscribeTitleLayout = subscribeTitleLayout;
    this.subscribeTvLogin = subscribeTvLogin;
    this.tabIndex = tabIndex;
    this.viewpager = viewpager;
  }

  @NonNull
  public static ActivitySubscriberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Only the component is filled in here; root and attachToRoot pass through unchanged, so the
    // new view is attached to root only when attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivitySubscriberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The explicit type argument lets inflateInternal return the typed binding for this layout
    // without a cast at the call site.
    return ViewDataBinding.<ActivitySubscriberBinding>inflateInternal(inflater, R.layout.activity_subscriber, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySubscriberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivitySubscriberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false returns a detached root view whose layout params are
    // not resolved against any container.
    return ViewDataBinding.<ActivitySubscriberBinding>inflateInternal(inflater, R.layout.activity_subscriber, null, false, component);
  }

  public static ActivitySubscriberBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySubscriberBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind returns a plain ViewDataBinding for the given view and layout id, so the cast
    // narrows it to this type.
    return (ActivitySubscriberBinding)bind(component, view, R.layout.activity_subscriber);
  }
}
