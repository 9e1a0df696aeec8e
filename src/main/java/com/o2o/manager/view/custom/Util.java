/*
 * Holder for the screen-size helpers used by the group screens; DensityUtil is the app's
 * com.o2o.manager.utils.DensityUtil under the name these screens use.
 */
package com.o2o.manager.view.custom;

public class Util {

	public static class DensityUtil extends com.o2o.manager.utils.DensityUtil {
	}
}
