/*
 * Stand-in for xUtils 2 (com.lidroid.xutils), written for this project: fills an activity's
 * @ViewInject fields from its content view.
 */
package com.lidroid.xutils;

import android.app.Activity;

import com.lidroid.xutils.view.annotation.ViewInject;

import java.lang.reflect.Field;

public class ViewUtils {

    /**
     * Sets every @ViewInject field declared by the activity's class, private ones included, to
     * activity.findViewById(id). The content view must already be set.
     */
    public static void inject(Activity activity) {
        // Only declared @ViewInject fields are set here; xUtils's inject also applies @ContentView
        // and event annotations such as @OnClick.
        for (Field field : activity.getClass().getDeclaredFields()) {
            ViewInject inject = field.getAnnotation(ViewInject.class);
            if (inject != null) {
                field.setAccessible(true);
                try {
                    field.set(activity, activity.findViewById(inject.value()));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
