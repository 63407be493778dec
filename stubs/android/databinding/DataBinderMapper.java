// Stands in for the old Android data-binding runtime (android.databinding names), which the
// registry does not serve; written from this project's callers, not from the library's source.
package android.databinding;

import android.view.View;

import java.util.Collections;
import java.util.List;

/**
 * Old name of the per-module mapper base class, extended by com.calbedor.ucbrand's mapper. Same
 * contract as androidx.databinding.DataBinderMapper, with the old binding types: null / 0 mean
 * "not this mapper's layout".
 */
public abstract class DataBinderMapper {

  public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId);

  public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent,
      View[] views, int layoutId);

  public abstract int getLayoutId(String tag);

  public abstract String convertBrIdToString(int id);

  /** Mappers of the modules this one depends on; a module depending on none keeps this default. */
  public List<DataBinderMapper> collectDependencies() {
    return Collections.emptyList();
  }
}
