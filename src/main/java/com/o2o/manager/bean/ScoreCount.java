/*
 * Serializable pair of float point totals, accumulated and consumed. It declares no
 * serialVersionUID, so the stream id is computed from the class shape.
 */
package com.o2o.manager.bean;

import java.io.Serializable;

public class ScoreCount implements Serializable {
	// 累计积分
	private float accumulativeIntegral;
	// 消费积分
	private float consumptIonntegral;

	public float getAccumulativeIntegral() {
		return accumulativeIntegral;
	}

	public void setAccumulativeIntegral(float accumulativeIntegral) {
		this.accumulativeIntegral = accumulativeIntegral;
	}

	public float getConsumptIonntegral() {
		return consumptIonntegral;
	}

	public void setConsumptIonntegral(float consumptIonntegral) {
		this.consumptIonntegral = consumptIonntegral;
	}

	

}
