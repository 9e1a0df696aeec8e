/*
 * Pairs a server time with a local start time as two boxed Long values. The class only stores them
 * and computes nothing from them, and both read back null until set.
 */
package com.o2o.manager.entity;

public class MessageTimeProcess {
	
	private Long 	servertime;					//服务器时间
	
	private Long		local_begin_time;			//本地时间
	
	public Long getServertime() {
		return servertime;
	}
	public void setServertime(Long servertime) {
		this.servertime = servertime;
	}
	public Long getLocal_begin_time() {
		return local_begin_time;
	}
	public void setLocal_begin_time(Long local_begin_time) {
		this.local_begin_time = local_begin_time;
	}

}
