package com.melrilio.atclibrary.base.annotation;

import android.view.View;

import com.melrilio.atclibrary.base.AHBaseView;

import java.lang.reflect.Field;

/** Binds the {@link ViewInject} fields of an AHBaseView (and its superclasses) to its views. */
public class ViewUtil {

    public static void injectBaseView(AHBaseView baseView) {
        View root = baseView.getRootView();
        for (Class<?> c = baseView.getClass(); c != null && c != AHBaseView.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                ViewInject inject = f.getAnnotation(ViewInject.class);
                if (inject == null) {
                    continue;
                }
                try {
                    f.setAccessible(true);
                    f.set(baseView, root.findViewById(inject.value()));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
