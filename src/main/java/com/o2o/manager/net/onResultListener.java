package com.o2o.manager.net;

public interface onResultListener {
	
	void onGetData(Object data, int where);
	void onFailure(int where);
	
}
