// Stands in for the Android data-binding runtime (androidx.databinding), which the registry does not
// serve; written from this project's callers, not from the library's source.
package androidx.databinding;

import android.view.View;

import java.util.Collections;
import java.util.List;

/**
 * Maps a layout id and its inflated root view(s) to the binding class of that layout. Each module
 * has one implementation (com.calbedor.usedcar.DataBinderMapperImpl, the base-adapters mapper);
 * {@link MergedDataBinderMapper} asks them in turn. A mapper returns null / 0 for layouts and tags
 * that are not its own.
 */
public abstract class DataBinderMapper {

  /** Binds a layout with a single root view, or returns null if the layout is not this mapper's. */
  public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId);

  /** Binds a layout whose root is a merge tag (several root views), or returns null. */
  public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent,
      View[] views, int layoutId);

  /** Layout id for a root tag such as "layout/setting_0", or 0 when unknown. */
  public abstract int getLayoutId(String tag);

  /** Name of a BR id, or null when this mapper does not know it. */
  public abstract String convertBrIdToString(int id);

  /**
   * Mappers of the modules this one depends on. A mapper whose module depends on no other binding
   * module keeps this default, which lists none.
   */
  public List<DataBinderMapper> collectDependencies() {
    return Collections.emptyList();
  }
}
