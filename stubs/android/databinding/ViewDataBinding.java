// Stands in for the old Android data-binding runtime (android.databinding names), which the
// registry does not serve; written from this project's callers, not from the library's source.
package android.databinding;

import android.view.View;

/**
 * Old name of the binding base class, extended by the hand-written bindings
 * (FragmentCarArchivesBinding, HomeQuickGetCarBinding, MaintabTabBinding). All behaviour
 * (mapBindings, setRootTag, requestRebind, executePendingBindings, IncludedLayouts) comes from
 * androidx.databinding.ViewDataBinding, so old and new bindings are interchangeable at run time.
 * {@link LegacyBindingMapper} binds the subclasses of this class.
 */
public abstract class ViewDataBinding extends androidx.databinding.ViewDataBinding {

  protected ViewDataBinding(DataBindingComponent bindingComponent, View root, int localFieldCount) {
    super(bindingComponent, root, localFieldCount);
  }
}
