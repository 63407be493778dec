// Stands in for the Android data-binding runtime (androidx.databinding), which the registry does not
// serve; written from this project's callers, not from the library's source.
package androidx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Inflates layouts and binds them through the project's mappers. The mapper chain is built on first
 * use: the app's own mapper (loaded by name, with its collectDependencies()), then the mapper for
 * the hand-written bindings that still use the old android.databinding names.
 */
public class DataBindingUtil {

  /** The app module's generated-style mapper. */
  static final String APP_MAPPER_CLASS = "com.calbedor.usedcar.DataBinderMapperImpl";

  /** Binds the few hand-written bindings that extend android.databinding.ViewDataBinding. */
  static final String LEGACY_MAPPER_CLASS = "android.databinding.LegacyBindingMapper";

  private static volatile DataBinderMapper sMapper;

  private static volatile DataBindingComponent sDefaultComponent;

  private DataBindingUtil() {
  }

  private static DataBinderMapper mapper() {
    DataBinderMapper mapper = sMapper;
    if (mapper == null) {
      synchronized (DataBindingUtil.class) {
        mapper = sMapper;
        if (mapper == null) {
          MergedDataBinderMapper merged = new MergedDataBinderMapper();
          merged.addMapper(APP_MAPPER_CLASS);
          merged.addMapper(LEGACY_MAPPER_CLASS);
          sMapper = mapper = merged;
        }
      }
    }
    return mapper;
  }

  /** The component used when a caller does not pass one; null until the app sets one. */
  public static DataBindingComponent getDefaultComponent() {
    return sDefaultComponent;
  }

  public static void setDefaultComponent(DataBindingComponent bindingComponent) {
    sDefaultComponent = bindingComponent;
  }

  /** Inflates {@code layoutId} and returns its binding, using the default component. */
  public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId,
      ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, layoutId, parent, attachToParent, sDefaultComponent);
  }

  /**
   * Inflates {@code layoutId} and returns its binding, or null when no mapper knows the layout.
   * With {@code attachToParent} the inflated views are the children added to {@code parent}.
   */
  public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId,
      ViewGroup parent, boolean attachToParent, DataBindingComponent bindingComponent) {
    boolean addedToParent = parent != null && attachToParent;
    int childrenBefore = addedToParent ? parent.getChildCount() : 0;
    View inflated = inflater.inflate(layoutId, parent, attachToParent);
    if (!addedToParent) {
      return bind(bindingComponent, inflated, layoutId);
    }
    int added = parent.getChildCount() - childrenBefore;
    if (added == 1) {
      return bind(bindingComponent, parent.getChildAt(childrenBefore), layoutId);
    }
    View[] roots = new View[added];
    for (int i = 0; i < added; i++) {
      roots[i] = parent.getChildAt(childrenBefore + i);
    }
    return bind(bindingComponent, roots, layoutId);
  }

  @SuppressWarnings("unchecked")
  static <T extends ViewDataBinding> T bind(DataBindingComponent bindingComponent, View root,
      int layoutId) {
    return (T) mapper().getDataBinder(bindingComponent, root, layoutId);
  }

  @SuppressWarnings("unchecked")
  static <T extends ViewDataBinding> T bind(DataBindingComponent bindingComponent, View[] roots,
      int layoutId) {
    return (T) mapper().getDataBinder(bindingComponent, roots, layoutId);
  }
}
