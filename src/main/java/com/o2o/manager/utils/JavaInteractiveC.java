/*
 * Declares one native string-to-int method; this class loads no library itself.
 */
package com.o2o.manager.utils;

public class JavaInteractiveC {

	public native int javaStringtoInt(String str);  

}
