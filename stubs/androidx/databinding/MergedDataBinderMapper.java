// Stands in for the Android data-binding runtime (androidx.databinding), which the registry does not
// serve; written from this project's callers, not from the library's source.
package androidx.databinding;

import android.util.Log;
import android.view.View;

import java.lang.reflect.InvocationTargetException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Chains several {@link DataBinderMapper}s: every query goes to the mappers in the order they were
 * added and the first answer that is not "unknown" (null / 0) wins. Adding a mapper also adds the
 * mappers from its {@link DataBinderMapper#collectDependencies()}, each class only once.
 */
public class MergedDataBinderMapper extends DataBinderMapper {
  private static final String TAG = "MergedDataBinderMapper";

  private final List<DataBinderMapper> mMappers = new CopyOnWriteArrayList<DataBinderMapper>();

  private final Set<Class<? extends DataBinderMapper>> mAddedClasses =
      new HashSet<Class<? extends DataBinderMapper>>();

  /** Adds the mapper and, recursively, its dependencies; a class already present is skipped. */
  public void addMapper(DataBinderMapper mapper) {
    synchronized (mAddedClasses) {
      if (!mAddedClasses.add(mapper.getClass())) {
        return;
      }
      mMappers.add(mapper);
    }
    for (DataBinderMapper dependency : mapper.collectDependencies()) {
      addMapper(dependency);
    }
  }

  /**
   * Loads a mapper by class name and adds it. Returns false, after logging, only when the class is
   * not in the app (a module without bindings); any other failure to create it is thrown.
   */
  public boolean addMapper(String mapperClassName) {
    Class<?> found;
    try {
      found = Class.forName(mapperClassName);
    } catch (ClassNotFoundException e) {
      Log.w(TAG, "No data binder mapper class " + mapperClassName + "; its layouts cannot be bound");
      return false;
    }
    Class<? extends DataBinderMapper> mapperClass = found.asSubclass(DataBinderMapper.class);
    try {
      addMapper(mapperClass.getDeclaredConstructor().newInstance());
    } catch (InvocationTargetException e) {
      Throwable cause = e.getCause();
      if (cause instanceof RuntimeException) {
        throw (RuntimeException) cause;
      }
      if (cause instanceof Error) {
        throw (Error) cause;
      }
      throw new IllegalStateException("Cannot create " + mapperClassName, cause);
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException("Cannot create " + mapperClassName, e);
    }
    return true;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    for (DataBinderMapper mapper : mMappers) {
      ViewDataBinding binding = mapper.getDataBinder(bindingComponent, view, layoutId);
      if (binding != null) {
        return binding;
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    for (DataBinderMapper mapper : mMappers) {
      ViewDataBinding binding = mapper.getDataBinder(bindingComponent, views, layoutId);
      if (binding != null) {
        return binding;
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    for (DataBinderMapper mapper : mMappers) {
      int layoutId = mapper.getLayoutId(tag);
      if (layoutId != 0) {
        return layoutId;
      }
    }
    return 0;
  }

  @Override
  public String convertBrIdToString(int id) {
    for (DataBinderMapper mapper : mMappers) {
      String name = mapper.convertBrIdToString(id);
      if (name != null) {
        return name;
      }
    }
    return null;
  }
}
