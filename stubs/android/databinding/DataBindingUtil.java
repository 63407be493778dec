// Stands in for the old Android data-binding runtime (android.databinding names), which the
// registry does not serve; written from this project's callers, not from the library's source.
package android.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;

/**
 * Old name of DataBindingUtil, used by MenuView, CarArchivesView, HomeLoanView,
 * HomeQuickGetCarView and the hand-written bindings. It delegates to
 * androidx.databinding.DataBindingUtil, whose mapper chain also binds the hand-written
 * android.databinding bindings (see {@link LegacyBindingMapper}).
 */
public class DataBindingUtil {

  private DataBindingUtil() {
  }

  /**
   * The shared default component. It must implement this old interface to be handed to the old
   * bindings; an androidx-only component set by the app is reported instead of being dropped.
   */
  public static DataBindingComponent getDefaultComponent() {
    androidx.databinding.DataBindingComponent component =
        androidx.databinding.DataBindingUtil.getDefaultComponent();
    if (component == null || component instanceof DataBindingComponent) {
      return (DataBindingComponent) component;
    }
    throw new IllegalStateException("The default binding component "
        + component.getClass().getName() + " does not implement "
        + DataBindingComponent.class.getName());
  }

  public static <T extends androidx.databinding.ViewDataBinding> T inflate(LayoutInflater inflater,
      int layoutId, ViewGroup parent, boolean attachToParent) {
    return androidx.databinding.DataBindingUtil.<T>inflate(inflater, layoutId, parent,
        attachToParent);
  }

  public static <T extends androidx.databinding.ViewDataBinding> T inflate(LayoutInflater inflater,
      int layoutId, ViewGroup parent, boolean attachToParent,
      DataBindingComponent bindingComponent) {
    return androidx.databinding.DataBindingUtil.<T>inflate(inflater, layoutId, parent,
        attachToParent, bindingComponent);
  }
}
