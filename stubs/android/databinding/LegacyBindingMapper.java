// Stands in for the old Android data-binding runtime (android.databinding names), which the
// registry does not serve; written from this project's callers, not from the library's source.
package android.databinding;

import android.view.View;

import androidx.databinding.DataBinderMapper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Binds the hand-written bindings that extend {@link ViewDataBinding} (FragmentCarArchivesBinding,
 * HomeQuickGetCarBinding, MaintabTabBinding), whose layouts the app's mapper does not list. The
 * old runtime found them through an app-generated mapper; here they are found by the same naming
 * rule: layout maintab_tab (root tagged "layout/maintab_tab_0") is bound by the public static
 * {@code bind(View, DataBindingComponent)} of com.calbedor.usedcar.databinding.MaintabTabBinding.
 * androidx.databinding.DataBindingUtil loads this mapper by name after the app's mapper, so it
 * only sees layouts no other mapper took.
 */
public class LegacyBindingMapper extends DataBinderMapper {

  /** Package of the app's binding classes. */
  private static final String BINDING_PACKAGE = "com.calbedor.usedcar.databinding";

  /** bind methods found so far, by layout id. */
  private final Map<Integer, Method> mBindMethods = new ConcurrentHashMap<Integer, Method>();

  /** Layout ids found to have no old-style binding. */
  private final Map<Integer, Boolean> mNotLegacy = new ConcurrentHashMap<Integer, Boolean>();

  /** Root tags bound so far, with their layout ids, for {@link #getLayoutId}. */
  private final Map<String, Integer> mLayoutIds = new ConcurrentHashMap<String, Integer>();

  public LegacyBindingMapper() {
  }

  @Override
  public androidx.databinding.ViewDataBinding getDataBinder(
      androidx.databinding.DataBindingComponent bindingComponent, View view, int layoutId) {
    if (mNotLegacy.containsKey(layoutId)) {
      return null;
    }
    Method bind = mBindMethods.get(layoutId);
    if (bind == null) {
      bind = findBindMethod(view.getResources().getResourceEntryName(layoutId));
      if (bind == null) {
        mNotLegacy.put(layoutId, Boolean.TRUE);
        return null;
      }
      mBindMethods.put(layoutId, bind);
    }
    Object rootTag = view.getTag();
    // The binding's bind() checks the root tag itself and throws if it is not this layout's.
    ViewDataBinding binding = invoke(bind, view, toOldComponent(bindingComponent));
    mLayoutIds.put((String) rootTag, layoutId);
    return binding;
  }

  /** The hand-written bindings all have a single root view; merge layouts are not theirs. */
  @Override
  public androidx.databinding.ViewDataBinding getDataBinder(
      androidx.databinding.DataBindingComponent bindingComponent, View[] views, int layoutId) {
    return null;
  }

  /** Layout id of a root tag this mapper has bound, or 0. */
  @Override
  public int getLayoutId(String tag) {
    Integer layoutId = tag == null ? null : mLayoutIds.get(tag);
    return layoutId == null ? 0 : layoutId;
  }

  /** The hand-written bindings declare no layout variables, so no BR id is theirs. */
  @Override
  public String convertBrIdToString(int id) {
    return null;
  }

  /** "maintab_tab" gives "MaintabTabBinding". */
  private static String bindingClassName(String layoutName) {
    StringBuilder name = new StringBuilder(layoutName.length() + 7);
    boolean upper = true;
    for (int i = 0; i < layoutName.length(); i++) {
      char c = layoutName.charAt(i);
      if (c == '_') {
        upper = true;
      } else {
        name.append(upper ? Character.toUpperCase(c) : c);
        upper = false;
      }
    }
    return name.append("Binding").toString();
  }

  /** The static bind(View, DataBindingComponent) of the layout's old-style binding, or null. */
  private static Method findBindMethod(String layoutName) {
    String className = BINDING_PACKAGE + "." + bindingClassName(layoutName);
    Class<?> bindingClass;
    try {
      bindingClass = Class.forName(className);
    } catch (ClassNotFoundException e) {
      return null;
    }
    if (!ViewDataBinding.class.isAssignableFrom(bindingClass)) {
      // An androidx binding: its layout is the app mapper's business, not ours.
      return null;
    }
    Method bind;
    try {
      bind = bindingClass.getMethod("bind", View.class, DataBindingComponent.class);
    } catch (NoSuchMethodException e) {
      throw new IllegalStateException(className + " has no bind(View, DataBindingComponent)", e);
    }
    if (!Modifier.isStatic(bind.getModifiers())
        || !bindingClass.isAssignableFrom(bind.getReturnType())) {
      throw new IllegalStateException(className + ".bind must be static and return the binding");
    }
    return bind;
  }

  private static ViewDataBinding invoke(Method bind, View view, DataBindingComponent component) {
    try {
      return (ViewDataBinding) bind.invoke(null, view, component);
    } catch (InvocationTargetException e) {
      Throwable cause = e.getCause();
      if (cause instanceof RuntimeException) {
        throw (RuntimeException) cause;
      }
      if (cause instanceof Error) {
        throw (Error) cause;
      }
      throw new IllegalStateException("Binding " + view + " failed", cause);
    } catch (IllegalAccessException e) {
      throw new IllegalStateException("Cannot call " + bind, e);
    }
  }

  private static DataBindingComponent toOldComponent(
      androidx.databinding.DataBindingComponent component) {
    if (component == null || component instanceof DataBindingComponent) {
      return (DataBindingComponent) component;
    }
    throw new IllegalArgumentException("The old-style bindings need a component implementing "
        + DataBindingComponent.class.getName() + ", got " + component.getClass().getName());
  }
}
