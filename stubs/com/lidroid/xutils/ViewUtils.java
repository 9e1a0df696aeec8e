/*
 * Stands in for xUtils 2's com.lidroid.xutils.ViewUtils: fills @ViewInject fields with the views
 * of their ids and binds @OnClick and @OnRadioGroupCheckedChange methods as listeners of the
 * views they name. Fields and methods of the handler's own class and of its app superclasses
 * are bound; ids that the layout lacks are skipped.
 */
package com.lidroid.xutils;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.RadioGroup;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnRadioGroupCheckedChange;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ViewUtils {
	private static final String TAG = "ViewUtils";

	public static void inject(Activity activity) {
		inject(activity, activity.getWindow().getDecorView());
	}

	public static void inject(Object handler, View root) {
		for (Class<?> c = handler.getClass(); c != null && !c.getName().startsWith("android.")
				&& !c.getName().startsWith("java."); c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				ViewInject inject = field.getAnnotation(ViewInject.class);
				View view = inject == null ? null : root.findViewById(inject.value());
				if (view != null) {
					try {
						field.setAccessible(true);
						field.set(handler, view);
					} catch (Exception e) {
						Log.e(TAG, "cannot inject " + field, e);
					}
				}
			}
			for (Method method : c.getDeclaredMethods()) {
				OnClick click = method.getAnnotation(OnClick.class);
				if (click != null) {
					for (int id : click.value()) {
						View view = root.findViewById(id);
						if (view != null) {
							view.setOnClickListener(new ClickListener(handler, method));
						}
					}
				}
				OnRadioGroupCheckedChange checked = method.getAnnotation(OnRadioGroupCheckedChange.class);
				if (checked != null) {
					for (int id : checked.value()) {
						View view = root.findViewById(id);
						if (view instanceof RadioGroup) {
							((RadioGroup) view).setOnCheckedChangeListener(new ClickListener(handler, method));
						}
					}
				}
			}
		}
	}

	/** Calls the bound method with the listener's arguments. */
	private static class ClickListener implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
		private final Object handler;
		private final Method method;

		ClickListener(Object handler, Method method) {
			this.handler = handler;
			this.method = method;
			method.setAccessible(true);
		}

		@Override
		public void onClick(View v) {
			call(v);
		}

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			call(group, checkedId);
		}

		private void call(Object... args) {
			try {
				method.invoke(handler, args);
			} catch (InvocationTargetException e) {
				Throwable cause = e.getCause();
				if (cause instanceof RuntimeException) {
					throw (RuntimeException) cause;
				}
				throw new RuntimeException(cause);
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		}
	}
}
