/*
 * Lets the user top up an amount and pays it through UnionPay. checkInfo validates the entered
 * amount and, unless a payment is already under way, calls next, which for the money option builds
 * a PayInfoEntity, asks the server via PayUtils.startPay for a transaction number and launches the
 * UnionPay plugin with it. The plugin's answer arrives in onActivityResult, which clears
 * isStartPay, reports the outcome to the server keyed by the stored order number, and either
 * finishes with PAY_SUCCESS or shows a result dialog.
 */
package com.o2o.manager.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnRadioGroupCheckedChange;
import com.o2o.manager.R;
import com.o2o.manager.entity.PayInfoEntity;
import com.o2o.manager.net.GetEncryptServiceTask;
import com.o2o.manager.utils.PayUtils;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import org.json.JSONObject;

public class PayCenterActivity extends BaseActivity {

    @ViewInject(R.id.et_money) // 充值金额
    private EditText et_money;
    @ViewInject(R.id.rg_pay_way) // 支付方式
    private RadioGroup rg_pay_way;


    /**
     * Set once the server hands out a transaction number and the plugin is launched; while true,
     * checkInfo will not start another payment, and onActivityResult clears it.
     */
    private boolean isStartPay;
    /**
     * Order number from the pay reply, kept so the result notification in onActivityResult can
     * name the order.
     */
    private String currentOrderNo;
    private String currentChannel;
    private String currentTN;
    private String money;

    /**
     * Result code handed to the calling screen when payment succeeds.
     */
    public static final int PAY_SUCCESS = 1; // 支付成功


    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_myaccount_pay_center);
        ViewUtils.inject(this);
    }

    @OnRadioGroupCheckedChange(R.id.rg_pay_way)
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        switch (checkedId) {
            default:
                break;
        }
    }

    @OnClick({R.id.iv_left, R.id.btn_next})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.btn_next: // 下一步
                checkInfo();
                break;

            default:
                break;
        }
    }

    private void checkInfo() {
        // Checks run in order: empty, not a number, above 2000, then the in-progress guard.
        // Example: 2000 passes, 2000.01 is rejected as too large, and 12a fails parsing.
        money = et_money.getText().toString().trim();
        if (TextUtils.isEmpty(money)) {
            Toast.makeText(this, "请输入充值金额", Toast.LENGTH_SHORT).show();
        } else if (!isNumber(money)) {
            Toast.makeText(this, "请输入正确的充值金额", Toast.LENGTH_SHORT).show();
        } else if (Double.parseDouble(money) > 2000) {
            Toast.makeText(this, "输入充值金额过大", Toast.LENGTH_SHORT).show();
        } else if (!isStartPay) {
            next();
        }
    }

    /**
     * Accepts anything Double.parseDouble accepts, which includes forms such as 1e3 or a leading
     * minus sign.
     */
    private boolean isNumber(String s) {
        try {
            Double.parseDouble(s);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private void next() {
        // Only the radio_money choice starts a payment; with any other or no selection the tap
        // does nothing.
        int payType = 0;
        switch (rg_pay_way.getCheckedRadioButtonId()) {
            case R.id.radio_money:
                payType = 1;
                PayInfoEntity entity = new PayInfoEntity();
                entity.setUserId(getUserInfo().getUserid());
                entity.setUserType(getUserInfo().getUsertype());
                entity.setPayType(payType);
                entity.setOrderAmount(money);
                String desContent = DESPackageEntity(entity);

                RequestParams params = GetEncryptServiceTask.packageParams(desContent);
                PayUtils.startPay(this, params, new PayUtils.OnPayListener() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // A plugin launch needs flag 0, a data object and returnCode 0; any
                            // other reply, or a parse error, leaves isStartPay false and reaches
                            // the failure toast below.
                            int flag = jsonObject.getInt("flag");
                            JSONObject data = null;
                            if (jsonObject.has("data")) {
                                data = jsonObject.getJSONObject("data");
                            }
                            if (flag == 0 && data != null) {
                                int returnCode = data.getInt("returnCode");
                                if (returnCode == 0) {
                                    currentTN = data.getString("tn");
                                    currentOrderNo = data.getString("orderNo");
                                    currentChannel = data.getString("channel");
                                    isStartPay = true;

                                    // 启动银联支付
                                    UPPayAssistEx.startPayByJAR(PayCenterActivity.this, PayActivity.class, null, null, currentTN, currentChannel);
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (!isStartPay) {
                            Toast.makeText(PayCenterActivity.this, "支付请求失败，请稍后重试", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, "银联支付跳转中·····");
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cleared first so a new payment can start whatever the outcome, even when data is null.
        isStartPay = false;
        if (data != null) {
            String msg = "";
            // pay_result maps to trade result codes: success to 0, fail to 1, cancel to 2; any
            // other value leaves both code and msg empty.
            String str = data.getExtras().getString("pay_result");
            String code = "";
            if (str.equalsIgnoreCase("success")) {
                msg = "支付成功！";
                try {
                    code = "0";

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (str.equalsIgnoreCase("fail")) {
                msg = "支付失败！";
                try {
                    code = "1";
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (str.equalsIgnoreCase("cancel")) {
                msg = "用户取消了支付";
                try {
                    code = "2";
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            PayInfoEntity entity = new PayInfoEntity();
            entity.setOrderNo(currentOrderNo);
            entity.setTradeResult(code);
            String desContent = DESPackageEntity(entity);
            // The notification is sent for every non-null result, before the success or failure
            // branch.
            PayUtils.sendNotify(GetEncryptServiceTask.packageParams(desContent), "https://www.app.example/otos/virtualPay/appTradeResult");

            System.out.println("-------------" + msg + "-----------");
            // Success returns PAY_SUCCESS to the caller and closes; fail, cancel or an unknown
            // value stays here with a dialog showing msg.
            if ("支付成功！".equals(msg)) {
                setResult(PAY_SUCCESS);
                finish();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("支付结果通知");
                builder.setMessage(msg);
                builder.setInverseBackgroundForced(true);
                builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        }
    }
}
