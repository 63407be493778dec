/*
 * Resolves data-binding classes for the single layout ucbrand_hotbrand_item by matching a layout
 * resource id and the root view's tag to its binding implementation. LAYOUT_CODES turns resource
 * ids into local codes, and LayoutIdHolder maps tags back to resource ids. BrIdHolder maps
 * binding-resource ids to names, and collectDependencies adds one further mapper from the base
 * adapters library.
 */
package com.calbedor.ucbrand;

import android.databinding.ViewDataBinding;
import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  private static final int LAYOUT_UCBRAND_HOTBRAND_ITEM = 1;

  private static final SparseIntArray LAYOUT_CODES = new SparseIntArray(1);

  static {
    LAYOUT_CODES.put(R.layout.ucbrand_hotbrand_item, LAYOUT_UCBRAND_HOTBRAND_ITEM);
  }
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get returns 0 for an unknown key, so any layout other than
    // ucbrand_hotbrand_item skips the switch and yields null.
    int localizedLayoutId = LAYOUT_CODES.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_UCBRAND_HOTBRAND_ITEM: {
          // The tag must equal layout/ucbrand_hotbrand_item_0 exactly; a view carrying any other
          // tag throws instead of returning null.
          if("layout/ucbrand_hotbrand_item_0".equals(tag)) {
            return new com.calbedor.ucbrand.databinding.UcbrandHotbrandItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ucbrand_hotbrand_item is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = LAYOUT_CODES.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // No layout here is bound from several root views, so this switch has no cases and, after
      // the tag check, every call returns null.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = LayoutIdHolder.LAYOUT_IDS.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int id) {
    // SparseArray.get returns null for any id other than 0, which maps to _all.
    String tmpVal = BrIdHolder.BR_IDS.get(id);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  private static class LayoutIdHolder {
    static final HashMap<String, Integer> LAYOUT_IDS = new HashMap<String, Integer>(1);
  

    static {
      LAYOUT_IDS.put("layout/ucbrand_hotbrand_item_0", R.layout.ucbrand_hotbrand_item);
    }

  }

  private static class BrIdHolder {
    static final SparseArray<String> BR_IDS = new SparseArray<String>(2);
  

    static {
      BR_IDS.put(0, "_all");
    }

  }
}
