/*
 * Shows recipients as a two-level checklist, with institutions as groups and people labelled
 * "title-name" as children, in one of two modes picked in getData from the intent. In read-only
 * mode it loads the receivers already attached to a suggestion and shows them all checked. In
 * selection mode it loads the people the current user may choose, restores earlier checkbox state
 * from JSON extras, and on commit returns the comma-joined ids, their count and the re-serialized
 * state with result code 113. The network callbacks, the adapter and the click handlers all share
 * parallel lists indexed by group position and child position, and those lists must be filled
 * before the adapter is set.
 */
package com.o2o.manager.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.o2o.manager.R;
import com.o2o.manager.bean.CheckBoxItem;
import com.o2o.manager.bean.CheckBoxListlist;
import com.o2o.manager.bean.CheckBoxlist;
import com.o2o.manager.bean.response.InstitutionInfoBean;
import com.o2o.manager.bean.response.InstitutionInfoBeanApplyShow;
import com.o2o.manager.framework.DCMyBaseActivity;
import com.o2o.manager.utils.AddHttpUtils;
import com.o2o.manager.utils.CommonUtil;
import com.o2o.manager.utils.PromptManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity built on DCMyBaseActivity; its findView and setListener overrides are empty, and all
 * list and listener setup happens in the network callbacks.
 */
public class SelectPersonActivity extends DCMyBaseActivity {

	@ViewInject(R.id.title_person)
	private TextView title_person;

	@ViewInject(R.id.tv_committ)
	private TextView tv_committ;

	@ViewInject(R.id.iv_left)
	private RelativeLayout iv_left;

	@ViewInject(R.id.expandableListView)
	private ExpandableListView expandableListView;

	@ViewInject(R.id.tv_staus)
	private TextView tv_staus;

	/**
	 * groupNameList, childNameList and childIdList are parallel: index i is one group, and
	 * childNameList.get(i) and childIdList.get(i) line up child by child.
	 */
	private List<String> groupNameList;// 组名字
	private List<List<String>> childNameList;// 子名字
	private List<List<String>> childIdList;// 子的id
	/**
	 * True in read-only mode: the adapter swaps in the non-clickable drawable and ignores group
	 * checkbox taps, and the commit button is hidden.
	 */
	private boolean isShowSelect;
	/**
	 * Set by checkBoxFlags just before commit and returned to the caller, so the caller can pass
	 * them back on the next open to restore the ticks.
	 */
	private String jsonchild;
	private String jsongroup;
	/**
	 * Checkbox JSON received from the caller; null or empty on a first open, and then the restore
	 * step is skipped.
	 */
	private String jsonchildGetIntent;
	private String jsongroupGetIntent;

	/** 接口返回参数 **/
	private List<InstitutionInfoBean> institutionInfoBeanlists;

	/** false未选择，true已选择 **/
	private List<Map<String, Boolean>> groupCheckBox; // 组

	/** false关闭 true打开 **/
	private List<Map<String, Boolean>> groupImageView;

	/**
	 * Outer index is the group and inner index the child; each map holds the single key C_CB, and
	 * positions match childNameList and childIdList.
	 */
	private List<List<Map<String, Boolean>>> childCheckBox;// 存放所有子项的勾选状态
	/**
	 * Key for the single entry in each groupCheckBox and groupImageView map.
	 */
	private final static String G_CB = "G_CB"; // 组
	/**
	 * Key for the single entry in each childCheckBox map.
	 */
	private final static String C_CB = "C_CB";
	/**
	 * Set when the server returns no selectable people; commit then only shows a toast and returns
	 * nothing.
	 */
	private boolean flagCommit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android rejects window features once content has
		// been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.o2o_select_person);
		// Fills the @ViewInject fields and binds the @OnClick handler; it must follow
		// setContentView, because it looks the ids up in the inflated layout.
		ViewUtils.inject(this);
		// Lists are allocated before init so the request callbacks can append to them.
		groupNameList = new ArrayList<String>();
		childNameList = new ArrayList<List<String>>();
		childIdList = new ArrayList<List<String>>();
		groupCheckBox = new ArrayList<Map<String, Boolean>>();

		groupImageView = new ArrayList<Map<String, Boolean>>();
		childCheckBox = new ArrayList<List<Map<String, Boolean>>>();
		init();
	}

	@Override
	public void findView() {

	}

	@Override
	public void getData() {
		// 是查看个人选中的数据还是要重新选数据
		Boolean isSelectPerson = getIntent().getExtras()
				.getString("showSelectPerson").equals("showselectperson");

		// The caller must supply the showSelectPerson extra; if it is missing, equals is called on
		// a null string and throws.
		if (isSelectPerson) {
			title_person.setText("已选接收人");
			tv_committ.setVisibility(View.GONE);
			isShowSelect = true;
			// 传递过来的建议ID
			int suggestId = getIntent().getExtras().getInt("suggestId");
			// Bundle.getInt yields 0 when suggestId is absent, so the request is still sent, with
			// 0.
			postRequestShowSelectedPerson(suggestId, 0);
		} else {
			// Stored now but applied only after the selectable list arrives, because the restore
			// indexes into lists that the response builds.
			jsonchildGetIntent = getIntent().getStringExtra("jsonchild");
			jsongroupGetIntent = getIntent().getStringExtra("jsongroup");

			postRequestToSelectPerson(0);
		}

	}

	@Override
	public void setListener() {
	}

	@Override
	@OnClick({ R.id.iv_left, R.id.tv_committ })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
		case R.id.tv_committ:

			// When the server returned no people, nothing can be committed.
			if (flagCommit) {
				CommonUtil.showToast(this, "没有接收人哦...");
			} else {
				// Walks every child in group order and collects the ids of checked ones. Example:
				// ids 7 and 9 in group 0 with only 9 checked, plus 12 checked in group 1, give
				// "9,12," and count 2; the trailing comma is kept.
				int count = 0;
				StringBuffer sBuffer = new StringBuffer();

				for (int i = 0; i < childCheckBox.size(); i++) {
					for (int j = 0; j < childCheckBox.get(i).size(); j++) {
						if (childCheckBox.get(i).get(j).get(C_CB)) {
							sBuffer.append(childIdList.get(i).get(j));
							sBuffer.append(",");
							count++;
						}
					}
				}

				if (count != 0) {
					// Serializes the current ticks before the intent is built, so jsonchild and
					// jsongroup reflect this commit rather than being null or stale.
					checkBoxFlags();
					Intent intent = new Intent();
					intent.putExtra("idString", sBuffer.toString());
					intent.putExtra("count", count);
					if (jsonchild != null) {
						intent.putExtra("jsonchild", jsonchild);
					}
					if (jsongroup != null) {
						intent.putExtra("jsongroup", jsongroup);
					}
					// The caller tells this result apart by code 113.
					setResult(113, intent);
					finish();

				} else {
					CommonUtil.showToast(this, "请选择接收人...");
				}
			}

			break;

		}
	}

	/**
	 * 将列表勾选结果分别存储到数组中
	 */
	private void checkBoxFlags() {
		// Mirrors childCheckBox into a CheckBoxListlist of CheckBoxlist of CheckBoxItem with
		// exactly the same shape, so the restore loop can later read it back by the same i and j
		// positions.
		CheckBoxListlist checkBoxListList = new CheckBoxListlist();
		for (int i = 0; i < childCheckBox.size(); i++) {
			CheckBoxlist checkBoxList1 = new CheckBoxlist();
			for (int j = 0; j < childCheckBox.get(i).size(); j++) {
				CheckBoxItem chBox = new CheckBoxItem();
				if (childCheckBox.get(i).get(j).get(C_CB)) {
					chBox.setCheck(true);
					checkBoxList1.getList().add(chBox);
				} else {
					chBox.setCheck(false);
					checkBoxList1.getList().add(chBox);
				}
			}

			checkBoxListList.getList().add(checkBoxList1);
		}

		// Group states go into one flat list, one item per group in group order.
		CheckBoxlist checkBoxList = new CheckBoxlist();
		for (int i = 0; i < groupCheckBox.size(); i++) {
			CheckBoxItem chBox = new CheckBoxItem();
			if (groupCheckBox.get(i).get(G_CB)) {
				chBox.setCheck(true);
				checkBoxList.getList().add(chBox);
			} else {
				chBox.setCheck(false);
				checkBoxList.getList().add(chBox);
			}
		}
		// Both results are plain JSON strings that Gson can read back into the same bean types.
		Gson gson = new Gson();
		jsonchild = gson.toJson(checkBoxListList);
		Gson gson1 = new Gson();
		jsongroup = gson1.toJson(checkBoxList);
	}

	/**
	 * 请求获取已选接收人
	 * 
	 * @param suggestId
	 *            建议ID
	 * @param flag
	 *            是否显示等待框
	 */
	private void postRequestShowSelectedPerson(
			final int suggestId, final int flag) {
		// Runs the POST in doInBackground on a worker thread; onPostExecute runs on the UI thread,
		// which is where the shared lists and views are touched.
		new AsyncTask<Void, Void, String>() {

			@Override
			protected void onPreExecute() {
				// A flag of 0 shows the wait dialog and clears it again in onPostExecute; this
				// class always passes 0.
				if (flag == 0) {
					PromptManager.showProgressDialog(SelectPersonActivity.this);
				}
				super.onPreExecute();
			}

			@Override
			protected void onPostExecute(String result) {
				if (flag == 0) {
					PromptManager.clearListDialog1();
				}

				// A null result means the POST threw or returned nothing, and only a network toast
				// is shown.
				if (result == null) {
					CommonUtil
							.showToast(SelectPersonActivity.this, "网络不给力...");
				} else {
					JSONObject obj;
					try {
						obj = new JSONObject(result);

						// resCode is expected as a JSON string; any other type fails the cast and
						// lands in the generic catch, which leaves the list empty.
						int resultCode = Integer.valueOf((String) obj
								.get("resCode"));
						if (resultCode == 0) {
							InstitutionInfoBeanApplyShow result1 = null;
							// resBody here is an object holding up to three optional arrays; each
							// present array becomes one group, always in the order first, second,
							// third.
							JSONObject obje = (JSONObject) obj.get("resBody");
							if (obje.has("firstLevelList")) {
								JSONArray objArray = (JSONArray) obje
										.get("firstLevelList");
								List<String> childNameList_item = new ArrayList<String>();
								// The group takes the last non-null institutionName seen in the
								// array, or "" if none, so groupNameList stays one-to-one with
								// childNameList.
								String groupName = null;
								for (int j = 0; j < objArray.length(); j++) {
									JSONObject object = (JSONObject) objArray
											.get(j);
									Gson gson = new Gson();
									result1 = gson.fromJson(object.toString(),
											InstitutionInfoBeanApplyShow.class);

									String firstItem1 = result1
											.getLeaderTitleDesc();
									String secondItem1 = result1
											.getLeaderName();
									childNameList_item.add(firstItem1 + "-"
											+ secondItem1);
									if (result1.getInstitutionName() != null) {
										groupName = result1
												.getInstitutionName();
									}
								}

								if (groupName != null) {
									groupNameList.add(groupName);
								} else {
									groupNameList.add("");
								}
								childNameList.add(childNameList_item);
							}
							// Same parsing as the first-level array, producing the next group.
							if (obje.has("secondLevelList")) {
								JSONArray objArray = (JSONArray) obje
										.get("secondLevelList");
								List<String> childNameList_item = new ArrayList<String>();
								String groupName = null;
								for (int j = 0; j < objArray.length(); j++) {
									JSONObject object = (JSONObject) objArray
											.get(j);

									Gson gson = new Gson();
									result1 = gson.fromJson(object.toString(),
											InstitutionInfoBeanApplyShow.class);
									String firstItem1 = result1
											.getLeaderTitleDesc();
									String secondItem1 = result1
											.getLeaderName();
									childNameList_item.add(firstItem1 + "-"
											+ secondItem1);
									if (result1.getInstitutionName() != null) {
										groupName = result1
												.getInstitutionName();
									}
								}

								if (groupName != null) {
									groupNameList.add(groupName);
								} else {
									groupNameList.add("");
								}
								childNameList.add(childNameList_item);
							}
							// Same parsing again for the third-level array.
							if (obje.has("thirdLevelList")) {
								JSONArray objArray = (JSONArray) obje
										.get("thirdLevelList");
								List<String> childNameList_item = new ArrayList<String>();
								String groupName = null;
								for (int j = 0; j < objArray.length(); j++) {
									JSONObject object = (JSONObject) objArray
											.get(j);

									Gson gson = new Gson();
									result1 = gson.fromJson(object.toString(),
											InstitutionInfoBeanApplyShow.class);

									String firstItem1 = result1
											.getLeaderTitleDesc();
									String secondItem1 = result1
											.getLeaderName();
									childNameList_item.add(firstItem1 + "-"
											+ secondItem1);
									if (result1.getInstitutionName() != null) {
										groupName = result1
												.getInstitutionName();
									}
								}
								if (groupName != null) {
									groupNameList.add(groupName);
								} else {
									groupNameList.add("");
								}
								childNameList.add(childNameList_item);
							}
							// In read-only mode every group and child starts checked, since these
							// are the receivers already chosen, and each group arrow starts in the
							// expanded state. childIdList is not filled here, and the commit
							// button that would read it is hidden.
							for (int i = 0; i < groupNameList.size(); i++) {

								Map<String, Boolean> curGB = new HashMap<String, Boolean>();
								Map<String, Boolean> curGB1 = new HashMap<String, Boolean>();
								curGB.put(G_CB, true);
								if (isShowSelect) {
									curGB1.put(G_CB, true);
								}
								groupCheckBox.add(curGB);

								groupImageView.add(curGB1);

								List<String> t = new ArrayList<String>();
								List<Map<String, Boolean>> childCB = new ArrayList<Map<String, Boolean>>();

								for (int j = 0; j < childNameList.get(i).size(); j++) {
									Map<String, Boolean> curCB = new HashMap<String, Boolean>();
									curCB.put(C_CB, true);
									t.add(childNameList.get(i).get(j));
									childCB.add(curCB);
								}
								childCheckBox.add(childCB);
							}
							MyExpListAdapter adapter = new MyExpListAdapter(
									SelectPersonActivity.this);
							// The adapter reads the activity lists directly, so it is set only
							// after they are fully built.
							expandableListView.setAdapter(adapter);
							// Expanding every group matches groupImageView starting as true, so
							// the arrows agree with what is shown.
							for (int i = 0; i < adapter.getGroupCount(); i++) {

								expandableListView.expandGroup(i);
							}

							// 组的的点击事件
							expandableListView
									.setOnGroupClickListener(new OnGroupClickListener() {
										// Flips the arrow state for this group; returning false
										// lets the list do its default expand or collapse, so the
										// flag keeps tracking the real state.
										public boolean onGroupClick(
												ExpandableListView parent,
												View v, int groupPosition,
												long id) {
											Boolean isClick = groupImageView
													.get(groupPosition)
													.get(G_CB);
											groupImageView.get(groupPosition)
													.put(G_CB, !isClick);
											return false;// 可高亮显示
										}
									});
						} else {

							// A non-zero resCode shows the server's resMsg, and no list is built.
							String resString = (String) obj.get("resMsg");

							CommonUtil.showToast(SelectPersonActivity.this,
									resString);

						}

					} catch (JSONException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			protected String doInBackground(Void... parms) {
				String url = "https://www.app.example/otos/suggestController/suggestionReceiveReq";

				String content = null;
				try {
					ArrayList<BasicNameValuePair> alist = new ArrayList<BasicNameValuePair>();
					// The suggestion id is sent as a form field in string form.
					alist.add(new BasicNameValuePair("suggestId", String
							.valueOf(suggestId)));
					// Any exception is swallowed, so content stays null and onPostExecute shows
					// the network toast.
					content = AddHttpUtils
							.postByHttpClient(SelectPersonActivity.this, url,
									alist);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return content;
			}

		}.execute();
	}

	/**
	 * 请求获取可选人员
	 * 
	 * @param flag
	 *            是否显示等待框
	 */
	private void postRequestToSelectPerson(final int flag) {

		new AsyncTask<Void, Void, String>() {

			@Override
			protected void onPreExecute() {
				if (flag == 0) {
					PromptManager.showProgressDialog(SelectPersonActivity.this);
				}
				super.onPreExecute();
			}

			@Override
			protected void onPostExecute(String result) {
				if (flag == 0) {
					PromptManager.clearListDialog1();
				}

				if (result == null) {
					CommonUtil.showToast(SelectPersonActivity.this,
							"网络不给力...");

				} else {
					JSONObject obj;
					try {
						obj = new JSONObject(result);

						int resultCode = Integer.valueOf((String) obj
								.get("resCode"));

						if (resultCode == 0) {

							// The list is recreated on each response, but the group and child
							// lists below are only appended to.
							institutionInfoBeanlists = new ArrayList<InstitutionInfoBean>();

							// Unlike the read-only request, resBody here is an array with one
							// element per institution.
							JSONArray objArray = (JSONArray) obj.get("resBody");
							// With no institutions, the status text replaces the list and
							// flagCommit blocks commit; returning here leaves all the lists empty
							// and sets no adapter.
							if (objArray.length() != 0) {
								for (int i = 0; i < objArray.length(); i++) {
									JSONObject obj1 = (JSONObject) objArray
											.get(i);
									Gson gson = new Gson();
									InstitutionInfoBean result1 = gson
											.fromJson(obj1.toString(),
													InstitutionInfoBean.class);
									institutionInfoBeanlists.add(result1);
								}
							} else {
								// 没有可选的接收人
								tv_staus.setVisibility(View.VISIBLE);
								expandableListView.setVisibility(View.GONE);
								flagCommit = true;
								return;
							}

							// For each institution, adds the group name and then, at matching
							// positions, the "title-name" label and the user id of each person.
							for (int i = 0; i < institutionInfoBeanlists.size(); i++) {
								String groupName = institutionInfoBeanlists
										.get(i).getInstitutionName();
								groupNameList.add(groupName);
								List<String> childNameList_item = new ArrayList<String>();
								List<String> childIdString = new ArrayList<String>();
								for (int j = 0; j < institutionInfoBeanlists
										.get(i).getUserList().size(); j++) {

									String firstItem = institutionInfoBeanlists
											.get(i).getUserList().get(j)
											.getLeaderTitleC();
									String secondItem = institutionInfoBeanlists
											.get(i).getUserList().get(j)
											.getUsername();

									String idString = institutionInfoBeanlists
											.get(i).getUserList().get(j)
											.getUserid();
									childNameList_item.add(firstItem + "-"
											+ secondItem);
									childIdString.add(idString);
								}

								childNameList.add(childNameList_item);
								childIdList.add(childIdString);
							}

							for (int i = 0; i < groupNameList.size(); i++) {

								Map<String, Boolean> curGB = new HashMap<String, Boolean>();
								Map<String, Boolean> curGB1 = new HashMap<String, Boolean>();
								// In selection mode groups and children start unchecked, and the
								// arrows start expanded to match the expandGroup calls below.
								curGB.put(G_CB, false);

								curGB1.put(G_CB, true);

								groupCheckBox.add(curGB);

								groupImageView.add(curGB1);

								List<String> t = new ArrayList<String>();
								List<Map<String, Boolean>> childCB = new ArrayList<Map<String, Boolean>>();

								for (int j = 0; j < childNameList.get(i).size(); j++) {
									Map<String, Boolean> curCB = new HashMap<String, Boolean>();
									curCB.put(C_CB, false);
									t.add(childNameList.get(i).get(j));
									childCB.add(curCB);
								}
								childCheckBox.add(childCB);
							}

							CheckBoxListlist childCheckBoxListList = null;
							// Restores the ticks from the caller's JSON by position, so this
							// depends on the server returning groups and people in the same order
							// and count as when the JSON was made.
							if (!TextUtils.isEmpty(jsonchildGetIntent)) {
								Gson gson = new Gson();
								childCheckBoxListList = gson.fromJson(
										jsonchildGetIntent,
										CheckBoxListlist.class);
							}

							if (childCheckBoxListList != null) {
								for (int i = 0; i < childCheckBoxListList
										.getList().size()
										&& i < childCheckBox.size(); i++) {
									for (int j = 0; j < childCheckBoxListList
											.getList().get(i).getList().size()
											&& j < childCheckBox.get(i).size(); j++) {
										// Only true entries are applied; false entries leave the
										// default, which is already false.
										if (childCheckBoxListList.getList()
												.get(i).getList().get(j)
												.isCheck()) {
											childCheckBox.get(i).get(j)
													.put(C_CB, true);
										}
									}
								}
							}

							CheckBoxlist checkBoxList = null;
							if (!TextUtils.isEmpty(jsongroupGetIntent)) {
								Gson gson1 = new Gson();
								checkBoxList = gson1.fromJson(
										jsongroupGetIntent, CheckBoxlist.class);
							}
							// Group ticks are restored by index in the same way, independently of
							// the child ticks.
							if (checkBoxList != null) {
								for (int i = 0; i < checkBoxList.getList()
										.size() && i < groupCheckBox.size(); i++) {
									if (checkBoxList.getList().get(i).isCheck()) {
										groupCheckBox.get(i).put(G_CB, true);
									}
								}
							}

							MyExpListAdapter adapter = new MyExpListAdapter(
									SelectPersonActivity.this);
							expandableListView.setAdapter(adapter);
							for (int i = 0; i < adapter.getGroupCount(); i++) {

								expandableListView.expandGroup(i);
							}

							// 组的的点击事件
							expandableListView
									.setOnGroupClickListener(new OnGroupClickListener() {
										public boolean onGroupClick(
												ExpandableListView parent,
												View v, int groupPosition,
												long id) {
											Boolean isClick = groupImageView
													.get(groupPosition)
													.get(G_CB);
											groupImageView.get(groupPosition)
													.put(G_CB, !isClick);
											return false;// 可高亮显示
										}
									});

							expandableListView
									.setOnChildClickListener(new OnChildClickListener() {
										// Flips the tapped child in the model, then updates its
										// group tick. Checking a child makes the group checked
										// once every child in it is checked. Unchecking a child
										// while the group is checked clears the group and sets the
										// other children true. Example: three children ticked
										// through the group box, tap child 1, and children 0 and 2
										// stay ticked while the group clears.
										public boolean onChildClick(
												ExpandableListView parent,
												View v, int groupPosition,
												int childPosition, long id) {
											// 子列表点击事件 全选，全取消
											CheckBox checkBox = (CheckBox) v
													.findViewById(R.id.childCheckBox);
											// Gives immediate visual feedback;
											// notifyDataSetChanged below rebinds the box from the
											// model anyway.
											checkBox.toggle();
											if (!childCheckBox
													.get(groupPosition)
													.get(childPosition).get(C_CB)) {
												// 当前子项未选中，改为选中
												int count = 0;
												childCheckBox.get(groupPosition)
														.get(childPosition)
														.put(C_CB, true);
												for (int i = 0; i < childCheckBox
														.get(groupPosition)
														.size(); i++) {
													if (childCheckBox.get(
															groupPosition).get(
															i).get(C_CB)) {
														count++;
													}
												}
												if (count == childCheckBox
														.get(groupPosition)
														.size()) {
													// 全选
													groupCheckBox
															.get(groupPosition)
															.put(G_CB, true);
												}
											} else {
												childCheckBox.get(groupPosition)
														.get(childPosition)
														.put(C_CB, false);
												// 全否
												if (groupCheckBox.get(
														groupPosition).get(G_CB)) {
													groupCheckBox.get(
															groupPosition).put(
															G_CB, false);
													for (int i = 0; i < childCheckBox
															.get(groupPosition)
															.size(); i++) {
														if (childPosition != i)
															childCheckBox
																	.get(
																			groupPosition)
																	.get(i)
																	.put(C_CB,
																			true);
													}
												}
											}
											// Rebinding the rows is what shows the group tick
											// change on screen.
											adapter.notifyDataSetChanged();
											// Returning false leaves the event to the list's own
											// handling.
											return false;
										}

									});

						} else {

							String resString = (String) obj.get("resMsg");

							CommonUtil.showToast(SelectPersonActivity.this,
									resString);

						}

					} catch (JSONException e) {
						e.printStackTrace();
						CommonUtil.showToast(SelectPersonActivity.this,
								"网络不给力...");
					} catch (Exception e) {
						e.printStackTrace();
						CommonUtil.showToast(SelectPersonActivity.this,
								"网络不给力...");
					}

				}

			}

			@Override
			protected String doInBackground(Void... parms) {
				String url = "https://www.app.example/otos/leaderQueryController/querySuggestLeader";

				String content = null;
				try {
					ArrayList<BasicNameValuePair> alist = new ArrayList<BasicNameValuePair>();

					alist.add(new BasicNameValuePair("userid", String
							.valueOf(getUserInfo().getUserid())));

					content = AddHttpUtils
							.postByHttpClient(SelectPersonActivity.this, url,
									alist);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return content;
			}

		}.execute();

	}

	/**
	 * Holds no data of its own: every count, label and tick is read from the activity's lists at
	 * bind time, so changing the model and calling notifyDataSetChanged is enough to refresh it.
	 */
	public class MyExpListAdapter extends BaseExpandableListAdapter {
		private Context context;
		/**
		 * Reassigned on each getChildView call and used only within that call.
		 */
		ViewHolder holder;

		public MyExpListAdapter(Context context) {
			this.context = context;

		}

		public int getGroupCount() {
			return groupNameList.size();
		}

		public int getChildrenCount(int groupPosition) {
			// Relies on childNameList having one entry per group, which both response handlers
			// guarantee by adding the two together.
			return childNameList.get(groupPosition).size();
		}

		public Object getGroup(int groupPosition) {
			return groupNameList.get(groupPosition);
		}

		public Object getChild(int groupPosition, int childPosition) {
			return childNameList.get(groupPosition).get(childPosition);
		}

		/**
		 * Ids are plain positions, which is why hasStableIds reports false.
		 */
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		public boolean hasStableIds() {
			return false;
		}

		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		/**
		 * Only delegates to the base class.
		 */
		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}

		/**
		 * Reuses convertView when given one and rebinds every field from the model, so a reused
		 * row never keeps another group's state.
		 */
		public View getGroupView(final int groupPosition,
				boolean isExpanded, View convertView, ViewGroup parent) {
			View v = convertView;
			if (convertView == null) {
				LayoutInflater viewInflate = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = viewInflate.inflate(R.layout.item_group, null);
			}
			TextView groupText = (TextView) v.findViewById(R.id.groupText);
			final CheckBox gCheckBox = (CheckBox) v
					.findViewById(R.id.groupCheckBox);

			// In read-only mode the drawable shows the box as fixed.
			if (isShowSelect) {
				gCheckBox
						.setButtonDrawable(R.drawable.background_already_selected_noclick);
			}
			ImageView imageView = (ImageView) v.findViewById(R.id.imageView1);
			String gname = groupNameList.get(groupPosition);
			// Names longer than 16 characters are split after the 14th. Example: a 20-character
			// name becomes 14 characters, a newline, then 6 characters; names of 15 or 16
			// characters are left whole.
			if (gname.length() > 16) {

				String gname1 = gname.substring(0, 14);
				String gname2 = gname.substring(14, gname.length());
				gname = gname1 + "\n" + gname2;
				groupText.setText(gname);
			} else {
				groupText.setText(gname);
			}

			gCheckBox.setChecked(groupCheckBox.get(groupPosition).get(G_CB));
			Boolean isClick = groupImageView.get(groupPosition).get(G_CB);

			// true shows the pack_up drawable and false shows pull, tracking the toggle in
			// onGroupClick.
			if (isClick) {
				imageView.setBackgroundResource(R.drawable.pack_up);
			} else {
				imageView.setBackgroundResource(R.drawable.pull);
			}
			// By the time onClick runs, the CheckBox has already toggled, so isChecked is the new
			// state. The listener is set again on each bind, so groupPosition is always this
			// row's. In read-only mode the model is left unchanged, and the rebind puts the tick
			// back to its stored value.
			gCheckBox.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Boolean isChecked = gCheckBox.isChecked();
					if (!isShowSelect) {
						groupCheckBox.get(groupPosition).put(G_CB, isChecked);
						changChildStates(groupPosition, isChecked);
					}

					notifyDataSetChanged();
				}
			});
			return v;
		}

		/**
		 * A ViewHolder in the view tag saves repeating findViewById when rows are reused.
		 */
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			if (convertView == null) {
				LayoutInflater viewInflate = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = viewInflate.inflate(R.layout.item_child, null);
				holder = new ViewHolder();
				holder.cText = (TextView) convertView
						.findViewById(R.id.childText);

				holder.checkBox = (CheckBox) convertView
						.findViewById(R.id.childCheckBox);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.cText.setText(childNameList.get(groupPosition).get(
					childPosition));

			if (isShowSelect) {

				holder.checkBox
						.setButtonDrawable(R.drawable.background_already_selected_noclick);
			}
			// Always taken from the model; taps on child rows are handled by onChildClick in the
			// activity, not here.
			holder.checkBox.setChecked(childCheckBox.get(groupPosition)
					.get(childPosition).get(C_CB));
			return convertView;
		}

		private class ViewHolder {
			TextView cText;
			CheckBox checkBox;
		}

	}

	/**
	 * Sets every child in the group to the group's new state; it is called only from the group
	 * checkbox in selection mode.
	 */
	private void changChildStates(int groupPosition, Boolean isChecked) {

		for (int j = 0; j < childCheckBox.get(groupPosition).size(); j++) {
			childCheckBox.get(groupPosition).get(j).put(C_CB, isChecked);
		}

	}

}
