/*
 * Reply to a monthly ranking request: resBody holds my own place (managerRanking) and one page of
 * rankingList. Every value is text as the server sends it, including ranks and manager ids.
 */
package com.o2o.manager.bean;

import java.util.List;

public class PaiHnagBnagOInfo {
	private ResBody resBody;

	public static class ResBody {
		private PaiHangO managerRanking;
		private List<PaiHangO> rankingList;

		public PaiHangO getManagerRanking() {
			return managerRanking;
		}

		public List<PaiHangO> getRankingList() {
			return rankingList;
		}
	}

	public static class PaiHangO {
		private String ranking;
		private String managerUserId;
		private String relName;
		private String outletsName;
		private String orderAmount;
		private String updateTimeStr;

		public String getRanking() {
			return ranking;
		}

		public String getManagerUserId() {
			return managerUserId;
		}

		public String getRelName() {
			return relName;
		}

		public String getOutletsName() {
			return outletsName;
		}

		public String getOrderAmount() {
			return orderAmount;
		}

		public String getUpdateTimeStr() {
			return updateTimeStr;
		}
	}

	public ResBody getResBody() {
		return resBody;
	}
}
