/*
 * Logging contract with verbose, debug, info, warning and error levels. Each level takes a tag
 * string and a message, optionally a throwable, and returns an int.
 */
package com.o2o.manager.slidepictures;

public interface Logger {

    public int v(String string, String msg);

    public int v(String string, String msg, Throwable throwable);

    public int d(String string, String msg);

    public int d(String string, String msg, Throwable throwable);

    public int i(String string, String msg);

    public int i(String string, String msg, Throwable throwable);

    public int w(String string, String msg);

    public int w(String string, String msg, Throwable throwable);

    public int e(String string, String msg);

    public int e(String string, String msg, Throwable throwable);
}
