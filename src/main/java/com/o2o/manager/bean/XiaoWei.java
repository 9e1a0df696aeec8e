/*
 * One page of assistant notices (assistantList).
 */
package com.o2o.manager.bean;

import java.util.List;

/**
 * One page of assistant notices. assistantList has no initial value, so it stays null until a
 * reply fills it.
 */
public class XiaoWei {
	private List<XiaoWeiItem> assistantList;

	/**
	 * Every field, the ids included, is text as the server sends it.
	 */
	public static class XiaoWeiItem {
		private String assistantId;
		private String relationId;
		private String relationSubId;
		private String relationType;
		private String title;
		private String publishTimeStr;
		private String institutionName;
		private String leaderTitleDesc;
		private String userName;
		private String flag; // "1" once read

		public String getAssistantId() {
			return assistantId;
		}

		public String getRelationId() {
			return relationId;
		}

		public String getRelationSubId() {
			return relationSubId;
		}

		public String getRelationType() {
			return relationType;
		}

		public String getTitle() {
			return title;
		}

		public String getPublishTimeStr() {
			return publishTimeStr;
		}

		public String getInstitutionName() {
			return institutionName;
		}

		public String getLeaderTitleDesc() {
			return leaderTitleDesc;
		}

		public String getUserName() {
			return userName;
		}

		public String getFlag() {
			return flag;
		}

		/**
		 * flag is the only field with a setter, so a notice can be marked read locally after it is
		 * opened.
		 */
		public void setFlag(String flag) {
			this.flag = flag;
		}
	}

	public List<XiaoWeiItem> getAssistantList() {
		return assistantList;
	}
}
