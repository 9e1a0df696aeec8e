/*
 * One post of a user's feed: the post itself and the comments under it. Serializable because a post
 * is handed to its detail page in a Bundle.
 */
package com.o2o.manager.bean.response;

import com.o2o.manager.bean.Comment;
import com.o2o.manager.bean.Dynamic;
import java.io.Serializable;
import java.util.List;

public class FriendDynamicReponse implements Serializable {
	private static final long serialVersionUID = 1L;
	private Dynamic dynamic;
	private List<Comment> comment;

	public Dynamic getDynamic() {
		return dynamic;
	}

	public List<Comment> getComment() {
		return comment;
	}
}
