package com.o2o.manager.net;

/**
 * T is the type of the parsed reply; code that implements the raw interface gets an Object.
 */
public interface onResultListener<T> {
	
	void onGetData(T data, int where);
	void onFailure(int where);
	
}
