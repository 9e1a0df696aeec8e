/*
 * Keeps the app's single title bar in step with whichever page is shown. A static table maps an
 * integer page id to a three-slot row of left, middle and right content, and update, called by an
 * Observable with that id, applies the matching row through changeTitle. init must run with the
 * activity that holds the bar before any other instance method, because it looks up every bar view
 * and wires the left and right click areas to UIManager's current page. The table is static and
 * shared, so setMap changes row 1 for every later update, and ids with no row leave the bar as it
 * is.
 */
package com.o2o.manager.view;

import android.annotation.SuppressLint;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.o2o.manager.GlobalParams;
import com.o2o.manager.R;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public class TitleManager implements Observer {

	/**
	 * Created eagerly; the private constructor makes this the only instance, so views bound by
	 * init are shared by every caller of getInstance.
	 */
	private static TitleManager manager = new TitleManager();

	/**
	 * Each value is {left, middle, right}. A null slot is hidden, an Integer is used as a drawable
	 * resource id shown as an image, and a String is shown as text. The middle slot is always read
	 * as a String: null hides the whole bar and "show" swaps the title text for the middle image.
	 * A right image may have a fourth slot, the word shown beside it.
	 */
	@SuppressLint("UseSparseArrays")
	private static Map<Integer, Object[]> map = new HashMap<Integer, Object[]>();
	static {
		map.put(201, new Object[] { "返回", "账号激活", null });
		map.put(202, new Object[] { "返回", "设置登录密码", null });
		// Key 5 is put again further down with the back icon; HashMap keeps the later value, so
		// this text-left row is never applied.
		map.put(5, new Object[] { "返回", "登录", null });
		map.put(204, new Object[] { "返回", "请输入手机号", null });
		map.put(205, new Object[] { "返回", "填写验证码", null });
		map.put(206, new Object[] { "返回", "重置登录密码", null });
		map.put(207, new Object[] { "返回", "忘记密码重新设置", null });
		map.put(4, new Object[] { null, null, null });
		map.put(200, new Object[] { null, null, null });
		map.put(203, new Object[] { "返回", "填写资料", null });
		
		map.put(0, new Object[] { null, "聊天", R.drawable.nav_btn_add, "添加" });
		// Because the middle is "show", changeTitle replaces this left text with the located city
		// name whenever that name is not empty.
		map.put(1, new Object[] { "北京", "show", R.drawable.mydetail, "我" });
		map.put(4, new Object[] { null, null, null });
		map.put(3, new Object[] { null, "发现", null });
		map.put(5, new Object[] { R.drawable.goback, "登录", null });
		map.put(6, new Object[] { R.drawable.goback, "注册", null });
		map.put(50, new Object[] { null, "注册", null });
		map.put(7, new Object[] { R.drawable.goback, "设置登录密码", null });
		map.put(8, new Object[] { R.drawable.goback, "填写验证码", null });
		map.put(9, new Object[] { R.drawable.goback, "填写资料", null });
		map.put(10, new Object[] { R.drawable.goback, "服务条款", null });
		map.put(11, new Object[] { R.drawable.goback, "填写验证码", null });
		map.put(12, new Object[] { R.drawable.goback, "重置登录密码", null });
		map.put(13, new Object[] { R.drawable.goback, "忘记密码重新设置", null });
		map.put(14, new Object[] { R.drawable.goback, "忘记密码重新设置", null });
		map.put(15, new Object[] { R.drawable.goback, "忘记密码重新设置", null });
		map.put(16, new Object[] { R.drawable.goback, "发起群聊", "查找群" });
		map.put(17, new Object[] { R.drawable.goback, "查找群", null });
		map.put(2, new Object[] { null, "好友", "添加" });
		map.put(18, new Object[] { R.drawable.goback, "添加好友", null });
		map.put(19, new Object[] { R.drawable.goback, "全部联系人", null });
		map.put(20, new Object[] { "首页", "贵金属专区", null });
		map.put(21, new Object[] { "首页", "外汇专区", null });
		map.put(22, new Object[] { "首页", "理财产品", null });
		map.put(23, new Object[] { R.drawable.goback, "产品详情", "分享" });
		map.put(24, new Object[] { "首页", "预约服务", null });
		map.put(25, new Object[] { "预约服务", "大额取款预约", R.drawable.nav_btn_location, "地图" });
		map.put(26, new Object[] { R.drawable.goback, "我", null });
		map.put(27, new Object[] { R.drawable.goback, "个人资料", null });
		map.put(28, new Object[] { "首页", "基金专区", null });
		map.put(29, new Object[] { "首页", "客户经理查询", R.drawable.btn_location_selector });
		map.put(30, new Object[] { R.drawable.goback, "客户经理查询", null });
		map.put(31, new Object[] { "贵金属", "贵金属行情", null });
		map.put(32, new Object[] { R.drawable.goback, "分享给朋友", "完成" });
		map.put(33, new Object[] { R.drawable.goback, "新的消息", null });
		map.put(64, new Object[] { R.drawable.goback, "添加好友", null });
		map.put(34, new Object[] { R.drawable.goback, "更改名字", "保存" });
		map.put(35, new Object[] { R.drawable.goback, "更改绑定手机号码", null });
		map.put(36, new Object[] { R.drawable.goback, "填写真实信息", null });
		map.put(37, new Object[] { R.drawable.goback, "个人介绍", "保存" });
		map.put(38, new Object[] { R.drawable.goback, "朋友圈", R.drawable.nav_release_dynamic, "发布" });
		map.put(39, new Object[] { R.drawable.goback, "上传照片", "发布" });
		map.put(51, new Object[] { R.drawable.goback, "发布动态", "发布" });
		map.put(40, new Object[] { R.drawable.goback, "群动态", null });
		map.put(41, new Object[] { R.drawable.goback, "我的动态", R.drawable.nav_release_dynamic, "发布" });
		map.put(42, new Object[] { R.drawable.goback, "我的收藏", null });
		map.put(43, new Object[] { R.drawable.goback, "精品推荐", null });
		// An empty middle string still counts as non-null, so the bar stays visible with a blank
		// title rather than being hidden.
		map.put(46, new Object[] { R.drawable.goback, "", R.drawable.nav_btn_add, "群菜单" });
		map.put(47, new Object[] { R.drawable.goback, "移动到", null });
		map.put(48, new Object[] { R.drawable.goback, "关于示例银行", null });
		map.put(49, new Object[] { R.drawable.goback, "服务协议", null });
		map.put(53, new Object[] { "取消", "个人专长", "保存" });
		map.put(57, new Object[] { "取消", "明细查询", null });
		map.put(56, new Object[] { R.drawable.goback, "我的积分", null });
		map.put(54, new Object[] { "取消", "从业资格", "保存" });
		map.put(55, new Object[] { "取消", "从业资格", "完成" });
		map.put(59, new Object[] { R.drawable.goback, "积分详情", null });
		map.put(58, new Object[] { R.drawable.goback, "积分详情", null });
		map.put(52, new Object[] { R.drawable.goback, "查询好友列表", null });
		map.put(60, new Object[] { R.drawable.goback, "贵金属资讯", null });
		map.put(45, new Object[] { R.drawable.goback, "修改密码", null });
		map.put(61, new Object[] { R.drawable.goback, "朋友圈", null });
		map.put(62, new Object[] { R.drawable.goback, "财神送豪礼", null });
		map.put(63, new Object[] { R.drawable.goback, "我的奖品", null });
		map.put(129, new Object[] { R.drawable.goback, "创建群聊", null });
	}

	/** 设置编号1页面的左侧文字 */
	public void setMap(String title) {
		// Only replaces the stored row; the bar itself changes the next time update receives id 1.
		map.put(1, new Object[] { title, "show", R.drawable.mydetail, "我" });
	}

	private ImageView iv_left;
	private TextView tv_left;
	private LinearLayout ll_left;

	private ImageView iv_right;
	private TextView tv_right;
	private LinearLayout ll_right;

	private TextView tv_title;
	private ImageView iv_middle;
	private ImageView iv_pull;// 拉

	private RelativeLayout o2o_tab_title;

	/** 设置左边的文字 */
	public void setTitle(String name) {
		// Writes the left text directly, so the next changeTitle call with a String left slot
		// overwrites it.
		tv_left.setText(name);
	}

	/** 设置拉的按钮 */
	public void setIvPull(int resId) {
		// changeTitle sets iv_pull to GONE whenever it shows the bar, so an image set here is not
		// visible after the next title change unless something else shows the view.
		iv_pull.setImageResource(resId);
	}

	private TitleManager() {
	}

	public static TitleManager getInstance() {
		return manager;
	}

	/**
	 * findById must run before setListener, because the listeners are attached to the views it
	 * looks up.
	 */
	public void init(FragmentActivity main) {
		findById(main);
		setListener();
	}

	/** 隐藏右边 */
	public void hiddlenRight() {
		ll_right.setVisibility(View.GONE);
	}

	public void showRight() {
		ll_right.setVisibility(View.VISIBLE);
		o2o_tab_title.invalidate();
	}

	/** 隐藏左边 */
	public void hiddlenLeft() {
		ll_left.setVisibility(View.GONE);
		o2o_tab_title.invalidate();
	}

	public void showLeft() {
		ll_left.setVisibility(View.VISIBLE);
	}

	/** 设置标题内容 */
	public void setTitleText(String content) {
		tv_title.setText(content);
	}

	/** 隐藏整个head */
	public void hiddlenTitle() {
		o2o_tab_title.setVisibility(View.GONE);
	}

	public ImageView getRightView() {
		return iv_right;
	}

	public void showTitle() {
		o2o_tab_title.setVisibility(View.VISIBLE);
	}

	private void setListener() {
		// The current page is read from UIManager at click time, not at init, so clicks always go
		// to whichever page is shown now.
		ll_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UIManager.getInstance().getCurrentView().leftClick();
			}
		});
		ll_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UIManager.getInstance().getCurrentView().rightClick();
			}
		});
	}

	private void findById(FragmentActivity main) {
		iv_left = (ImageView) main.findViewById(R.id.iv_left);
		tv_left = (TextView) main.findViewById(R.id.tv_left);
		ll_left = (LinearLayout) main.findViewById(R.id.ll_left);

		iv_right = (ImageView) main.findViewById(R.id.iv_right);
		tv_right = (TextView) main.findViewById(R.id.tv_right);
		ll_right = (LinearLayout) main.findViewById(R.id.ll_right);

		iv_middle = (ImageView) main.findViewById(R.id.iv_middle);
		tv_title = (TextView) main.findViewById(R.id.tv_title);
		iv_pull = (ImageView) main.findViewById(R.id.iv_pull);

		o2o_tab_title = (RelativeLayout) main
				.findViewById(R.id.o2o_tab_title);
	}

	/**
	 * 实时更新Title
	 * 
	 */
	@Override
	public void update(Observable observable, Object data) {
		// data must be an Integer or the cast throws ClassCastException; a null id finds no row in
		// the HashMap and leaves the bar unchanged.
		Integer id = (Integer) data;
		Object[] objects = map.get(id);
		if (objects != null) {
			changeTitle(objects);
		}
	}

	/**
	 * 修改title
	 * 
	 */
	private void changeTitle(Object[] objects) {
		// Every row in the table has three slots, so indices 1 and 2 are both read below.
		if (objects.length > 0) {
			String text = (String) objects[1];
			if (text == null) {
				hiddlenTitle();
			} else {
				showTitle();
				// The "show" row (id 1) shows the middle image in place of the title text.
				if ("show".equals(text)) {
					iv_pull.setVisibility(View.GONE);
					tv_title.setVisibility(View.GONE);
					iv_middle.setVisibility(View.VISIBLE);
				} else {
					tv_title.setVisibility(View.VISIBLE);
					iv_middle.setVisibility(View.GONE);
					iv_pull.setVisibility(View.GONE);
					tv_title.setText(text);
				}

				if (objects[0] == null) {
					ll_left.setVisibility(View.GONE);
				} else {
					ll_left.setVisibility(View.VISIBLE);
					// The slot's runtime type picks the view. For id 25, the left slot is text, so
					// tv_left shows it; the right slot is a drawable id, so iv_right shows that
					// image.
					if (objects[0] instanceof Integer) {
						iv_left.setVisibility(View.VISIBLE);
						tv_left.setVisibility(View.GONE);
						int resId = (Integer) objects[0];
						iv_left.setImageResource(resId);
					} else {
						iv_left.setVisibility(View.GONE);
						tv_left.setVisibility(View.VISIBLE);
						String string = (String) objects[0];
						// The city name replaces the stored left text only on "show" rows.
						if ("show".equals(text)) {
							if (!GlobalParams.LOCATION_CITY_NAME.equals("")) {
								string = GlobalParams.LOCATION_CITY_NAME;
							}
						}
						tv_left.setText(string);
					}
				}
				if (objects[2] == null) {
					ll_right.setVisibility(View.GONE);
				} else {
					ll_right.setVisibility(View.VISIBLE);
					if (objects[2] instanceof Integer) {
						iv_right.setVisibility(View.VISIBLE);
						tv_right.setVisibility(objects.length > 3 ? View.VISIBLE : View.GONE);
						tv_right.setText(objects.length > 3 ? (String) objects[3] : "");
						int resId = (Integer) objects[2];
						iv_right.setImageResource(resId);
					} else {
						iv_right.setVisibility(View.GONE);
						tv_right.setVisibility(View.VISIBLE);
						String rightText = (String) objects[2];
						tv_right.setText(rightText);
					}
				}
			}
		}
	}

	public int getTitleHeight() {
		// A MeasureSpec of 0 means UNSPECIFIED with size 0, so this gives the bar's natural height
		// even before layout or while it is GONE.
		o2o_tab_title.measure(0, 0);
		return o2o_tab_title.getMeasuredHeight();
	}
}
