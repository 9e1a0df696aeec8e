/*
 * Shows the current user's assistant messages as a paged list that supports pull-to-refresh and
 * load-more. getServiceData posts the user id and page number, and every response comes back
 * through onGetData (or onFailure) under the request code it was sent with. Refresh resets to page
 * 1 and replaces the list, while load-more bumps pageNo and appends to it. Each row has a slide
 * menu. Sliding to delete asks for confirmation, sends a delete request, and remembers the item in
 * deleteAllBean so the DELETE_ITEM response can drop it. Sliding the other way marks the item read
 * and opens its detail screen. The list view's tag holds the last opened slide menu, so only one
 * row stays open at a time.
 */
package com.o2o.manager.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.o2o.manager.R;
import com.o2o.manager.adapter.MyBaseAdapter;
import com.o2o.manager.bean.XiaoWei;
import com.o2o.manager.framework.DCMyBaseActivity;
import com.o2o.manager.net.GetServiceTask;
import com.o2o.manager.net.onResultListener;
import com.o2o.manager.utils.CommonUtil;
import com.o2o.manager.utils.GsonUtil;
import com.o2o.manager.utils.PromptManager;
import com.o2o.manager.view.custom.SlideMenu;

import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.XListView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息界面
 */
public class XWNotifyActivity extends DCMyBaseActivity implements onResultListener,XListView.IXListViewListener{
	/**
	 * Request codes handed to GetServiceTask and returned unchanged to onGetData and onFailure, so
	 * the switch there can tell the responses apart.
	 */
	private final int XIAOWEILIST = 1;//队列数据
	private final int DELETE_ITEM = 2; //删除条目调用
	private final int MORE = 3; //加载下一页调用
	private final int REFERSH = 4;
	private final int HAVE_REAE = 5;
	private XiaoWei xiaoWei;				//小微机构对象
	@ViewInject(R.id.lv_notifys) private XListView lv_notifys;
	@ViewInject(R.id.iv_left) private RelativeLayout iv_left;
	private XiaoWeiListAdapter adapter ;
	/**
	 * Backing list for the adapter: a first-page response replaces it with the server list, MORE
	 * appends to it, and a confirmed delete removes one item.
	 */
	private List<XiaoWei.XiaoWeiItem> xiaoWeiList = new ArrayList<>();
	/**
	 * Page sent with every list request. It starts at 1, onRefresh resets it to 1 and onLoadMore
	 * raises it before asking.
	 */
	private int pageNo = 1;
	/**
	 * Set when the user confirms a delete and read when the DELETE_ITEM response arrives, so the
	 * right row is removed from xiaoWeiList.
	 */
	private XiaoWei.XiaoWeiItem deleteAllBean;				//想要删除的条目
	int userId;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.xiaowei_notify_activity);
		userId = getUserInfo().getUserid();
		// Fills the @ViewInject fields; lv_notifys and iv_left stay null until this runs, so it
		// must come before init().
		ViewUtils.inject(this);
		init();
	}
	@Override
	@OnClick({R.id.iv_left})
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_left:
				finish();
				break;
		}
	}
	@Override
	public void findView() {
	}
	@Override
	protected void onResume() {
		PromptManager.clearListDialog1();
		super.onResume();
	}
	@Override
	public void getData() {
		getServiceData(XIAOWEILIST);
	}
	/**
	 * Every case posts the same userId and pageNo. They differ only in the boolean flag and in the
	 * code the answer returns under: MORE appends, while REFERSH deliberately answers as
	 * XIAOWEILIST so the refreshed page rebuilds the list and adapter.
	 */
	private void getServiceData(int what){
		switch (what) {
		case XIAOWEILIST:
				//获取消息列表
				RequestParams phparams = new RequestParams();
				phparams.addBodyParameter("userId", userId+"");
				phparams.addBodyParameter("pageNo", pageNo+"");
				new GetServiceTask<String>().getServiceData4PostParse(phparams, "https://www.service.example/otos/assistant/queryAssistantListReq",XWNotifyActivity.this,true, XIAOWEILIST, XWNotifyActivity.this); 
		break;
		case MORE:
			//获取消息列表
			RequestParams phparams1 = new RequestParams();
			phparams1.addBodyParameter("userId", userId+"");
			phparams1.addBodyParameter("pageNo", pageNo+"");
			new GetServiceTask<String>().getServiceData4PostParse(phparams1, "https://www.service.example/otos/assistant/queryAssistantListReq",XWNotifyActivity.this,false, MORE, XWNotifyActivity.this); 
		break;
		case REFERSH:
			//获取消息列表
			RequestParams phparams2 = new RequestParams();
			phparams2.addBodyParameter("userId", userId+"");
			phparams2.addBodyParameter("pageNo", pageNo+"");
			new GetServiceTask<String>().getServiceData4PostParse(phparams2, "https://www.service.example/otos/assistant/queryAssistantListReq",XWNotifyActivity.this,false, XIAOWEILIST, XWNotifyActivity.this); 
		break;
		default:
		break;
		}
	}

	@Override
	public void setListener() {
	}

	@Override
    public void onGetData(Object obj, int what) {
        switch (what) {
            case XIAOWEILIST:
				// Both the header and footer indicators are stopped before parsing, so they end
				// even when the response is not a success.
				lv_notifys.stopRefresh();
				lv_notifys.stopLoadMore();
                String json = (String) obj;
                try {
                    JSONObject job = new JSONObject(json);
				String resCode = job.getString("resCode");
				String resBoday = job.getString("resBody");
                    // Only a resCode of "0" counts as success; any other code leaves the current
                    // list as it is, and missing keys throw JSONException, which is caught below.
                    if (resCode.equals("0")) {
				xiaoWei = GsonUtil.changeGsonToBean(resBoday, XiaoWei.class);
				// The field now points at the server's list and the new adapter is built over that
				// same list, so later appends and removals in this class change what the adapter
				// shows.
				xiaoWeiList = xiaoWei.getAssistantList();
				adapter = new XiaoWeiListAdapter(XWNotifyActivity.this,xiaoWeiList);
				lv_notifys.setAdapter(adapter);
				// Any touch on the list collapses the slide menu stored in its tag; returning
				// false leaves scrolling and clicks to the list itself.
				lv_notifys.setOnTouchListener(new View.OnTouchListener() {
                            public boolean onTouch(View v, MotionEvent event) {
                                SlideMenu lastMenu = (SlideMenu) lv_notifys.getTag();
                                if (lastMenu != null)
                                    lastMenu.hideMenu();
                                return false;
                            }
                        });
                // Load-more is enabled only after a successful first page, so onLoadMore cannot
                // fire before the adapter exists.
                lv_notifys.setPullLoadEnable(true);
                lv_notifys.setXListViewListener(this);
                        }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            	break;
            case DELETE_ITEM:
            	String deleteContent = (String) obj;
            	  try {
					// optInt falls back to -1 when resCode is absent, so a reply without a code is
					// shown as a failed delete.
					int resCode = new JSONObject(deleteContent).optInt("resCode", -1);
					if (resCode == 0) {
						CommonUtil.showToast(XWNotifyActivity.this, "删除成功");
						//从集合中移除被删除的条目
						if (deleteAllBean != null) 
							if(xiaoWeiList.contains(deleteAllBean)) 
								xiaoWeiList.remove(deleteAllBean);
						adapter.notifyDataSetChanged();
					} else 
						CommonUtil.showToast(XWNotifyActivity.this, "删除失败");
					//隐藏已展开的侧滑菜单
					SlideMenu lastMenu = (SlideMenu) lv_notifys.getTag();
			            if (lastMenu != null)
			                lastMenu.hideMenu();
				} catch (Exception e) {
					e.printStackTrace();
				}
			break;
            case MORE:
				lv_notifys.stopRefresh();
				lv_notifys.stopLoadMore();
                String json1 = (String) obj;
                try {
                    JSONObject job = new JSONObject(json1);
                    String resCode = job.getString("resCode");
                    if (resCode.equals("0")) {
                    	String resBoday = job.getString("resBody");
                    	 xiaoWei = GsonUtil.changeGsonToBean(resBoday, XiaoWei.class);
             			// The next page's items go on the end of the same list the adapter holds,
             			// so notifyDataSetChanged is enough and scroll position is kept.
             			xiaoWeiList.addAll(xiaoWei.getAssistantList());
             			adapter.notifyDataSetChanged();
                    } else {
                        CommonUtil.showToast(XWNotifyActivity.this, "没更多数据");
                        pageNo--;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case HAVE_REAE:
            	String have_read = (String) obj;
            	break;
             }
        
    }
	@Override
	public void onFailure(int what) {
		// On any failed request both indicators stop, and any open slide menu is collapsed
		// whatever the request code was.
		if (what == MORE) {
			pageNo--;
		}
		if(lv_notifys!=null){
			lv_notifys.stopRefresh();
			lv_notifys.stopLoadMore();
		}
		//隐藏已展开的侧滑菜单
		SlideMenu lastMenu = (SlideMenu) lv_notifys.getTag();
        if (lastMenu != null){
            lastMenu.hideMenu();
        }
	}
	/**
	 * 小微消息已读接口(传入当前条目的所有参数)
	 * @param assistantId
	 * @param relationId
	 * @param relationSubId
	 * @param relationType
	 */
	protected void setNotifysRead(String assistantId,String relationId,String relationSubId,String relationType) {
		//发送小微Id给服务器
		String userId = String.valueOf(getUserInfo().getUserid());
		// The user type is always sent as "1", alongside the item's assistant and relation fields.
		String userType = "1"; //用户类型
		RequestParams phparams = new RequestParams();
		phparams.addBodyParameter("assistantId", assistantId);
		phparams.addBodyParameter("userId", userId);
		phparams.addBodyParameter("userType", userType);
		phparams.addBodyParameter("relationId", relationId);
		phparams.addBodyParameter("relationSubId", relationSubId);
		phparams.addBodyParameter("relationType", relationType);
		// The answer comes back under HAVE_REAE; the row has already been turned gray locally in
		// onSlide before this response arrives.
		new GetServiceTask<String>().getServiceData4PostParse(phparams, "https://www.service.example/otos/assistant/assistantReadReq",XWNotifyActivity.this,true, HAVE_REAE, XWNotifyActivity.this); 
	}
	/**
	 * 小微消息删除接口
	 * @param ItemId
	 * @param myid
	 */
	private void deleteItem(String ItemId,String myid) {
		//发送删除的请求
		RequestParams phparams = new RequestParams();
		phparams.addBodyParameter("assistantId", ItemId);
		phparams.addBodyParameter("userId", myid);
		// The answer comes back under DELETE_ITEM, where the item recorded in deleteAllBean is
		// removed on success.
		new GetServiceTask<String>().getServiceData4PostParse(phparams, "https://www.service.example/otos/assistant/assistantDeleteReq",XWNotifyActivity.this,true, DELETE_ITEM, XWNotifyActivity.this); 
	}
	/**
	 * 适配器类
	 *
	 */
	public class XiaoWeiListAdapter extends MyBaseAdapter<XiaoWei.XiaoWeiItem, ListView>{
		private LayoutInflater mInflater;
		//获得传递进来的小微机构集合
		public XiaoWeiListAdapter(Context ct,List<XiaoWei.XiaoWeiItem> list) {
			super(ct, list);
			mInflater = LayoutInflater.from(ct);
		}
		@Override
		public View getView(final int position, View conversView, ViewGroup parent) {
			final ViewHolder holder;
			// Standard view recycling: the holder is built once per inflated row and kept in the
			// row's tag, so reused rows skip findViewById.
			if (conversView == null) {
				holder = new ViewHolder();
				conversView = mInflater.inflate(R.layout.xiaowei_list_item, null);
				holder.slide_menu = (SlideMenu) conversView.findViewById(R.id.slide_menu);
				holder.xiaowei_tv_title = (TextView) conversView.findViewById(R.id.xiaowei_tv_title);
				holder.xiaowei_tv_time = (TextView) conversView.findViewById(R.id.xiaowei_tv_time);
				holder.xiaowei_tv_person = (TextView) conversView.findViewById(R.id.xiaowei_tv_person);
				conversView.setTag(holder);
			} else {
				holder = (ViewHolder) conversView.getTag();
			}
			final XiaoWei.XiaoWeiItem item = list.get(position);
			// A flag of 0 draws all three texts black and any other number draws them gray; a flag
			// that is not an integer makes parseInt throw.
			int flag = Integer.parseInt(item.getFlag());//判断小微消息有没有读过（显示已读或未读）
			if(flag==0){
				holder.xiaowei_tv_title.setTextColor(getResources().getColor(R.color.black));
				holder.xiaowei_tv_time.setTextColor(getResources().getColor(R.color.black));
				holder.xiaowei_tv_person.setTextColor(getResources().getColor(R.color.black));
			}else{
				holder.xiaowei_tv_title.setTextColor(getResources().getColor(R.color.gray));
				holder.xiaowei_tv_time.setTextColor(getResources().getColor(R.color.gray));
				holder.xiaowei_tv_person.setTextColor(getResources().getColor(R.color.gray));
			}
			holder.xiaowei_tv_title.setText(item.getTitle());
			holder.xiaowei_tv_time.setText(item.getPublishTimeStr());
			// The person line joins institution, leader title and user name with single spaces,
			// e.g. "A", "B", "C" gives "A B C".
			StringBuffer sb = new StringBuffer(item.getInstitutionName());
			sb.append(" ").append(item.getLeaderTitleDesc()).append(" ").append(item.getUserName());
			holder.xiaowei_tv_person.setText(sb.toString());
			// The listener is replaced on every bind, so a recycled row's menu always acts on the
			// current position and item.
			holder.slide_menu.setOnSlideListener(new SlideMenu.OnSlideListener() {
				@Override
				public void onSlide(View slideView, int status) {
					switch (status) {
						case 0://删除
							System.out.println("SLIDE_DELETE");
							isDeleteNotify1(XWNotifyActivity.this,item);
							break;
						// Marks the item read on the server, sets its flag to "1" so the row
						// redraws gray, then opens a detail screen. Relation type "1" opens the
						// note detail with relationId. Any type other than "1" or "2" opens the
						// task detail with relationId as an int. Type "2" opens nothing.
						case 2://标记已读并进入详情
							String assistantId = item.getAssistantId();
							String relationId = item.getRelationId();
							String relationSubId = item.getRelationSubId();
							String relationType = item.getRelationType();
							setNotifysRead(assistantId,relationId,relationSubId,relationType);
							//修改文字颜色为灰色
							XiaoWei.XiaoWeiItem xiaoWeiItem = xiaoWeiList.get(position);
							xiaoWeiItem.setFlag("1");
							xiaoWeiList.set(position, xiaoWeiItem);
							XiaoWeiListAdapter.this.notifyDataSetChanged();
							//进入详情界面
								if(item.getRelationType().equals("1")){
									Intent intent = new Intent(XWNotifyActivity.this, NoteDetialActivity.class);
									intent.putExtra("notificationId", relationId);
									startActivity(intent);
								}else if(!item.getRelationType().equals("2")){
									Intent intent = new Intent(XWNotifyActivity.this, MyAssignmentDetailsActivity.class);
									// relationId must be a decimal integer here, or parseInt
									// throws.
									intent.putExtra("taskId", Integer.parseInt(relationId));
									startActivity(intent);
								}
							break;
						// While a row is sliding, a different row's open menu is collapsed and
						// this row's menu becomes the list tag. That tag is what the touch
						// listener, onFailure and the delete handler later hide.
						case 3://滑动中，收起其他已展开的菜单
							SlideMenu lastMenu = (SlideMenu) lv_notifys.getTag();
							if (lastMenu != null && lastMenu != holder.slide_menu)
								lastMenu.hideMenu();
							lv_notifys.setTag(holder.slide_menu);
							break;
						default:
							break;
					}
				}
			});
			return conversView;
		}
		//单个消息删除确认取消
		private void isDeleteNotify1(Context context,final XiaoWei.XiaoWeiItem bean) {
			// Confirming sends the delete with the current user id and records the bean for the
			// response handler; cancelling only closes the dialog.
			new AlertDialog.Builder(context).setTitle("您确定要删除吗?").setPositiveButton(
				"确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						deleteItem(bean.getAssistantId(), String.valueOf(getUserInfo().getUserid()));
						deleteAllBean = bean;
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				}).show();
		}
		//消息ViewHolder类
		class ViewHolder {
			private TextView xiaowei_tv_time, xiaowei_tv_title, xiaowei_tv_person;
			public SlideMenu slide_menu;
		}
	}
	@Override
	public void onRefresh() {
		// The shown rows stay until the REFERSH request answers as XIAOWEILIST, which rebuilds the
		// adapter from page 1.
		pageNo = 1;
		getServiceData(REFERSH);
	}
	@Override
	public void onLoadMore() {
		// The page is raised before the request, so after the first page the next call asks for
		// page 2.
		pageNo++;
		getServiceData(MORE);
	}
}
