/*
 * Stands in for xUtils 2's com.lidroid.xutils.view.annotation.event.OnRadioGroupCheckedChange:
 * ViewUtils.inject sets the marked method, taking (RadioGroup, int checkedId), as the checked
 * change listener of each named RadioGroup.
 */
package com.lidroid.xutils.view.annotation.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface OnRadioGroupCheckedChange {
	int[] value();
}
