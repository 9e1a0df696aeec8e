/*
 * Shows an unopened red packet and claims it when the user taps it. Extras from the launching
 * screen set the packet kind (hongbao_style 1 to 5), the ids and the list positions. A tap sends
 * one encrypted request, and both its endpoint and its request code depend on that kind. onGetData
 * then parses the JSON reply by request code. A successful claim opens RedPackJumpActivitySecond
 * with the sender details and the amount. The success flags set along the way decide what exitBack
 * returns to the caller under result code 2001.
 */
package com.o2o.manager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.http.RequestParams;
import com.o2o.manager.R;
import com.o2o.manager.bean.RedPacketProductSend;
import com.o2o.manager.entity.RedPackLuckyReceive;
import com.o2o.manager.entity.RedPackProductLastDetail;
import com.o2o.manager.entity.RedPackReceiveJinDouBean;
import com.o2o.manager.entity.RedPacketSendEntity;
import com.o2o.manager.framework.DCMyBaseActivity;
import com.o2o.manager.net.GetEncryptServiceTask;
import com.o2o.manager.net.onResultListener;

import org.json.JSONObject;

public class RedPackJumpActivity extends DCMyBaseActivity implements onResultListener {
	
	RelativeLayout rl_sunlien;
	TextView tv_who_send_jinhongbao;
	TextView tv_receive_jindou_random;	
	RelativeLayout rl__click_chaihongbao;
	/**
	 * Copied from the extras in onCreate and forwarded unchanged to the next screen. groupid goes
	 * into the request and into the forwarded extras only for the lucky styles 3 and 5.
	 */
	String who_send;
	String message;
	String send_time;
	String orderId;
	String groupid;
	//1金福(产品) 2金彩(金豆) 3金运(金豆) 4金彩(银豆) 5金运(银豆)
	int hongbao_style=0;

	//领取金彩(金豆)的请求码
	private static final int LINGQU=0;
	//领取金运(金豆)的请求码
	private static final int LINGQU_LUCKY_RED=1;
	
	//领取金福(产品)的请求码
	private static final int GOLD_PRODUCT =2;
	
	//领取金彩(银豆)的请求码
	private static final int LINGQU_STAND_YINDOU =3;
	//领取金运(银豆)的请求码
		private static final int LINGQU_LUCKY_RED_YINDOU =4;
	/**
	 * Both default to -1 when the extra is absent. They are only forwarded to the next screen and
	 * never go into a request here.
	 */
	int send_id;
	int goodsId;
	String imageUrl;
	//判断领取产品是否成功
	boolean isSuccess=false;
	/**
	 * Only the standard gold handler (LINGQU) and the standard silver handler
	 * (LINGQU_STAND_YINDOU) set these flags. The lucky handlers set no flag, so a lucky claim
	 * never changes what exitBack returns.
	 */
	boolean isSuccessBean=false;
	boolean isSuccessBean_yindou=false;
	//从上一个界面传过来的刷新位置
		int refresh_postion;
		/**
		 * Each position defaults to -1 when the caller did not send it. exitBack echoes all three
		 * back whatever the outcome.
		 */
		int refresh_postion_product;
		int refresh_postion_yindou;
	//领取的产品
		RedPacketProductSend productBean=null;
		/**
		 * These are the caller's list items for this packet, and any of them may be null. exitBack
		 * marks the matching item as received (state 2) and returns it, but only when its success
		 * flag is set.
		 */
		RedPackReceiveJinDouBean goldBean=null;
		RedPackReceiveJinDouBean yindouBean=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android rejects window feature requests once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.red_pack_jump);
		Intent intent = getIntent();
		who_send=intent.getStringExtra("who_send");
		// Defaults to 0, which matches no case in onClick, so tapping then sends nothing.
		hongbao_style=intent.getIntExtra("hongbao_style", 0);
		message=intent.getStringExtra("message");
		send_time=intent.getStringExtra("send_time");
		orderId=intent.getStringExtra("orderId");
		groupid=intent.getStringExtra("groupid");
		send_id=intent.getIntExtra("send_id", -1);
		goodsId=intent.getIntExtra("goodsId", -1);
		//领取的产品
		productBean=(RedPacketProductSend) intent.getSerializableExtra("lingqubean_product");
		goldBean=(RedPackReceiveJinDouBean) intent.getSerializableExtra("lingqubean_bean");
		yindouBean=(RedPackReceiveJinDouBean) intent.getSerializableExtra("lingqubean_bean_yindou");
		System.out.println("goldBean--:"+goldBean);
		System.out.println("productBean--:"+productBean);
		System.out.println("yindouBean--:"+yindouBean);
		//领取的位置
		refresh_postion=intent.getIntExtra("refresh_postion", -1);
		refresh_postion_product=intent.getIntExtra("refresh_postion_product", -1);
		refresh_postion_yindou=intent.getIntExtra("refresh_postion_yindou", -1);
		System.out.println("refresh_postion--:"+refresh_postion);
		System.out.println("refresh_postion_product--:"+refresh_postion_product);
		init();	
		
	}

	@Override
	public void findView() {
		findViewById(R.id.iv_left).setOnClickListener(this);
		rl_sunlien=(RelativeLayout)findViewById(R.id.rl_sunlien);
		 // Spins the background around its own centre, turning once from 0 to 360 degrees every
		 // 5000 ms and repeating without end.
		 Animation an =new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF,0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		  an.setDuration(5000);
		  an.setRepeatCount(Animation.INFINITE);
		  rl_sunlien.startAnimation(an);
		  
		  
		tv_who_send_jinhongbao=(TextView)findViewById(R.id.tv_who_send_jinhongbao);
		tv_who_send_jinhongbao.setText(who_send);
		tv_receive_jindou_random=(TextView)findViewById(R.id.tv_receive_jindou_random);
		// The random-amount label stays visible only for the lucky styles 3 and 5, or for an
		// unknown style.
		if(hongbao_style==2 || hongbao_style==1 || hongbao_style==4 ){
			tv_receive_jindou_random.setVisibility(View.GONE);
		}
		rl__click_chaihongbao=(RelativeLayout)findViewById(R.id.rl__click_chaihongbao);
		// The whole layout is the tap target. Nothing removes this listener after a claim, so
		// every tap sends a new request.
		rl__click_chaihongbao.setOnClickListener(this);
	}

	@Override
	public void getData() {

	}

	@Override
	public void setListener() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The back arrow goes through exitBack, as the hardware back key does, so the caller
		// always gets a result.
		case R.id.iv_left:
			exitBack();
			break;
		case R.id.rl__click_chaihongbao:
			// Standard and product packets build a RedPacketSendEntity carrying the id. Lucky
			// packets build a RedPackLuckyReceive, which also carries groupid. In every case
			// userType is "1" and the receiver is the logged-in user's id.
			switch (hongbao_style) {
				//领取金福(产品)
			case 1:
				RedPacketSendEntity entity = new RedPacketSendEntity();
				entity.setId(orderId);
				entity.setUserType("1");
				entity.setReceiveUserid(String.valueOf(getUserInfo().getUserid()));
				System.out.println("orderId---goldproduct--:"+orderId);
				// DESPackageEntity encrypts the entity and packageParams wraps it as request
				// parameters. The request code passed as the fifth argument is the value onGetData
				// switches on to handle the reply.
				String desContent1 = DESPackageEntity(entity);
				String url_query1 = "https://service.example/otos/goldRed/toreceiveRedEnvelope";
				RequestParams params_query1 = GetEncryptServiceTask.packageParams(desContent1);
				GetEncryptServiceTask netService1 = new GetEncryptServiceTask();
				netService1.getEncryptServiceData(params_query1, url_query1, RedPackJumpActivity.this, true,GOLD_PRODUCT,RedPackJumpActivity.this);
				break;
				//领取金彩
			case 2:
				RedPacketSendEntity entity_jushuang = new RedPacketSendEntity();
				entity_jushuang.setId(orderId);
				entity_jushuang.setUserType("1");
				entity_jushuang.setReceiveUserid(String.valueOf(getUserInfo().getUserid()));
				System.out.println("orderId---ju--:"+orderId);
				String desContent = DESPackageEntity(entity_jushuang);
				String url_query = "https://service.example/otos/goldRed/friendsgetFortunellaVenosa";
				RequestParams params_query = GetEncryptServiceTask.packageParams(desContent);
				GetEncryptServiceTask netService = new GetEncryptServiceTask();
				netService.getEncryptServiceData(params_query, url_query, RedPackJumpActivity.this, true,LINGQU,RedPackJumpActivity.this);
				break;
				//领取金运
			case 3:
				RedPackLuckyReceive entity3 = new RedPackLuckyReceive();
				entity3.setRedId(orderId);
				entity3.setUserType("1");
				entity3.setGroupId(groupid);
				entity3.setReceiveUserid(String.valueOf(getUserInfo().getUserid()));
				String desContent3 = DESPackageEntity(entity3);
				String url = "https://service.example/otos/goldRed/getluckyredpackets";
				RequestParams params = GetEncryptServiceTask.packageParams(desContent3);
				GetEncryptServiceTask netService3 = new GetEncryptServiceTask();
				netService3.getEncryptServiceData(params, url, RedPackJumpActivity.this, true,LINGQU_LUCKY_RED,RedPackJumpActivity.this);
				break;
				//领取银豆金彩
			case 4:
				RedPacketSendEntity entity_jushuang_yindou = new RedPacketSendEntity();
				entity_jushuang_yindou.setId(orderId);
				entity_jushuang_yindou.setUserType("1");
				entity_jushuang_yindou.setReceiveUserid(String.valueOf(getUserInfo().getUserid()));
				System.out.println("orderId---ju--:"+orderId);
				String desContent4 = DESPackageEntity(entity_jushuang_yindou);
				String url_query4 = "https://service.example/otos/goldRed/friendsgetFortunellaVenosa";
				RequestParams params_query4 = GetEncryptServiceTask.packageParams(desContent4);
				GetEncryptServiceTask netService4 = new GetEncryptServiceTask();
				netService4.getEncryptServiceData(params_query4, url_query4, RedPackJumpActivity.this, true,LINGQU_STAND_YINDOU,RedPackJumpActivity.this);
				break;
				//领取银豆金运
			case 5:
				System.out.println("55555555111111111111");
				RedPackLuckyReceive entity5 = new RedPackLuckyReceive();
				System.out.println("orderId---:"+orderId);
				entity5.setRedId(orderId);
				entity5.setUserType("1");
				System.out.println("groupid--"+groupid);
				entity5.setGroupId(groupid);
				entity5.setReceiveUserid(String.valueOf(getUserInfo().getUserid()));
				String desContent5 = DESPackageEntity(entity5);
				String url5 = "https://service.example/otos/goldRed/getluckyredpackets";
				RequestParams params5 = GetEncryptServiceTask.packageParams(desContent5);
				GetEncryptServiceTask netService5= new GetEncryptServiceTask();
				netService5.getEncryptServiceData(params5, url5, RedPackJumpActivity.this, true,LINGQU_LUCKY_RED_YINDOU,RedPackJumpActivity.this);
				break;
			// Style 0 or any other value sends nothing.
			default:
				break;
			}
			break;
			
		default:
			break;
		}		
	}

	@Override
	public void onGetData(Object obj, int what) {
		// Each branch parses obj as a JSON string holding an integer flag. A flag of 1 means the
		// claim worked, the listed negative codes show a toast, and any other flag is ignored.
		// Parse errors, including a missing data object, are printed and swallowed, so the user
		// sees nothing.
		switch (what) {
		//金彩
		case LINGQU:
			String content =(String)obj;
			try {
				System.out.println("content--jump--:"+content);
				JSONObject jsonObject=new JSONObject(content);
				int flag = jsonObject.getInt("flag");
				// On success, data.order is the amount received and is forwarded as ordercount.
				// For example, a reply with flag 1 and order 8 opens the second screen showing 8.
				if(flag==1){
					isSuccessBean=true;
					JSONObject job=jsonObject.getJSONObject("data");
					int ordercount = job.getInt("order");
					Intent intent2=new Intent();
					intent2.putExtra("who_send", who_send);
					intent2.putExtra("hongbao_style", 2);
					intent2.putExtra("message", message);
					intent2.putExtra("send_time", send_time);
					intent2.putExtra("orderId", orderId);
					intent2.putExtra("ordercount", ordercount);
					intent2.putExtra("send_id", send_id);
					intent2.setClass(RedPackJumpActivity.this, RedPackJumpActivitySecond.class);
					startActivity(intent2);
					
				}else if(flag==-6){
					Toast.makeText(RedPackJumpActivity.this, "金豆已经被领取过了啊", Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		//银豆金彩
		case LINGQU_STAND_YINDOU:
			String content4 =(String)obj;
			try {
				System.out.println("content--jump4--:"+content4);
				JSONObject jsonObject=new JSONObject(content4);
				int flag = jsonObject.getInt("flag");
				if(flag==1){
					isSuccessBean_yindou=true;
					JSONObject job=jsonObject.getJSONObject("data");
					int ordercount = job.getInt("order");
					Intent intent2=new Intent();
					intent2.putExtra("who_send", who_send);
					// Forwarding style 4 makes the second screen label the amount as silver beans.
					intent2.putExtra("hongbao_style", 4);
					intent2.putExtra("message", message);
					intent2.putExtra("send_time", send_time);
					intent2.putExtra("orderId", orderId);
					intent2.putExtra("ordercount", ordercount);
					intent2.putExtra("send_id", send_id);
					intent2.setClass(RedPackJumpActivity.this, RedPackJumpActivitySecond.class);
					startActivity(intent2);
					
				}else if(flag==-6){
					Toast.makeText(RedPackJumpActivity.this, "银豆已经被领取过了啊", Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
			//金运
		case LINGQU_LUCKY_RED:
			String content_lucky =(String)obj;
			try {
				System.out.println("content_lucky--:"+content_lucky);
				JSONObject jsonObject=new JSONObject(content_lucky);
				int flag = jsonObject.getInt("flag");
				// No success flag is set in this branch, so exitBack will not mark a lucky item as
				// received.
				if(flag==1){
					JSONObject job=jsonObject.getJSONObject("data");
					int ordercount = job.getInt("order");
					Intent intent2=new Intent();
					intent2.putExtra("who_send", who_send);
					intent2.putExtra("hongbao_style", 3);
					intent2.putExtra("message", message);
					intent2.putExtra("send_time", send_time);
					intent2.putExtra("orderId", orderId);
					intent2.putExtra("ordercount", ordercount);
					intent2.putExtra("groupid", groupid);
					intent2.putExtra("send_id", send_id);
					intent2.setClass(RedPackJumpActivity.this, RedPackJumpActivitySecond.class);
					startActivity(intent2);
				}else if(flag==-2){
					Toast.makeText(RedPackJumpActivity.this, "金豆已经被领取过了啊", Toast.LENGTH_SHORT).show();
				}else if(flag==-3){
					Toast.makeText(RedPackJumpActivity.this, "金喜已经送完了啊", Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
			//金福(产品)
		case GOLD_PRODUCT:
			String content_product=(String)obj;
			try {
				System.out.println("content_product--:"+content_product);
				JSONObject jsonObject=new JSONObject(content_product);
				int flag = jsonObject.getInt("flag");
				if(flag==1){
					// This flag is set before the goods are parsed. If a later field is missing,
					// the item is still marked received on exit even though the next screen never
					// opens.
					isSuccess=true;
					String msg=jsonObject.getString("message");
					Toast.makeText(RedPackJumpActivity.this, msg, Toast.LENGTH_SHORT).show();
					JSONObject job1=jsonObject.getJSONObject("data");
					RedPackProductLastDetail serialBean=new RedPackProductLastDetail();
					
					String goodsCount=job1.getString("goodsCount");
					serialBean.setGoodsCount(goodsCount);
					JSONObject job2=job1.getJSONObject("goods");
					// The thumbnail is optional. A missing thumbnailPic or imagePath leaves an
					// empty image URL instead of aborting. If any other goods field is missing,
					// the exception goes to the outer catch and nothing opens.
					try {
						JSONObject job3 = job2.getJSONObject("thumbnailPic");
						 imageUrl = job3.getString("imagePath");
						serialBean.setImageUrl(imageUrl);
							
						}catch (Exception e) {
								e.printStackTrace();
								serialBean.setImageUrl("");
						}
					String goodsName=job2.getString("goodsName");
					String price=job2.getString("price");
					String weight=job2.getString("weight");
					String material=job2.getString("material");
					String recommend=job2.getString("recommend");
					serialBean.setGoodsName(goodsName);
					serialBean.setPrice(price);
					serialBean.setWeight(weight);
					serialBean.setMaterial(material);
					serialBean.setRecommend(recommend);
					// The product screen gets no ordercount. It gets the parsed details as the
					// serializable product_bean instead, along with goodsId.
					Intent intent=new Intent();
					intent.putExtra("who_send", who_send);
					intent.putExtra("hongbao_style", 1);
					intent.putExtra("message", message);
					intent.putExtra("send_time", send_time);
					intent.putExtra("orderId", orderId);
					intent.putExtra("send_id", send_id);
					intent.putExtra("goodsId", goodsId);
					intent.putExtra("product_bean", serialBean);
					intent.setClass(RedPackJumpActivity.this, RedPackJumpActivitySecond.class);
					startActivity(intent);
				}else if(flag==-2){
					Toast.makeText(RedPackJumpActivity.this, "产品已经被领取过了啊", Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}				
			break;
			//银豆金运
		case LINGQU_LUCKY_RED_YINDOU:
			String content_lucky5 =(String)obj;
			try {
				System.out.println("content_lucky--:"+content_lucky5);
				JSONObject jsonObject=new JSONObject(content_lucky5);
				int flag = jsonObject.getInt("flag");
				if(flag==1){
					JSONObject job=jsonObject.getJSONObject("data");
					int ordercount = job.getInt("order");
					Intent intent2=new Intent();
					intent2.putExtra("who_send", who_send);
					intent2.putExtra("hongbao_style", 5);
					intent2.putExtra("message", message);
					intent2.putExtra("send_time", send_time);
					intent2.putExtra("orderId", orderId);
					intent2.putExtra("ordercount", ordercount);
					intent2.putExtra("groupid", groupid);
					intent2.putExtra("send_id", send_id);
					intent2.setClass(RedPackJumpActivity.this, RedPackJumpActivitySecond.class);
					startActivity(intent2);
				}else if(flag==-2){
					Toast.makeText(RedPackJumpActivity.this, "银豆已经被领取过了啊", Toast.LENGTH_SHORT).show();
				}else if(flag==-3){
					Toast.makeText(RedPackJumpActivity.this, "金喜已经送完了啊", Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}	
	}

	/**
	 * A failed request is not reported. The screen stays open and the layout can be tapped again.
	 */
	@Override
	public void onFailure(int what) {

	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consuming the back key here makes exitBack set the result, instead of the default finish
		// that would return none.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			exitBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Always returns result code 2001 with the three positions. The checks run in order and share
	 * the style and bean keys. If both gold and silver succeeded, the silver item and style 4
	 * replace the gold ones, and style also overwrites the product's 1.
	 */
	private void exitBack() {
		Intent intent=new Intent();
		intent.putExtra("refresh_postion", refresh_postion);
		intent.putExtra("refresh_postion_product", refresh_postion_product);
		intent.putExtra("refresh_postion_yindou", refresh_postion_yindou);
			if(productBean!=null && isSuccess==true){
				// Changes the bean read from the launching intent and sends it back with state 2.
				// The product state is an int, while the bean states are the string "2".
				productBean.setReceivingState(2);
				intent.putExtra("style", 1);
				intent.putExtra("product", productBean);
			}
			if(goldBean!=null && isSuccessBean==true){
				goldBean.setReceivingState("2");
				intent.putExtra("style", 2);
				intent.putExtra("bean", goldBean);
			}
			if(yindouBean!=null && isSuccessBean_yindou==true){
				yindouBean.setReceivingState("2");
				intent.putExtra("style", 4);
				intent.putExtra("bean", yindouBean);
			}
		setResult(2001,intent);
		finish();
	}

}
