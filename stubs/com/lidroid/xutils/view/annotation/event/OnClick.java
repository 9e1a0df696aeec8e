/*
 * Stands in for xUtils 2's com.lidroid.xutils.view.annotation.event.OnClick: ViewUtils.inject
 * sets the marked method, taking the clicked View, as the click listener of each named view.
 */
package com.lidroid.xutils.view.annotation.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface OnClick {
	int[] value();
}
