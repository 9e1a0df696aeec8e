/*
 * Displays one product passed in through the launching intent's "data" extra and offers four
 * actions on it: go back, open a share popup, pay, or find nearby branches on a map. The popup's
 * collect and dynamic buttons post the whole product, serialized to JSON, through GetServiceTask.
 * Both replies return to onGetData by request code, which toasts the outcome and closes the popup
 * on success. The bundle and product read in init are used by every later action, so the screen
 * requires that extra to be present.
 */
package com.o2o.manager.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.o2o.manager.GlobalParams;
import com.o2o.manager.R;
import com.o2o.manager.bean.MoneyProductOpen;
import com.o2o.manager.bean.response.CommonResponse;
import com.o2o.manager.net.GetServiceTask;
import com.o2o.manager.utils.CommonUtil;
import com.o2o.manager.utils.PromptManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class OpenProductDetailActivity extends BaseActivity {

    /**
     * Every view field here is filled by ViewUtils.inject in onCreate and is null before that
     * call.
     */
    @ViewInject(R.id.tv_title)
    private TextView tv_title;                      //产品名称

    @ViewInject(R.id.tv_earnings)
    private TextView tv_earnings;                   //收益率

    @ViewInject(R.id.tv_start_money)
    private TextView tv_start_money;                //起认金额

    @ViewInject(R.id.tv_product_id)
    private TextView tv_product_id;                 //产品代码

    @ViewInject(R.id.tv_earnings_type)
    private TextView tv_earnings_type;              //收益类型

    @ViewInject(R.id.tv_deduct_money)
    private TextView tv_deduct_money;               //扣款方式

    @ViewInject(R.id.tv_appropriation)
    private TextView tv_appropriation;              //拨款至

    @ViewInject(R.id.tv_deal_type)
    private TextView tv_deal_type;                  //交易方式

    @ViewInject(R.id.tv_time)
    private TextView tv_time;                       //预计日期

    /**
     * The intent's extras. The share-to-friends button adds isOpen to this bundle and forwards it.
     */
    private Bundle bundle;
    private MoneyProductOpen product;
    /**
     * Request codes passed to GetServiceTask and returned as what in onGetData.
     */
    private static final int COLLECT = 0;
    protected static final int DYNAMIC = 1;
    /**
     * A new popup is created on each share click, and the success handlers dismiss whichever one
     * is current.
     */
    private PopupWindow popupWindow;
    /**
     * The window's decor view, used only as the anchor view for showAtLocation.
     */
    private View view;

    /**
     * Builds the share popup with full screen width and one third of the screen height. Collect
     * and dynamic leave the popup open until their request succeeds, while cancel and
     * share-to-friends close it at once.
     */
    private PopupWindow makePopupWindow(Context cx) {
        final PopupWindow window = new PopupWindow(cx);
        View contentView = LayoutInflater.from(this).inflate(R.layout.o2o_product_share, null);
        window.setContentView(contentView);
        contentView.findViewById(R.id.iv_share_cancel).setOnClickListener(new View.OnClickListener() {   // 点击取消图标
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });

        contentView.findViewById(R.id.iv_share_collect).setOnClickListener(new View.OnClickListener() {    // 点击收藏图标
            @Override
            public void onClick(View v) {
                getServiceData(COLLECT);
            }
        });

        contentView.findViewById(R.id.iv_share_dynamic).setOnClickListener(new View.OnClickListener() {    // 点击发表到动态图标
            @Override
            public void onClick(View v) {
                getServiceData(DYNAMIC);
            }
        });

        contentView.findViewById(R.id.iv_share_friends).setOnClickListener(new View.OnClickListener() {    // 点击分享给朋友图标
            @Override
            public void onClick(View v) {
                window.dismiss();
                // Because bundle is the activity's own extras, the isOpen flag stays set for any
                // later forward as well.
                bundle.putBoolean("isOpen", true);
                Intent intent = new Intent(OpenProductDetailActivity.this, ShareFriendsActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        window.setWidth(GlobalParams.windowWidth);
        window.setHeight(GlobalParams.windowHeight/3);
        window.setFocusable(true);
        window.setTouchable(true);
        window.setOutsideTouchable(true);
        return window;
    }

    /**
     * COLLECT sends its fields as query-string parameters, while DYNAMIC sends a multipart body
     * that includes an image file; any other code does nothing.
     */
    protected void getServiceData(int what) {
        switch (what) {
            case COLLECT:
                RequestParams params = new RequestParams();
                params.addQueryStringParameter("userid", String.valueOf(getUserInfo().getUserid()));
                params.addQueryStringParameter("productContent", new Gson().toJson(product));
                params.addQueryStringParameter("productType", "3");         // 公募基金产品类型
                params.addQueryStringParameter("bankId", getUserInfo().getBANKDISTINGUISHID());         // 银行id
                new GetServiceTask().getServiceData4Post(params, "https://www.service-host.example/otos/oto/inter/" + "insertProductCollection", this, true, CommonResponse.class, COLLECT, this);
                break;
            case DYNAMIC:
                RequestParams params1 = new RequestParams();
                // Re-encodes the bundled logo as a quality-100 JPEG in the app's private files
                // folder, overwriting the file each time, and attaches it as productImage.
                Bitmap bitmap= BitmapFactory.decodeResource(getResources(), R.drawable.ccb_logo);
                File file= new File(getFilesDir(), "a.jpg");
                try {
                    OutputStream out = new FileOutputStream(file);
                    try {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                        out.flush();
                    } finally {
                        out.close();
                    }
                    params1.addBodyParameter("productImage", file);
                    params1.addBodyParameter("rdUserid", String.valueOf(getUserInfo().getUserid()));
                    params1.addBodyParameter("rdTitle", product.getPctname());
                    params1.addBodyParameter("productContext", new Gson().toJson(product));
                    params1.addBodyParameter("bankId", "01");
                    new GetServiceTask().getServiceData4Post(params1, "https://www.service-host.example/otos/oto/inter/" + "getAddProductReleaseDynamic1", this, true, CommonResponse.class, DYNAMIC, this);
                } catch (Exception e) {
                    // If writing the file fails, the request is never sent, and the user is told
                    // that publishing failed.
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "发表失败", Toast.LENGTH_LONG).show();
                }

                break;
        }
    }

    @Override
    public void onGetData(Object obj, int what) {
        // Code 1 means success for both requests. A successful DYNAMIC also broadcasts a refresh
        // action so other screens can react.
        switch (what) {
            case COLLECT:
                CommonResponse result = (CommonResponse) obj;
                if (result.getCode() == 1) {
                    Toast.makeText(getApplicationContext(), "收藏成功", Toast.LENGTH_LONG).show();
                    popupWindow.dismiss();
                } else {
                    Toast.makeText(getApplicationContext(), "收藏失败", Toast.LENGTH_LONG).show();
                }

                break;
            case DYNAMIC:
                CommonResponse result1 = (CommonResponse) obj;
                if (result1.getCode() == 1) {
                    Toast.makeText(getApplicationContext(), result1.getMessage(), Toast.LENGTH_LONG).show();
                    popupWindow.dismiss();
                    Intent intent = new Intent();
                    intent.setAction("com.o2o.customer.refresh");
                    sendBroadcast(intent);
                } else {
                    Toast.makeText(getApplicationContext(), result1.getErrorMsg(), Toast.LENGTH_LONG).show();
                }
                break;
        }
        // The base class also receives every response after this handling.
        super.onGetData(obj, what);
    }

    @Override
    protected void onCreate(Bundle arg0) {
        // The no-title feature is requested before setContentView, which Android requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(arg0);
        setContentView(R.layout.o2o_product_open_detail);
        ViewUtils.inject(this);
        view = getWindow().getDecorView();
        init();
    }

    private void init() {
        bundle = getIntent().getExtras();
        // Requires a MoneyProductOpen stored under "data". Without extras, or with a different
        // type, this line throws.
        product = (MoneyProductOpen) bundle.getSerializable("data");
        tv_title.setText(product.getPctname());
        tv_earnings.setText(product.getExpannualyield());
        tv_start_money.setText(product.getFirstlowestval());
        tv_product_id.setText(product.getPctcode());
        tv_earnings_type.setText(product.getPcttype());
        tv_deduct_money.setText(product.getSubdeductionype());
        tv_appropriation.setText(product.getRedemarrivetype());
        tv_deal_type.setText(product.getTradechannel());
        tv_time.setText(product.getSubredemtime());
    }

    /**
     * Bound to these four view ids through ViewUtils.inject.
     */
    @OnClick({R.id.iv_left, R.id.iv_right, R.id.tv_pay, R.id.tv_nearSite})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:          //返回
                finish();
                break;
            case R.id.iv_right:         //分享
                popupWindow = makePopupWindow(this);
                popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.tv_pay:           //去缴费
                // Records the pay click before starting the payment flow.
                PromptManager.collectPayCount(this, "5");
                CommonUtil.payProduct(this);
                break;
            case R.id.tv_nearSite:      //附近网点
                Intent intent = new Intent(this, MapActivity.class);
                // The radius goes to the map screen as a string.
                intent.putExtra("radius", "3000");
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
