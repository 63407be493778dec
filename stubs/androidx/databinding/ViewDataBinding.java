// Stands in for the Android data-binding runtime (androidx.databinding), which the registry does not
// serve; written from this project's callers, not from the library's source.
package androidx.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of every binding class in the project. A binding is built from the root of its inflated
 * layout: {@link #mapBindings} collects the views the binding needs into slots, the subclass keeps
 * them in fields, {@link #setRootTag} attaches the binding to the root view, and
 * {@link #requestRebind} schedules {@link #executeBindings}.
 */
public abstract class ViewDataBinding {

  /** Tag prefix of views that a layout expression refers to; the number after it is the slot. */
  private static final String BINDING_TAG_PREFIX = "binding_";

  /** Tag prefix of a layout root, e.g. "layout/setting_0" (or "layout-land/..."). */
  private static final String LAYOUT_TAG_PREFIX = "layout";

  protected final DataBindingComponent mBindingComponent;

  private final View mRoot;

  private final Runnable mRebindRunnable = new Runnable() {
    @Override
    public void run() {
      synchronized (ViewDataBinding.this) {
        mRebindPosted = false;
      }
      executePendingBindings();
    }
  };

  private boolean mRebindPosted;

  private boolean mIsExecutingPendingBindings;

  private boolean mRebindRequestedWhileExecuting;

  /**
   * @param localFieldCount number of observable fields the binding listens to. Every binding in
   *     this project declares 0 (none registers observables), so no listener slots are kept.
   */
  protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
    if (localFieldCount < 0) {
      throw new IllegalArgumentException("localFieldCount must not be negative: " + localFieldCount);
    }
    mBindingComponent = checkAndCastToBindingComponent(bindingComponent);
    mRoot = root;
  }

  private static DataBindingComponent checkAndCastToBindingComponent(Object bindingComponent) {
    if (bindingComponent == null || bindingComponent instanceof DataBindingComponent) {
      return (DataBindingComponent) bindingComponent;
    }
    throw new IllegalArgumentException("The binding component must implement "
        + DataBindingComponent.class.getName() + ", got " + bindingComponent.getClass().getName());
  }

  /** The outermost view of the layout this binding was made from. */
  public View getRoot() {
    return mRoot;
  }

  /** Marks every expression dirty and schedules a rebind. */
  public abstract void invalidateAll();

  /** True while some expression still has to be written to the views. */
  public abstract boolean hasPendingBindings();

  /** Sets the layout variable {@code variableId}; false when the layout has no such variable. */
  public abstract boolean setVariable(int variableId, Object value);

  /** Called when observable field {@code localFieldId} changed; true if a rebind is needed. */
  protected abstract boolean onFieldChange(int localFieldId, Object object, int fieldId);

  /** Writes the dirty expressions to the views. */
  protected abstract void executeBindings();

  /**
   * Runs the pending bindings now, on the calling thread. A request made while bindings are being
   * executed (e.g. a listener setting a variable) runs once more right after, instead of
   * recursing.
   */
  public void executePendingBindings() {
    if (mIsExecutingPendingBindings) {
      mRebindRequestedWhileExecuting = true;
      return;
    }
    mIsExecutingPendingBindings = true;
    try {
      do {
        mRebindRequestedWhileExecuting = false;
        if (!hasPendingBindings()) {
          break;
        }
        executeBindings();
      } while (mRebindRequestedWhileExecuting);
    } finally {
      mIsExecutingPendingBindings = false;
    }
  }

  /**
   * Schedules {@link #executeBindings}: posted to the root view once (repeated requests before it
   * runs collapse into one) when the root is attached to a window, run at once otherwise, since a
   * detached view would hold the posted work until it is attached.
   */
  protected void requestRebind() {
    if (mRoot.getWindowToken() != null) {
      synchronized (this) {
        if (mRebindPosted) {
          return;
        }
        mRebindPosted = true;
      }
      mRoot.post(mRebindRunnable);
    } else {
      executePendingBindings();
    }
  }

  /**
   * Attaches this binding to its root view. The root's layout tag has already been read and
   * cleared by the subclass, so the binding is kept as the plain view tag (the runtime has no
   * resource id of its own for a keyed tag).
   */
  protected void setRootTag(View view) {
    view.setTag(this);
  }

  private static ViewDataBinding bindingOf(View view) {
    Object tag = view.getTag();
    return tag instanceof ViewDataBinding ? (ViewDataBinding) tag : null;
  }

  /** Inflates a layout through {@link DataBindingUtil}; used by the bindings' inflate methods. */
  protected static <T extends ViewDataBinding> T inflateInternal(LayoutInflater inflater,
      int layoutId, ViewGroup parent, boolean attachToParent, Object bindingComponent) {
    return DataBindingUtil.<T>inflate(inflater, layoutId, parent, attachToParent,
        checkAndCastToBindingComponent(bindingComponent));
  }

  /** Binds an already inflated root of {@code layoutId} through the mappers. */
  protected static ViewDataBinding bind(Object bindingComponent, View view, int layoutId) {
    return DataBindingUtil.<ViewDataBinding>bind(checkAndCastToBindingComponent(bindingComponent),
        view, layoutId);
  }

  /**
   * Collects the views of a layout into {@code numBindings} slots: the root by its layout tag,
   * views with a "binding_N" tag into slot N, views whose id is in {@code viewsWithIds} into the
   * slot mapped to that id, and included layouts (per {@code includes}) as their own bindings.
   */
  protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root,
      int numBindings, IncludedLayouts includes, SparseIntArray viewsWithIds) {
    Object[] bindings = new Object[numBindings];
    mapView(bindingComponent, root, bindings, includes, viewsWithIds, true);
    return bindings;
  }

  private static void mapView(DataBindingComponent bindingComponent, View view, Object[] bindings,
      IncludedLayouts includes, SparseIntArray viewsWithIds, boolean isRoot) {
    if (!isRoot && bindingOf(view) != null) {
      // Already the root of another binding: its views belong to that binding.
      return;
    }
    int index = -1;
    Object tag = view.getTag();
    if (tag instanceof String) {
      String tagText = (String) tag;
      if (isRoot && tagText.startsWith(LAYOUT_TAG_PREFIX)) {
        index = trailingNumber(tagText);
      } else if (tagText.startsWith(BINDING_TAG_PREFIX)) {
        index = Integer.parseInt(tagText.substring(BINDING_TAG_PREFIX.length()));
      }
    }
    if (index < 0 && viewsWithIds != null) {
      int id = view.getId();
      if (id != View.NO_ID) {
        index = viewsWithIds.get(id, -1);
      }
    }
    if (index >= 0 && bindings[index] == null) {
      bindings[index] = view;
    }
    if (!(view instanceof ViewGroup)) {
      return;
    }
    ViewGroup group = (ViewGroup) view;
    String[] includedLayouts = null;
    if (includes != null && index >= 0 && index < includes.layouts.length) {
      includedLayouts = includes.layouts[index];
    }
    int childCount = group.getChildCount();
    int i = 0;
    while (i < childCount) {
      View child = group.getChildAt(i);
      String includedName = includedLayouts == null ? null : includeRootName(child.getTag(), 0);
      int entry = includedName == null ? -1
          : freeIncludeEntry(includedLayouts, includes.indexes[index], includedName, bindings);
      if (entry < 0) {
        mapView(bindingComponent, child, bindings, includes, viewsWithIds, false);
        i++;
        continue;
      }
      // An included <merge> layout adds several roots tagged layout/name_0, _1, ... in a row.
      int end = i + 1;
      while (end < childCount
          && includedName.equals(includeRootName(group.getChildAt(end).getTag(), end - i))) {
        end++;
      }
      int slot = includes.indexes[index][entry];
      int layoutId = includes.layoutIds[index][entry];
      if (end - i == 1) {
        bindings[slot] = DataBindingUtil.bind(bindingComponent, child, layoutId);
      } else {
        View[] roots = new View[end - i];
        for (int k = 0; k < roots.length; k++) {
          roots[k] = group.getChildAt(i + k);
        }
        bindings[slot] = DataBindingUtil.bind(bindingComponent, roots, layoutId);
      }
      i = end;
    }
  }

  /** Number after the last '_' of a tag, e.g. 0 for "layout/setting_0"; -1 if there is none. */
  private static int trailingNumber(String tag) {
    int underscore = tag.lastIndexOf('_');
    if (underscore < 0 || underscore == tag.length() - 1) {
      return -1;
    }
    for (int i = underscore + 1; i < tag.length(); i++) {
      if (!Character.isDigit(tag.charAt(i))) {
        return -1;
      }
    }
    return Integer.parseInt(tag.substring(underscore + 1));
  }

  /**
   * Layout name of an include root tagged "layout/NAME_position" with the given position, or
   * null when the tag is anything else.
   */
  private static String includeRootName(Object tag, int position) {
    if (!(tag instanceof String)) {
      return null;
    }
    String tagText = (String) tag;
    int slash = tagText.indexOf('/');
    int underscore = tagText.lastIndexOf('_');
    if (!tagText.startsWith(LAYOUT_TAG_PREFIX) || slash < 0 || underscore <= slash
        || trailingNumber(tagText) != position) {
      return null;
    }
    return tagText.substring(slash + 1, underscore);
  }

  /** First include entry for {@code name} whose slot is still empty, or -1. */
  private static int freeIncludeEntry(String[] names, int[] slots, String name, Object[] bindings) {
    for (int j = 0; j < names.length; j++) {
      if (name.equals(names[j]) && bindings[slots[j]] == null) {
        return j;
      }
    }
    return -1;
  }

  /**
   * For each binding slot that is a ViewGroup containing &lt;include&gt;s: the included layout
   * names, the slots their bindings go to, and their layout ids.
   */
  protected static class IncludedLayouts {
    public final String[][] layouts;
    public final int[][] indexes;
    public final int[][] layoutIds;

    public IncludedLayouts(int bindingCount) {
      layouts = new String[bindingCount][];
      indexes = new int[bindingCount][];
      layoutIds = new int[bindingCount][];
    }

    public void setIncludes(int index, String[] layouts, int[] indexes, int[] layoutIds) {
      if (layouts.length != indexes.length || layouts.length != layoutIds.length) {
        throw new IllegalArgumentException("includes of slot " + index + " differ in length");
      }
      this.layouts[index] = layouts;
      this.indexes[index] = indexes;
      this.layoutIds[index] = layoutIds;
    }
  }
}
