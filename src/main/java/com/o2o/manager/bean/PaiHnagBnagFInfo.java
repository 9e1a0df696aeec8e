/*
 * Reply to a monthly ranking request: resBody holds my own place (managerRanking) and one page of
 * rankingList. Every value is text as the server sends it, including ranks and manager ids.
 */
package com.o2o.manager.bean;

import java.util.List;

public class PaiHnagBnagFInfo {
	private ResBody resBody;

	public static class ResBody {
		private PaiHangF managerRanking;
		private List<PaiHangF> rankingList;

		public PaiHangF getManagerRanking() {
			return managerRanking;
		}

		public List<PaiHangF> getRankingList() {
			return rankingList;
		}
	}

	public static class PaiHangF {
		private String ranking;
		private String managerUserId;
		private String relName;
		private String outletsName;
		private String friendsCount;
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

		public String getFriendsCount() {
			return friendsCount;
		}

		public String getUpdateTimeStr() {
			return updateTimeStr;
		}
	}

	public ResBody getResBody() {
		return resBody;
	}
}
