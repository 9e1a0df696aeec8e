/*
 * The detail of one score entry (queryByIdDate), handed to AddScoreFragment as Serializable. No
 * code reads a member of it yet.
 */
package com.o2o.manager.bean;

import java.io.Serializable;

public class AddScoreDetail implements Serializable {
	private static final long serialVersionUID = 1L;
}
