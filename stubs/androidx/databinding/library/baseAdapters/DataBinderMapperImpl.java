// Stands in for the Android data-binding runtime (the base-adapters library's mapper), which the
// registry does not serve; written from this project's callers, not from the library's source.
package androidx.databinding.library.baseAdapters;

import android.util.SparseArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Mapper of the base-adapters library, listed by the app's mapper in collectDependencies(). That
 * library contributes binding adapters but no layouts, so it binds no view and knows no tag; its
 * only BR id is 0, "_all".
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  private static final SparseArray<String> BR_NAMES = new SparseArray<String>(1);

  static {
    BR_NAMES.put(0, "_all");
  }

  /** No layout belongs to this library, so every layout is left to the other mappers. */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    return null;
  }

  /** No layout belongs to this library, so every layout is left to the other mappers. */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    return null;
  }

  /** No tag belongs to this library: 0 is the "unknown" answer. */
  @Override
  public int getLayoutId(String tag) {
    return 0;
  }

  @Override
  public String convertBrIdToString(int id) {
    return BR_NAMES.get(id);
  }
}
