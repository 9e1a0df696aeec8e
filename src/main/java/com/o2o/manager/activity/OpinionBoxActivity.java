/*
 * Collects a suggestion made of a one-line summary, a longer content text and a set of chosen
 * recipients, then posts it to the server. Summary, content and recipients are each edited in a
 * separate child screen opened for a result, and onActivityResult copies what comes back into the
 * text views and into idString, count, jsongroup and jsonchild. Text watchers on the three views
 * recolor the commit button once both texts differ from their placeholders and count is nonzero.
 * Pressing commit rechecks the texts and idString and runs postRequest, whose success handler
 * resets the texts, count, button color and the two JSON strings.
 */
package com.o2o.manager.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.o2o.manager.R;
import com.o2o.manager.framework.DCMyBaseActivity;
import com.o2o.manager.utils.AddHttpUtils;
import com.o2o.manager.utils.CommonUtil;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * <b> 意见箱 </b>
 */
public class OpinionBoxActivity extends DCMyBaseActivity {

    @ViewInject(R.id.iv_left)
    private RelativeLayout iv_left;

    @ViewInject(R.id.ll_summary)
    private LinearLayout ll_summary;// 摘要
    @ViewInject(R.id.tv_summary2)
    private TextView tv_summary2;// 摘要

    @ViewInject(R.id.ll_content)
    private LinearLayout ll_content;// 内容

    @ViewInject(R.id.tv_content)
    private TextView tv_content;

    @ViewInject(R.id.tv_content2)
    private TextView tv_content2;// 内容

    @ViewInject(R.id.rl_select_person)
    private RelativeLayout rl_select_person;

    @ViewInject(R.id.selecter_person)
    private TextView selecter_person;// 选人

    @ViewInject(R.id.btn_commit)
    private Button btn_commit;
    /**
     * Number of recipients last reported by the person picker; the text watchers need it nonzero
     * before coloring the commit button, and a successful submit sets it back to 0.
     */
    private int count;
    /**
     * Recipient ids from the person picker, sent as leaderUserId; commit does nothing while this
     * is null or empty.
     */
    private String idString;
    /**
     * Picker state stored only from a result with count above zero and handed back to
     * SelectPersonActivity when it is reopened; set to null after a successful submit.
     */
    private String jsonchild;
    private String jsongroup;


    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, since Android rejects window features requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.o2o_opinions_box);
        // Injection runs after the layout is inflated so the @ViewInject fields and the @OnClick
        // binding find their views.
        ViewUtils.inject(this);
        init();
    }

    @Override
    public void findView() {
    }

    @Override
    @OnClick({ R.id.iv_left,R.id.btn_commit,
            R.id.ll_content, R.id.ll_summary, R.id.rl_select_person, R.id.tv_feedback_records })
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.btn_commit:
                String stringSummary = tv_summary2.getText().toString();
                String stringContent = tv_content2.getText().toString();
                // Submits only if neither field is empty or still shows its placeholder (the
                // summary placeholder literal or the hint_content string); otherwise the tap is
                // silently ignored.
                if (!(stringSummary.length() == 0 || stringSummary.equals("一句话摘要说明...") ||
                        stringContent.length() == 0 || stringContent.equals(getResources().getString(R.string.hint_content)))) {
                    // With no recipients picked there is no request, even when both texts are
                    // filled.
                    if (!TextUtils.isEmpty(idString)) {
                        postRequest(stringSummary, stringContent, idString);
                    }
                }
                break;
            case R.id.ll_content:
                Intent intent2 = new Intent(this, ContentActivity.class);
                // Only real user text is passed as originContent, so the editor does not open
                // prefilled with the hint.
                if (!TextUtils.isEmpty(tv_content2.getText().toString())&&!tv_content2.getText().toString().equals(getResources().getString(R.string.hint_content))) {
                    intent2.putExtra("originContent", tv_content2.getText().toString());
                }
                // Request codes 111, 112 and 113 are the same numbers onActivityResult compares
                // against the result code.
                startActivityForResult(intent2, 112);
                break;
            case R.id.ll_summary:// 摘要
                Intent intent1 = new Intent(this, SummaryActivity.class);
                if (!TextUtils.isEmpty(tv_summary2.getText().toString())&&!tv_summary2.getText().toString().equals("一句话摘要说明...")) {
                    intent1.putExtra("originSummary", tv_summary2.getText().toString());
                }
                startActivityForResult(intent1, 111);
                break;
            case R.id.rl_select_person:// 选人
                Intent intent = new Intent(this, SelectPersonActivity.class);
                intent.putExtra("showSelectPerson", "toselectperson");
                if (!TextUtils.isEmpty(jsonchild)) {
                    intent.putExtra("jsonchild", jsonchild);
                }
                if (!TextUtils.isEmpty(jsongroup)) {
                    intent.putExtra("jsongroup", jsongroup);
                }
                startActivityForResult(intent, 113);
                break;
            case R.id.tv_feedback_records:
                startActivity(new Intent(this, com.o2o.manager.activity.FeedBackRecordsActivity.class));
                break;

        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Branches on resultCode alone: 111 carries a summary, 112 content and 113 a person
        // selection; any other code, such as RESULT_CANCELED (0), changes nothing.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 111) {
            String data1 = data.getStringExtra("summary");
            tv_summary2.setText(data1);
        }
        if (resultCode == 112) {
            String data1 = data.getStringExtra("content");
            tv_content2.setText(data1);
        }
        if (resultCode == 113) {
            idString = data.getStringExtra("idString");
            count = data.getIntExtra("count", 0);
            // With count above zero the label reads, for 3 people, 已选择3人 and the JSON picker state
            // is replaced; with 0 the label resets but the earlier JSON strings are kept.
            if (count > 0) {
                selecter_person.setText("已选择" + count + "人");
                jsongroup = data.getStringExtra("jsongroup");
                jsonchild = data.getStringExtra("jsonchild");
            } else {
                selecter_person.setText("未选择");
            }
        }
    }


    @Override
    public void getData() {
    }

    @Override
    public void setListener() {
        // Each of the three watchers runs the same check as commit, plus count != 0, after every
        // change; they only ever switch the button to blue, and only the success path of
        // postRequest turns it gray again.
        tv_summary2.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads both views rather than s, so the check is the same whichever field
                // changed.
                String stringSummary = tv_summary2.getText().toString();
                String stringContent = tv_content2.getText().toString();
                if (!(stringSummary.length() == 0 || stringSummary.equals("一句话摘要说明...") ||
                        stringContent.length() == 0 || stringContent.equals(getResources().getString(R.string.hint_content)))) {
                    if ( count != 0) {
                        btn_commit.setBackgroundResource(R.drawable.button_blue_with_hanzi_tijiao);
                    }
                }
            }

        });

        tv_content2.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                String stringSummary = tv_summary2.getText().toString();
                String stringContent = tv_content2.getText().toString();
                if (!(stringSummary.length() == 0 || stringSummary.equals("一句话摘要说明...") ||
                        stringContent.length() == 0 || stringContent.equals(getResources().getString(R.string.hint_content)))) {
                    if ( count != 0) {
                        btn_commit.setBackgroundResource(R.drawable.button_blue_with_hanzi_tijiao);
                    }
                }

            }
        });

        // Watching the recipient label catches the update of count, because onActivityResult
        // assigns count before it sets this label's text.
        selecter_person.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String stringSummary = tv_summary2.getText().toString();
                String stringContent = tv_content2.getText().toString();
                if (!(stringSummary.length() == 0 || stringSummary.equals("一句话摘要说明...") ||
                        stringContent.length() == 0 || stringContent.equals(getResources().getString(R.string.hint_content)))) {
                    if ( count != 0) {
                        btn_commit.setBackgroundResource(R.drawable.button_blue_with_hanzi_tijiao);
                    }
                }

            }
        });
    }

    // 提交请求
    private void postRequest(final String stringSummary, final String stringContent, final String idString2) {

        // The post runs in doInBackground off the main thread; onPostExecute then updates the
        // views on the main thread.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @SuppressLint("ShowToast")
            @Override
            protected void onPostExecute(String result) {
                // A null result means the post threw or returned nothing, shown as a network error
                // toast.
                if (result == null) {
                    CommonUtil.showToast(OpinionBoxActivity.this, "网络不给力...");
                } else {
                    try {
                        JSONObject obj = new JSONObject(result);
                        // resCode is read as a JSON string and parsed; a numeric or missing value
                        // throws, which the catch below only logs, so no toast appears.
                        int resCode = Integer.valueOf((String) obj.get("resCode"));
                        // Success restores both placeholders, the recipient label, count, the gray
                        // button and the JSON picker state; idString keeps its value.
                        if (resCode == 0) {
                            Toast.makeText(OpinionBoxActivity.this, "√ 提交成功 !", Toast.LENGTH_SHORT).show();
                            tv_summary2.setText("一句话摘要说明...");
                            tv_content2.setText(R.string.hint_content);
                            selecter_person.setText("未选择");
                            count=0;
                            btn_commit.setBackgroundResource(R.drawable.button_gray_with_hanzi_tijiao);
                            jsonchild = null;
                            jsongroup = null;

                        } else {
                            // Any nonzero resCode shows the server's resMsg text as is.
                            String resString = (String) obj.get("resMsg");
                            CommonUtil.showToast(OpinionBoxActivity.this, resString);

                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            protected String doInBackground(Void... params) {
                String content = null;
                // Any exception leaves content null, which onPostExecute reports as a network
                // error.
                try {
                    // Form fields sent: title from the summary, suggestContent, the logged-in
                    // user's id and leaderUserId from the picker ids.
                    ArrayList<BasicNameValuePair> alist = new ArrayList<BasicNameValuePair>();
                    alist.add(new BasicNameValuePair("title", stringSummary));
                    alist.add(new BasicNameValuePair("suggestContent", stringContent));
                    alist.add(new BasicNameValuePair("userId", String.valueOf(getUserInfo().getUserid())));
                    alist.add(new BasicNameValuePair("leaderUserId", idString2));
                    content = AddHttpUtils.postByHttpClient(OpinionBoxActivity.this,
                            "https://www.app.example/otos/suggestController/saveSuggest",
                            alist);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return content;
            }

        }.execute();

    }


}
