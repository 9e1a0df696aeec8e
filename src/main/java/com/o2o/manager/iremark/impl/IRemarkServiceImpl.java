/*
 * Sends the remark, friend-relation, group and reminder requests as HTTP form posts on the shared
 * executor from MyApplication. Each public service method wraps its work in an
 * AbstractMonitorRunnable built around the caller's monitor and returns null at once. The worker
 * thread then runs executeTask, which posts the request, parses the reply and returns a result
 * object. The three remark methods send one parameter: the entity wrapped by entity2Json and
 * DES-encrypted by DESPackageEntity. They then decrypt the reply and check its MD5 digest. The
 * other methods send plain name-value pairs and read JSON arrays or objects directly, and
 * queryFriendRelation compares ids against the stored profile read by getUserInfo.
 */
package com.o2o.manager.iremark.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.o2o.manager.MyApplication;
import com.o2o.manager.bean.FriendQueryBean;
import com.o2o.manager.bean.Person;
import com.o2o.manager.entity.BeiZhuPersonName;
import com.o2o.manager.entity.CommonEntity;
import com.o2o.manager.entity.FriendRelationEntity;
import com.o2o.manager.entity.GroupRemarkName;
import com.o2o.manager.framework.AbstractMonitorRunnable;
import com.o2o.manager.framework.IProgressMonitor;
import com.o2o.manager.iremark.IRemarkService;
import com.o2o.manager.iremark.bean.FriendRelationResult;
import com.o2o.manager.iremark.bean.QueryRemarkNameBean;
import com.o2o.manager.iremark.bean.UpdateGroupRemarkBean;
import com.o2o.manager.iremark.bean.UpdateRemarkBean;
import com.o2o.manager.net.GetEncryptServiceTask;
import com.o2o.manager.utils.AddHttpUtils;
import com.o2o.manager.utils.EncodeUtils;
import com.o2o.manager.utils.JniManager;
import com.o2o.manager.utils.MD5Util;
import com.o2o.manager.utils.SharePreferencesUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds no fields, so each call creates its own Gson, JniManager and parameter list, and calls
 * share no state.
 */
public class IRemarkServiceImpl implements IRemarkService {

	@Override
	public UpdateRemarkBean updateRemarkName(final int userid,
			final int friendUserid, final String myRemarkName,
			final String requestUrl, final Context context,
			IProgressMonitor monitor) {

		// The request runs on the shared executor. The value executeTask returns goes to the
		// AbstractMonitorRunnable built with monitor, not to this method's caller, who always
		// receives null.
		MyApplication.getExecuteService().execute(
				new AbstractMonitorRunnable(monitor) {

					@Override
					protected Object executeTask() throws Throwable {
						// Stays null unless the reply code is 1, the digest matches and the
						// decrypted flag is 1, so null stands for every failure branch.
						UpdateRemarkBean res = null;
						BeiZhuPersonName entity3 = new BeiZhuPersonName();
						entity3.setUserid(userid);
						entity3.setFriendUserid(friendUserid);
						entity3.setMyRemarkName(myRemarkName);
						// The entity is wrapped under a "content" key and DES-encrypted with the
						// key from JniManager; this is null if encryption threw.
						String desContent3 = DESPackageEntity(entity3);
						// Turns the encrypted string into the form parameters of the post.
						ArrayList<BasicNameValuePair> aList = GetEncryptServiceTask
								.packageParamsHttpClient(desContent3);
						String content = AddHttpUtils
								.postByHttpClient(
										context,
										requestUrl, aList);
						Gson gson = new Gson();
						CommonEntity entity = gson.fromJson(content,
								CommonEntity.class);
						// Code 1 means the server accepted the call; any other code skips
						// decryption and leaves res null.
						if (entity.getCode() == 1) {
							// 成功
							String timeInMillis = entity.getTimeInMillis();
							String desContent = entity.getContent();

							JniManager manager = new JniManager();
							String pass = manager.getVerificationPass();
							// The reply content is decrypted with the same key used for the
							// request, and this happens before the digest is checked.
							String content2 = EncodeUtils.decryptDESGBK(
									desContent, pass);
							System.out.println("content" + content2);

							// The digest input is timestamp, key and ciphertext joined in that
							// order, so a timestamp "100", key k and ciphertext c give "100" + k +
							// c; any other order gives a different digest.
							String info = timeInMillis + pass + desContent;

							// getBytes encodes the joined string with the platform default charset
							// before hashing.
							String md5 = MD5Util.getMD5(info.getBytes());
							// A digest mismatch shows a toast and leaves res null.
							if (md5.equals(entity.getVerifyHex())) {

								JSONObject jsonObject = new JSONObject(content2);
								int flag = jsonObject.getInt("flag");
								// Only flag 1 builds a result; message is read only in that case,
								// and getString throws out of executeTask if the key is missing.
								if (flag == 1) {
									res = new UpdateRemarkBean();
									res.setFlag(1);
									String message = jsonObject
											.getString("message");
									res.setMessage(message);
								}
							} else {
								Toast.makeText(context, "客户端验证出错了", Toast.LENGTH_SHORT).show();
							}
						}
						return res;
					}
				});

		return null;
	}

	@Override
	public QueryRemarkNameBean queryRemarkName(final int userid,
			final int friendUserid, final String requestUrl,
			final Context context, IProgressMonitor monitor) {

		MyApplication.getExecuteService().execute(
				new AbstractMonitorRunnable(monitor) {

					@Override
					protected Object executeTask() throws Throwable {
						QueryRemarkNameBean res = null;
						// Same encrypted-entity request as updateRemarkName, but no remark name is
						// set on the entity.
						BeiZhuPersonName entity3 = new BeiZhuPersonName();
						entity3.setUserid(userid);
						entity3.setFriendUserid(friendUserid);
						String desContent3 = DESPackageEntity(entity3);
						ArrayList<BasicNameValuePair> aList = GetEncryptServiceTask
								.packageParamsHttpClient(desContent3);
						String content = AddHttpUtils.postByHttpClient(context,
								requestUrl, aList);

						Gson gson = new Gson();
						CommonEntity entity = gson.fromJson(content,
								CommonEntity.class);
						if (entity.getCode() == 1) {
							// 成功
							String timeInMillis = entity.getTimeInMillis();
							String desContent = entity.getContent();

							JniManager manager = new JniManager();
							String pass = manager.getVerificationPass();
							String content2 = EncodeUtils.decryptDESGBK(
									desContent, pass);
							System.out
									.println("content--queryRemarkName:"
											+ content2);

							String info = timeInMillis + pass + desContent;

							String md5 = MD5Util.getMD5(info.getBytes());
							if (md5.equals(entity.getVerifyHex())) {
								System.out.println("-2-2-2-2-2-2-2-2-2-2");

								// The remark is read from data.friendlyMark.myRemarkName; each
								// getJSONObject or getString throws out of executeTask if its key
								// is missing.
								JSONObject jsonObject = new JSONObject(content2);
								int flag = jsonObject.getInt("flag");
								if (flag == 1) {
									res = new QueryRemarkNameBean();
									JSONObject job2 = jsonObject
											.getJSONObject("data");

									JSONObject job3 = job2
											.getJSONObject("friendlyMark");
									String myRemarkName = job3
											.getString("myRemarkName");
									res.setRemarkName(myRemarkName);

								}
							} else {
								Toast.makeText(context, "客户端验证出错了", Toast.LENGTH_SHORT).show();
							}
						}
						return res;
					}
				});
		return null;
	}

	@Override
	public UpdateGroupRemarkBean updateGroupRemarkName(final int groupids,
			final int groupUserId, final int groupuserids,
			final String myRemarkGroupName, final String requestUrl,
			final Context context, IProgressMonitor monitor) {
		MyApplication.getExecuteService().execute(
				new AbstractMonitorRunnable(monitor) {

					@Override
					protected Object executeTask() throws Throwable {
						UpdateGroupRemarkBean res = null;
						// Builds a GroupRemarkName from the three group ids and the new name; the
						// reply is handled the same way as in updateRemarkName.
						GroupRemarkName entity3 = new GroupRemarkName();
						entity3.setGroupids(groupids);
						entity3.setGroupUserId(groupUserId);
						entity3.setGroupuserids(groupuserids);
						entity3.setRemarkName(myRemarkGroupName);
						String desContent3 = DESPackageEntity(entity3);
						ArrayList<BasicNameValuePair> aList = GetEncryptServiceTask
								.packageParamsHttpClient(desContent3);
						String content = AddHttpUtils
								.postByHttpClient(
										context,
										requestUrl, aList);
						Gson gson = new Gson();
						CommonEntity entity = gson.fromJson(content,
								CommonEntity.class);
						// 判断状态码
						if (entity.getCode() == 1) {

							// 成功
							String timeInMillis = entity.getTimeInMillis();
							String desContent = entity.getContent();

							JniManager manager = new JniManager();
							String pass = manager.getVerificationPass();
							String content2 = EncodeUtils.decryptDESGBK(
									desContent, pass);
							System.out.println("content" + content2);

							String info = timeInMillis + pass + desContent;

							String md5 = MD5Util.getMD5(info.getBytes());
							if (md5.equals(entity.getVerifyHex())) {

								JSONObject jsonObject = new JSONObject(content2);
								int flag = jsonObject.getInt("flag");
								if (flag == 1) {
									res = new UpdateGroupRemarkBean();
									res.setFlag(1);
									String message = jsonObject
											.getString("message");
									res.setMessage(message);
								}
							} else {
								Toast.makeText(context, "客户端验证出错了", Toast.LENGTH_SHORT).show();
							}
						}

						return res;
					}
				});
		return null;
	}

	@Override
	public FriendRelationResult queryFriendRelation(final int localid,
			final int friendid, final String requestUrl, final Context context,
			IProgressMonitor monitor) {
		MyApplication.getExecuteService().execute(
				new AbstractMonitorRunnable(monitor) {

					@Override
					protected Object executeTask() throws Throwable {
						FriendRelationResult res = null;
						// Sends plain fields rather than an encrypted entity: localid goes out as
						// friendUserid and friendid as otherid.
						ArrayList<BasicNameValuePair> alist = new ArrayList<BasicNameValuePair>();
						alist.add(new BasicNameValuePair("friendUserid",
								String.valueOf(localid)));
						alist.add(new BasicNameValuePair("otherid", String
								.valueOf(friendid)));
						String content = AddHttpUtils
								.postByHttpClient(
										context,
										requestUrl, alist);
						Log.e("friendrelation", content);
						// The reply is parsed as one object whose flag must be 1; otherwise res
						// stays null.
						JSONObject jsonObject = new JSONObject(content);
						int flag = jsonObject.getInt("flag");
						if (flag == 1) {

							// 请求成功了,
							JSONArray jsonArray = jsonObject
									.getJSONArray("friendVlaue");
							String s1 = jsonArray.toString();
							// The array is serialised back to text and bound with fastjson into
							// FriendRelationEntity items.
							ArrayList<FriendRelationEntity> contentList = (ArrayList<FriendRelationEntity>) JSON
									.parseArray(s1,
											FriendRelationEntity.class);
							res = new FriendRelationResult();
							// myid comes from the stored profile; getUserInfo returns null when
							// none is saved, so this step needs a saved profile.
							int myid = getUserInfo(context).getUserid();
							// Entries can only set flags to true and never reset them, so one
							// matching entry is enough. For example, one entry with appStatus 1
							// and another with friendUserid equal to myid and blackstate 4 leave
							// both friend and myBlackFriend true.
							for (FriendRelationEntity en : contentList) {
								if (en.getAppStatus() == 1) {
									// 已经是好友了
									res.setFriend(true);
								}

								// Within one entry the two blacklist checks exclude each other.
								// Blackstate 4 with this user as friendUserid sets myBlackFriend;
								// otherwise blackstate 0 with this user as otherid sets
								// sendMessage.
								if (en.getFriendUserid() == myid
										&& en.getBlackstate() == 4) {
									// 自己拉黑好友
									res.setMyBlackFriend(true);
								} else if (en.getOtherid() == myid
										&& en.getBlackstate() == 0) {
									// 拉黑自己
									res.setSendMessage(true);
								}
							}

						}

						return res;
					}
				});

		return null;
	}

	@Override
	public Integer pullFriendBlack(final int localid, final int friendid,
			final int blackstate, final String bankId, final String requestUrl,
			final Context context, IProgressMonitor monitor) {

		MyApplication.getExecuteService().execute(
				new AbstractMonitorRunnable(monitor) {

					@Override
					protected Object executeTask() throws Throwable {
						// Sends localid, friendid, blackstate and bankId as plain string fields.
						ArrayList<BasicNameValuePair> alist = new ArrayList<BasicNameValuePair>();
						alist.add(new BasicNameValuePair("friendUserid",
								String.valueOf(localid)));
						alist.add(new BasicNameValuePair("otherid", String
								.valueOf(friendid)));
						alist.add(new BasicNameValuePair("blackstate", String
								.valueOf(blackstate)));
						alist.add(new BasicNameValuePair("bankId", bankId));
						String content = AddHttpUtils.postByHttpClient(context,
								requestUrl, alist);
						System.out.println("content---:" + content);
						// The reply must be a JSON array whose first element is an object with an
						// integer code, and that code is the task's result. An empty array or a
						// missing code throws out of executeTask.
						JSONArray jsonArray = new JSONArray(content);
						JSONObject object = (JSONObject) jsonArray.get(0);
						int code = object.getInt("code");
						return code;
					}
				});
		return null;
	}

	@Override
	public FriendQueryBean getUserQueryAll(final int userid,
			final String bankId, final String requestUrl, final Context context,
			IProgressMonitor monitor) {

		MyApplication.getExecuteService().execute(
				new AbstractMonitorRunnable(monitor) {

					@Override
					protected Object executeTask() throws Throwable {
						ArrayList<BasicNameValuePair> alist = new ArrayList<BasicNameValuePair>();
						alist.add(new BasicNameValuePair("userid", String
								.valueOf(userid)));
						alist.add(new BasicNameValuePair("bankId", bankId));
						String content = AddHttpUtils.postByHttpClient(context,
								requestUrl, alist);

						System.out.println("getUserQueryAll--:" + content);
						// A result is always built here, so a parseable reply never yields null.
						FriendQueryBean res = new FriendQueryBean();
						// The reply is a nested array such as [[{"usertype":2,"relname":"x"}]],
						// and the first object of the first inner array is read.
						JSONArray objarray = (JSONArray) new JSONArray(content)
								.get(0);
						JSONObject obj = (JSONObject) objarray.get(0);

						// A missing usertype gives 0 and a missing relname gives an empty string,
						// so a reply without those keys still produces a result.
						int optInt = obj.optInt("usertype", 0);
						res.setUsertype(optInt);

						String optString = obj.optString("relname", "");

						res.setRelname(optString);

						return res;
					}
				});

		return null;
	}

	@Override
	public Integer deleteGoodFriend(final int localid, final int friendid,
			final String bankId, final String requestUrl,
			final Context context, IProgressMonitor monitor) {
		MyApplication.getExecuteService().execute(
				new AbstractMonitorRunnable(monitor) {

					@Override
					protected Object executeTask() throws Throwable {
						ArrayList<BasicNameValuePair> alist = new ArrayList<BasicNameValuePair>();
						alist.add(new BasicNameValuePair("friendUserid",
								String.valueOf(localid)));
						alist.add(new BasicNameValuePair("otherid", String
								.valueOf(friendid)));
						alist.add(new BasicNameValuePair("bankId", bankId));
						String content = AddHttpUtils.postByHttpClient(context,
								requestUrl, alist);
						// Same reply shape as pullFriendBlack: the code of the first array element
						// is returned.
						JSONArray jsonArray = new JSONArray(content);
						JSONObject object = (JSONObject) jsonArray.get(0);
						int code = object.getInt("code");
						return code;
					}
				});
		return null;
	}

	@Override
	public Long getServerTime(final String requestUrl, final Context context,
			IProgressMonitor monitor) {

		MyApplication.getExecuteService().execute(
				new AbstractMonitorRunnable(monitor) {

					@Override
					protected Object executeTask() throws Throwable {
						// No parameters are posted.
						ArrayList<BasicNameValuePair> alist = new ArrayList<BasicNameValuePair>();
						String content = AddHttpUtils
								.postByHttpClient(
										context,
										"https://www.service-host.example/otos/chat/accessServerTime",
										alist);
						JSONObject job = new JSONObject(content);
						// serverDate is only logged; the result is longTime, or 0 when that key is
						// absent or not numeric.
						content = job.optString("serverDate", "");
						Log.e("serverDate", content);
						return job.optLong("longTime", 0);
					}
				});
		return null;
	}

	@Override
	public Integer deleteManagerBinded(final String userName,
			final int friendUserid, final int otherid, final int mangerId,
			final int groupid, final String bankId, final String requestUrl,
			final Context context, IProgressMonitor monitor) {
		MyApplication.getExecuteService().execute(
				new AbstractMonitorRunnable(monitor) {
					@Override
					protected Object executeTask() throws Throwable {
						// Sends six plain fields, with friendUserid and otherid taken straight
						// from the arguments rather than from the stored profile.
						ArrayList<BasicNameValuePair> alist = new ArrayList<BasicNameValuePair>();
						alist.add(new BasicNameValuePair("friendUserid",
								String.valueOf(friendUserid)));
						alist.add(new BasicNameValuePair("otherid", String
								.valueOf(otherid)));
						alist.add(new BasicNameValuePair("bankId", bankId));
						alist.add(new BasicNameValuePair("userName", userName));
						alist.add(new BasicNameValuePair("groupid", String
								.valueOf(groupid)));
						alist.add(new BasicNameValuePair("mangerId", String
								.valueOf(mangerId)));
						String content = AddHttpUtils.postByHttpClient(context,
								requestUrl, alist);
						// Same reply shape as pullFriendBlack: the code of the first array element
						// is the result.
						JSONArray jsonArray = new JSONArray(content);
						JSONObject object = (JSONObject) jsonArray.get(0);
						int code = object.getInt("code");
						return code;
					}
				});
		return null;
	}

	@Override
	public String queryGroupHeads(final int groupid, final String requestUrl,
			final Context context, IProgressMonitor monitor) {
		MyApplication.getExecuteService().execute(
				new AbstractMonitorRunnable(monitor) {
					@Override
					protected Object executeTask() throws Throwable {
						ArrayList<BasicNameValuePair> alist = new ArrayList<BasicNameValuePair>();
						// bankId is fixed to "01" here instead of coming from an argument.
						alist.add(new BasicNameValuePair("bankId", "01"));
						alist.add(new BasicNameValuePair("groupidOName",
								String.valueOf(groupid)));
						String content = AddHttpUtils
								.postByHttpClient(context,
										requestUrl, alist);
						// 去掉外层的方括号
						String str = content
								.substring(1, content.length() - 1);
						// str is the reply without its first and last characters, so "[{...}]"
						// becomes "{...}" and "[]" becomes empty, which returns null. A reply
						// shorter than two characters throws from substring.
						if (!TextUtils.isEmpty(str)) {
							Gson gson = new Gson();
							// Each element of groupUserHeadList must be a string or the cast
							// throws. The list is returned encoded again by Gson as a JSON array
							// string.
							JSONArray jsonArray = new JSONObject(str)
									.getJSONArray("groupUserHeadList");
							List<String> list = new ArrayList<String>();
							for (int x = 0; x < jsonArray.length(); x++) {
								list.add((String) jsonArray.get(x));
							}
							return gson.toJson(list);
						}
						return null;
					}
				});
		return null;
	}

	@Override
	public String queryGroupRemarkName(final int userId, final int groupid,
			final String bankId, final String requestUrl,
			final Context context, IProgressMonitor monitor) {
		MyApplication.getExecuteService().execute(
				new AbstractMonitorRunnable(monitor) {

					@Override
					protected Object executeTask() throws Throwable {
						ArrayList<BasicNameValuePair> alist = new ArrayList<BasicNameValuePair>();
						alist.add(new BasicNameValuePair("bankId", bankId));
						alist.add(new BasicNameValuePair("userId", String
								.valueOf(userId)));
						alist.add(new BasicNameValuePair("groupid", String
								.valueOf(groupid)));

						String content = AddHttpUtils
								.postByHttpClient(context,
										requestUrl, alist);

						// As in queryGroupHeads, the outer brackets are cut off before the object
						// is parsed, so the reply needs at least two characters.
						String str = content
								.substring(1, content.length() - 1);

						// The remark comes from queryGroupMember.remarkName; a missing
						// queryGroupMember throws, while a missing remarkName falls back to an
						// empty string.
						JSONObject jsonObject = new JSONObject(str)
								.getJSONObject("queryGroupMember");
						String localRemarkName = jsonObject.optString(
								"remarkName", "");

						// An empty or absent remark is turned into null, so callers never see an
						// empty string.
						if (TextUtils.isEmpty(localRemarkName)) {
							localRemarkName = null;
						}
						return localRemarkName;
					}
				});

		return null;
	}

	// 获取本地数据
	public Person getUserInfo(Context context) {
		// Reads the userInfo JSON from the user-info preferences and binds it to Person; an empty
		// or missing entry returns null.
		SharedPreferences sp = SharePreferencesUtils
				.getUserInfoSp(context);
		String postPerson = sp.getString("userInfo", "");
		Person person = null;
		if (!TextUtils.isEmpty(postPerson)) {
			Gson gson = new Gson();
			person = gson.fromJson(postPerson, Person.class);
		}
		return person;
	}

	/**
	 * 
	 * 封装参数
	 * 
	 * @param obj
	 * @return
	 */
	protected String DESPackageEntity(Object obj) {
		String content = entity2Json(obj);
		String desStr = null;
		// Any exception from the key lookup or the encryption is printed and null is returned, so
		// callers get null instead of an exception.
		try {
			JniManager jni = new JniManager();
			String pass = jni.getVerificationPass();
			desStr = EncodeUtils.encryptDES(content, pass);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return desStr;
	}

	/**
	 * 把对象转化为json字符
	 * 
	 * @param obj
	 * @return
	 */
	protected String entity2Json(Object obj) {
		// Wraps obj under a single "content" key, so Gson writes {"content":{...}} with obj's
		// fields nested inside.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("content", obj);
		Gson gson = new Gson();
		String s = gson.toJson(map);
		return s;
	}

	@Override
	public String insertRemind(final String id,
			final String userid, // 用户标识
			final String customerName,// 客户姓名
			final String isExclusive, // 是否独家
			final String productName, // 产品名称
			final String productType, // 产品类型
			final String lastAccount4, // 尾号
			final String payAmount, // 本金
			final String payDate, // 购买日期
			final String expireDate, // 到期日期
			final String isAlert, // 到期提醒
			final String alertTime, // 提前提醒时间
			final String reAlert, // 重复提醒
			final String remark, // 备注
			final String alertTimeStr, // 自定义时间提醒
			final String fundCode, // 基金产品的code
			final String buyDate, // 购买时间
			final String buyNet, //  购买时净值
			final String buyTotalnet, // 购入累计净值
			final String net, // 净值
			final String totalnet, //  累计净值
			final String profitRate, // 盈亏率

			final String alertCustomerName, // 提醒客户姓名
			final int alertCustomerId, // 提醒客户id
			final String fundAlertTimeStr,
			final String requestUrl, final Context context, IProgressMonitor monitor) {
		MyApplication.getExecuteService().execute(
				new AbstractMonitorRunnable(monitor){

					@Override
					protected Object executeTask() throws Throwable {
						// Every argument is sent as a form field of the same name, with
						// alertCustomerId converted by String.valueOf. The raw response string
						// becomes the task's result without any parsing.
						ArrayList<BasicNameValuePair> alist = new ArrayList<BasicNameValuePair>();
						alist.add(new BasicNameValuePair("id", id));
						alist.add(new BasicNameValuePair("userid", userid));
						alist.add(new BasicNameValuePair("customerName",
								customerName));
						alist.add(new BasicNameValuePair("isExclusive",
								isExclusive));
						alist.add(new BasicNameValuePair("productName",
								productName));
						alist.add(new BasicNameValuePair("productType",
								productType));
						alist.add(new BasicNameValuePair("lastAccount4",
								lastAccount4));
						alist.add(new BasicNameValuePair("payAmount", payAmount));
						alist.add(new BasicNameValuePair("payDate", payDate));
						alist.add(new BasicNameValuePair("expireDate",
								expireDate));
						alist.add(new BasicNameValuePair("isAlert", isAlert));
						alist.add(new BasicNameValuePair("alertTime", alertTime));
						alist.add(new BasicNameValuePair("reAlert", reAlert));
						alist.add(new BasicNameValuePair("remark", remark));
						alist.add(new BasicNameValuePair("alertTimeStr",
								alertTimeStr));
						alist.add(new BasicNameValuePair("fundCode", fundCode));
						alist.add(new BasicNameValuePair("buyDate", buyDate));
						alist.add(new BasicNameValuePair("buyNet", buyNet));
						alist.add(new BasicNameValuePair("buyTotalnet",
								buyTotalnet));
						alist.add(new BasicNameValuePair("net", net));
						alist.add(new BasicNameValuePair("totalnet", totalnet));
						alist.add(new BasicNameValuePair("profitRate", profitRate));

						alist.add(new BasicNameValuePair("alertCustomerName",
								alertCustomerName));
						alist.add(new BasicNameValuePair("alertCustomerId",
								String.valueOf(alertCustomerId)));
						alist.add(new BasicNameValuePair("fundAlertTimeStr",
								fundAlertTimeStr));
						String content = AddHttpUtils.postByHttpClient(
								context,
								requestUrl, alist);
						
						return content;
					}
					
				});
		return null;
	}

	@Override
	public String deleteRemind(final String id, final String requestUrl,
			final Context context, IProgressMonitor monitor) {
		MyApplication.getExecuteService().execute(
				new AbstractMonitorRunnable(monitor) {

					@Override
					protected Object executeTask() throws Throwable {
						// Posts only the id, and the unparsed response is the task's result.
						ArrayList<BasicNameValuePair> alist = new ArrayList<BasicNameValuePair>();
						alist.add(new BasicNameValuePair("id", id));
						String result = AddHttpUtils.postByHttpClient(context,
								requestUrl, alist);
						return result;
					}
				});
		return null;
	}

	@Override
	public String queryAllRemind(final String userid, final String requestUrl,
			final Context context, IProgressMonitor monitor) {
		MyApplication.getExecuteService().execute(
				new AbstractMonitorRunnable(monitor) {

					@Override
					protected Object executeTask() throws Throwable {
						// Posts only userid and returns the unparsed response as the task's
						// result.
						ArrayList<BasicNameValuePair> alist = new ArrayList<BasicNameValuePair>();
						alist.add(new BasicNameValuePair("userid", userid));
						String result = AddHttpUtils.postByHttpClient(context,
								requestUrl, alist);
						return result;
					}
				});
		return null;
	}

	@Override
	public String queryManagerNet(final String userId, final String requestUrl,
			final Context context, IProgressMonitor monitor) {
		MyApplication.getExecuteService().execute(
				new AbstractMonitorRunnable(monitor) {

					@Override
					protected Object executeTask() throws Throwable {
						// Posts only userId and returns the unparsed response as the task's
						// result.
						ArrayList<BasicNameValuePair> alist = new ArrayList<BasicNameValuePair>();
						alist.add(new BasicNameValuePair("userId", userId));
						String result = AddHttpUtils.postByHttpClient(context,
								requestUrl, alist);
						return result;
					}
				});
		return null;
	}
}
