/*
 * The red packets the user has received. Each row shows the beans, who sent them, whether it was
 * the luckiest draw, and when (RedPackGoldBeanLingquBean).
 */
package com.o2o.manager.activity;

import com.o2o.manager.R;
import com.o2o.manager.entity.RedPackGoldBeanLingquBean;

public class RedPackReceiveActivity extends EncryptedListActivity<RedPackGoldBeanLingquBean> {

	public RedPackReceiveActivity() {
		super(R.layout.red_pack_receive, "https://www.app.example/otos/goldRed/queryReceiveRedEnvelope",
				RedPackGoldBeanLingquBean.class);
	}

	@Override
	protected String row(RedPackGoldBeanLingquBean bean) {
		return bean.getBeanCount() + "豆  " + bean.getWhose() + (bean.isLucky() ? "  手气最佳" : "") + "\n" + bean.getMtime();
	}
}
