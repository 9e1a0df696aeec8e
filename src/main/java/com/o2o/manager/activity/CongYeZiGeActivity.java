/*
 * Lists qualifications passed in as two comma-separated intent extras: names and image paths. One
 * congye_item row is inflated per name, with the image loaded from the server base plus its path.
 * Tapping an image opens ImageActivity with that raw path. Both extras must be present, and the
 * image list needs at least as many entries as the name list, because entries are matched by
 * index.
 */
package com.o2o.manager.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.o2o.manager.R;

public class CongYeZiGeActivity extends Activity implements View.OnClickListener{
	private BitmapUtils bitmapUtils;
	private LinearLayout ll_content;
	LayoutInflater inflater;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.congyezige);
		ViewUtils.inject(this);
		
		bitmapUtils = new BitmapUtils(this);
		bitmapUtils.configDefaultLoadingImage(R.drawable.default_photo);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.default_photo);			
		
		inflater=LayoutInflater.from(this);
		ll_content=(LinearLayout)findViewById(R.id.ll_content);
		Intent intent=getIntent();
		String nameArray=intent.getStringExtra("congyename");
		final String imageArray=intent.getStringExtra("congyeimage");
		final String[] split_name=nameArray.split(",");
		final String[] split_image=imageArray.split(",");
		
		for(int i=0;i< split_name.length;i++){
			View view=inflater.inflate(R.layout.congye_item, null);//展示在主界面
			ImageView iv=(ImageView) view.findViewById(R.id.iv_image);
			final String headImg=split_image[i];
			// The displayed URL is the base plus the path, while ImageActivity receives the
			// unprefixed path under "url".
			bitmapUtils.display(iv,"https://www.sample-finance.example/otos"+headImg);
			iv.setOnClickListener(new View.OnClickListener(){
				public void onClick(View view) {
					Intent intent=new Intent(CongYeZiGeActivity.this,ImageActivity.class);
					intent.putExtra("url",headImg);
					startActivity(intent);
				}
			});
			TextView congyename=(TextView) view.findViewById(R.id.tv_congyename);
			String name=split_name[i];
			congyename.setText(name);
			ll_content.addView(view);
		}
		
	}
	
	
	/**
	 * ViewUtils.inject binds this annotation, so tapping the back icon finishes the screen.
	 */
	@OnClick(R.id.iv_left)
	@Override
	public void onClick(View v) {
	 switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
		default:
			break;
		}

	}
	
	
	
}
