/*
 * Holder for the screen-size helpers used by the group screens; DensityUtil converts dp to pixels
 * with the device's density.
 */
package com.o2o.manager.view.custom;

import android.content.Context;

public class Util {

	public static class DensityUtil {

		/** dp to px, rounded: 20dp at density 3 gives 60px. */
		public static int dip2px(Context context, float dpValue) {
			return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
		}
	}
}
