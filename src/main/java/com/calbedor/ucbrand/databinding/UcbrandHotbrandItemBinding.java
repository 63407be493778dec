package com.calbedor.ucbrand.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

/**
 * Typed handles for R.layout.ucbrand_hotbrand_item (the two rows of hot brands), in the old
 * data-binding names that ucbrand's mapper uses.
 */
public abstract class UcbrandHotbrandItemBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout llOneLineBrands;

  @NonNull
  public final LinearLayout llTwoLineBrands;

  protected UcbrandHotbrandItemBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
      LinearLayout llOneLineBrands, LinearLayout llTwoLineBrands) {
    super(bindingComponent, root, localFieldCount);
    this.llOneLineBrands = llOneLineBrands;
    this.llTwoLineBrands = llTwoLineBrands;
  }
}
