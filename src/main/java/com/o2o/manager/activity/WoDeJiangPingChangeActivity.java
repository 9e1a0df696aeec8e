/*
 * The user's prizes ("我的奖品"): the server's list of the draws the user has won
 * (QueryWinnerEntity rows: prize, period, time), newest first as the server sends them.
 */
package com.o2o.manager.activity;

import com.o2o.manager.R;
import com.o2o.manager.entity.QueryWinnerEntity;

public class WoDeJiangPingChangeActivity extends EncryptedListActivity<QueryWinnerEntity> {

	public WoDeJiangPingChangeActivity() {
		super(R.layout.wodejiangping_new_activity, "https://www.o2o-service.example/otos/oto/act/queryMyPrize",
				QueryWinnerEntity.class);
	}

	@Override
	protected String row(QueryWinnerEntity w) {
		return w.getAwardsetting() + "  第" + w.getStagesNumber() + "期\n" + w.getLastDate();
	}
}
