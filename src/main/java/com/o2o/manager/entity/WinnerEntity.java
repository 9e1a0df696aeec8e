/*
 * Request for the winners of a stage, sent encrypted.
 */
package com.o2o.manager.entity;

public class WinnerEntity {
	private int stagesNumber;

	public void setStagesNumber(int stagesNumber) {
		this.stagesNumber = stagesNumber;
	}
}
