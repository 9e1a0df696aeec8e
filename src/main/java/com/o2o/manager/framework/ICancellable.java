package com.o2o.manager.framework;

/**
 * A cancelable task
 * 
 */
public interface ICancellable {
    boolean isCancelled();

    void cancel();
}
