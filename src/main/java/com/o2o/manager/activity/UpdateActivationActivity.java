/*
 * Activates an account from an ID-card number and a password. Commit first checks the number
 * locally with IDCardValidateUtils, and only the result "success" lets the request go out; any
 * other result is shown as a toast. The reply returns to onGetData under code JIHUO and is mapped
 * to Activation. When resCode is "0", the user id and real name are passed on to
 * UpdateInputInformationActivity.
 */
package com.o2o.manager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.o2o.manager.R;
import com.o2o.manager.bean.Activation;
import com.o2o.manager.framework.DCMyBaseActivity;
import com.o2o.manager.net.GetServiceTask;
import com.o2o.manager.net.onResultListener;
import com.o2o.manager.utils.CommonUtil;
import com.o2o.manager.utils.GsonUtil;
import com.o2o.manager.utils.IDCardValidateUtils;

public class UpdateActivationActivity extends DCMyBaseActivity implements
        onResultListener {
    @ViewInject(R.id.edt_code)
    private EditText edt_code;
    @ViewInject(R.id.edt_first_pwd)
    private EditText edt_first_pwd;
    @ViewInject(R.id.btn_commit)
    private Button btn_commit;
    /**
     * Request code for the activation call, echoed back to onGetData.
     */
    private final static int JIHUO = 1;
    private BitmapUtils bitmapUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.update_o2o_account_activation);
        ViewUtils.inject(this);
        initBitmapUtils();
        init();

    }

    @Override
    public void findView() {
        // The back button is wired by hand here, while btn_commit gets its click through @OnClick.
        findViewById(R.id.iv_left).setOnClickListener(this);
    }

    @Override
    public void setListener() {

    }

    @Override
    public void getData() {

    }

    @SuppressWarnings("deprecation")
    private void initBitmapUtils() {
        bitmapUtils = new BitmapUtils(this);
        bitmapUtils.configDefaultLoadingImage(R.drawable.head_port_default);
        bitmapUtils
                .configDefaultLoadFailedImage(R.drawable.head_port_default);

    }

    /**
     * Handles both the back button and commit. The ID number is trimmed for validation and read
     * and trimmed again when the request is built.
     */
    @OnClick(R.id.btn_commit)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.btn_commit:
                String IDCard = edt_code.getText().toString().trim();
                try {
                    String result = IDCardValidateUtils.IDCardValidate(IDCard);
                    // The validator signals a pass with the literal "success"; any other return is
                    // treated as text to show the user.
                    if ("success".equals(result)) {
                        getServiceData(JIHUO, null,
                                "https://www.app-server.example/otos/userVo/userRegisterReq");
                    } else {
                        Toast.makeText(getApplicationContext(), result,
                                Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }


    }

    /**
     * Sends the ID number and a fixed userType of 1 as query-string parameters and the password in
     * the POST body, always with can set to false.
     */
    private void getServiceData(int whichLoad, Object obj, String url) {
        boolean can = false;
        switch (whichLoad) {
            case JIHUO: {
                RequestParams params = new RequestParams();
                params.addQueryStringParameter("identityNo", edt_code.getText()
                        .toString().trim());
                params.addBodyParameter("password", edt_first_pwd
                        .getText().toString().trim());
                params.addQueryStringParameter("userType", "1");
                new GetServiceTask<Activation>().getServiceData4PostParse(
                        params, url, this, can, whichLoad, this);
                break;
            }
        }
    }

    @Override
    public void onGetData(Object obj, int whichLoad) {
        switch (whichLoad) {
            case JIHUO: {
                String json = (String) obj;
                // A null reply skips everything. A parsed reply always toasts resMsg, whether it
                // succeeded or not.
                if (obj != null) {
                    Activation activation = GsonUtil.changeGsonToBean(json,
                            Activation.class);
                    CommonUtil.showToast(this, activation.getResMsg());
                    // resCode is compared as the string "0". On success, the user id and real name
                    // travel to the next screen as extras, and this screen is left open beneath
                    // it.
                    if (activation.getResCode().equals("0")) {
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", activation.getResBody()
                                .getUser().getUserid());
                        bundle.putString("relname", activation.getResBody()
                                .getUser().getRelname());
                        Intent intent = new Intent();
                        intent.putExtras(bundle);
                        intent.setClass(this, UpdateInputInformationActivity.class);
                        startActivity(intent);
                    }

                }
                break;
            }
        }

    }

    @Override
    public void onFailure(int whichLoad) {

    }
}
