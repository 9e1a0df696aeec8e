/*
 * A notice that a post was removed: its text.
 */
package com.o2o.manager.bean;

public class RemoveDynamic {
	private String removeContent;

	public String getRemoveContent() {
		return removeContent;
	}
}
