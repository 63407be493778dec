/*
 * Exposes the two views of the fragment_wallet layout, a FrameLayout and a LoadingStateLayout,
 * along with static factories that inflate that layout or bind an existing view to it. Every
 * inflate and bindTo form ends in ViewDataBinding.inflateInternal or bind with the same layout id.
 * The forms without a component use DataBindingUtil.getDefaultComponent(). A subclass fills both
 * final fields once through the protected constructor.
 */
package com.calbedor.usedcar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.calbedor.usedcar.R;
import com.calbedor.usedcar.ucview.LoadingStateLayout;

public abstract class FragmentWalletBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout layoutWeb;

  /**
   * An app view class, so the layout must declare this exact class for the subclass's cast to
   * succeed.
   */
  @NonNull
  public final LoadingStateLayout loadingState;

  /**
   * Stores the two views by position after the superclass has recorded the component, root and
   * field count.
   */
  protected FragmentWalletBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout layoutWeb, LoadingStateLayout loadingState) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layoutWeb = layoutWeb;
    this.loadingState = loadingState;
  }

  @NonNull
  public static FragmentWalletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component; root and attachToRoot behave as in LayoutInflater.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentWalletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentWalletBinding>inflateInternal(inflater, R.layout.fragment_wallet, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentWalletBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentWalletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root with attachToRoot false leaves attaching binding.getRoot() to the caller.
    return ViewDataBinding.<FragmentWalletBinding>inflateInternal(inflater, R.layout.fragment_wallet, null, false, component);
  }

  public static FragmentWalletBinding bindTo(@NonNull View view) {
    return bindTo(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentWalletBinding bindTo(@NonNull View view, @Nullable Object component) {
    // The layout id selects the binding built for view, and the result is cast to this type.
    return (FragmentWalletBinding)bind(component, view, R.layout.fragment_wallet);
  }
}
