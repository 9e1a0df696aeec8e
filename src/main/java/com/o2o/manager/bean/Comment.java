/*
 * One comment under a post: who wrote it, what, and when (the date text the server sends).
 * Serializable with the post that holds it.
 */
package com.o2o.manager.bean;

import java.io.Serializable;

public class Comment implements Serializable {
	private static final long serialVersionUID = 1L;
	private String relname;
	private String commentsContent;
	private String commentsDate;

	public String getRelname() {
		return relname;
	}

	public String getCommentsContent() {
		return commentsContent;
	}

	public String getCommentsDate() {
		return commentsDate;
	}
}
