/*
 * Shows the details of one assigned task and lets the user report progress on it. onCreate posts a
 * detail request for the task id taken from the intent. The reply comes back to onGetData with
 * code 110, is parsed into an AssignmentDetail, and fills the views; the task type and the report
 * flag decide whether the reporting section is shown. Tapping the status icon opens
 * MyAssignmentCommitActivity. Its result arrives in onActivityResult, which posts a report with
 * code 111; on success the status panel is updated and the details are requested again. The steps
 * share reportFlag, subTaskId and completeCount, which the detail reply sets, and data1count,
 * which the commit result sets.
 */
package com.o2o.manager.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.o2o.manager.R;
import com.o2o.manager.bean.response.AssignmentDetail;
import com.o2o.manager.framework.DCMyBaseActivity;
import com.o2o.manager.net.onResultListener;
import com.o2o.manager.utils.CommonUtil;
import com.o2o.manager.utils.SharePreferencesUtils;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 *  任务 - 我的任务/商户相关任务
 *
 */
public class MyAssignmentDetailsActivity extends DCMyBaseActivity implements onResultListener {

    /**
     * Back button area; onClick finishes the activity when it is tapped.
     */
    @ViewInject(R.id.iv_left)
    private RelativeLayout iv_left;
    /**
     * Right-hand title action; onClick uses it to open the ranking screen for this task and
     * sub-task.
     */
    @ViewInject(R.id.tv_right)
    private TextView tv_right;


    // ===================== 任务 - 我的任务 - 详情 -开始========================

    /**
     * 任务开始时间-结束时间
     **/
    @ViewInject(R.id.tv_assignment_time2)
    private TextView tv_assignment_time2;

    /**
     * 任务类型
     **/
    @ViewInject(R.id.tv_assignment_type2)
    private TextView tv_assignment_type2;

    /**
     * 摘要
     **/
    @ViewInject(R.id.tv_summary2)
    private TextView tv_summary2;

    /**
     * 上报截至时间
     **/
    @ViewInject(R.id.tv_assignment_deadtime2)
    private TextView tv_assignment_deadtime2;

    /**
     * 上报状态图标,需要更改背景
     **/
    @ViewInject(R.id.iv_assignment_stat)
    private ImageView iv_assignment_stat;

    /**
     * 上报状态(未上报,已上报,任务尚未开始,已结束)--需要更改背景
     **/
    @ViewInject(R.id.tv_assignment_stat)
    private TextView tv_assignment_stat;

    /**
     * 任务目标(内容整体外部包裹框)
     **/
    @ViewInject(R.id.rl_assignment_stat)
    private RelativeLayout rl_assignment_stat;

    /**
     * 任务目标(内容整体包裹框)
     **/
    @ViewInject(R.id.rl_assignment_stat_down)
    private View rl_assignment_stat_down;

    /**
     * 最新上报包裹框
     **/
    @ViewInject(R.id.ll_assignment_stat_down)
    private LinearLayout ll_assignment_stat_down;

    /**
     * "未上报"中的
     **/
    @ViewInject(R.id.ll_assignment_stat_down3)
    private LinearLayout ll_assignment_stat_down3;

    /**
     * "未上报"中的 详情
     **/
    @ViewInject(R.id.tv_assignment_stat_down3_note1)
    private TextView tv_assignment_stat_down3_note1;

    /**
     * 有多少
     **/
    @ViewInject(R.id.tv_assignment_count2)
    private TextView tv_assignment_count2;

    /**
     * 查看细分
     **/
    @ViewInject(R.id.iv_assignment_breakdown)
    private TextView iv_assignment_breakdown;


    /**
     * 最新上报 分割线上部包裹框
     **/
    @ViewInject(R.id.tv_assignment_stat_down2_count1_down)
    private View tv_assignment_stat_down2_count1_down;

    /**
     * 最新上报 - 上报结果
     **/
    @ViewInject(R.id.tv_assignment_stat_down2_count1)
    private TextView tv_assignment_stat_down2_count1;

    /**
     * 最新上报 - 上报时间
     **/
    @ViewInject(R.id.tv_assignment_stat_down2_time)
    private TextView tv_assignment_stat_down2_time;


    /**
     * 任务来自 (来自哪里)
     **/
    @ViewInject(R.id.tv_assignment_fromwho2)
    private TextView tv_assignment_fromwho2;

    /**
     * 任务来自时间(何时来自)
     **/
    @ViewInject(R.id.tv_assignment_fromwhostime2)
    private TextView tv_assignment_fromwhostime2;
    /**
     * 内容
     **/
    @ViewInject(R.id.tv_content2)
    private TextView tv_content2;

    /**
     * 内容空白背景
     **/
    @ViewInject(R.id.ll_content)
    private LinearLayout ll_content;


    /**
     * 内容上部背景
     **/
    @ViewInject(R.id.ll_content_up)
    private View ll_content_up;
    
    /**
     * Shows the task content one line per row, backed by textList.
     */
    @ViewInject(R.id.textContentListView)
    private ListView textContentListView;
    /**
     * Holds the lines of the task content split on newlines; it is cleared before each refill so a
     * repeated detail reply does not append duplicate rows.
     */
    private List<String> textList;

    /**
     * 上报截至时间背景
     **/
    @ViewInject(R.id.ll_assignment_deadtime)
    private LinearLayout ll_assignment_deadtime;
    /**
     * 上报截至时间上部背景
     **/
    @ViewInject(R.id.ll_assignment_deadtime_up)
    private View ll_assignment_deadtime_up;

    boolean flag;
    /**上报状态**/
    private String reportFlag = "0";
    /**任务id**/
    private int taskId = 1;
    /**分任务id**/
    private int subTaskId= 1;

    /**完成数量**/
    private int completeCount;


    /**
     * The request is sent before the layout is set, and the reply handler writes to views that
     * ViewUtils.inject binds further down, so it relies on the reply being delivered after
     * onCreate has finished.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Android requires requestWindowFeature to run before setContentView, which is why it
        // comes first here.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        textList = new ArrayList<String>();

        // Falls back to task id 1 if the caller passed no "taskId" extra.
        taskId = getIntent().getIntExtra("taskId", 1);

        // ===================== 任务 - 我的任务 - 详情 -开始========================
        RequestParams phparams = new RequestParams(); // 传递参数
        // Both values are sent as strings in the POST body; the user id comes from the base
        // activity's user info.
        phparams.addBodyParameter("userId", String.valueOf(getUserInfo().getUserid()));
        phparams.addBodyParameter("taskId", String.valueOf(taskId));

        //通过xutils请求网络
        com.o2o.manager.net.GetServiceTask<String> gs = new com.o2o.manager.net.GetServiceTask<String>();
        // The response is routed back to this activity's onGetData with what = 110, which is the
        // detail-rendering branch.
        gs.getServiceData4PostParse(phparams, "https://server.example/otos/task/managerTaskDetailReq", MyAssignmentDetailsActivity.this, true, 110, this);


        setContentView(R.layout.o2o_my_assignments_details);
        ViewUtils.inject(this);
        init();
    }



    /**
     * Left empty: the data is loaded directly in onCreate.
     */
    @Override
    public void getData() {


    }

    @Override
    public void findView() {

    }

    @Override
    public void setListener() {

    }

    /**
     * A failed request changes nothing on screen, so the views keep their layout defaults.
     */
    @SuppressWarnings("rawtypes")
    @Override
    public void onFailure(int what) {
    }

    /**
     * Dispatches on the request code: 110 is the task-detail reply and 111 is the
     * report-submission reply. Any parse or cast error inside a branch is caught and printed, and
     * the rest of that branch is skipped.
     */
    @SuppressWarnings({ "rawtypes", "deprecation" })
    @Override
    public void onGetData(Object obj, int what) {

        switch (what) {
            case 110: {
                String content = (String) obj;
                try {
                    JSONObject jsd = new JSONObject(content);
                    String resMsg = "";
                    // optInt falls back to -1 when resCode is missing, so a reply without it takes
                    // the error branch and shows resMsg.
                    int resCode = jsd.optInt("resCode", -1);
                    if (resCode == 0) {

                        JSONObject data = jsd.getJSONObject("resBody");
                        if (data != null) {
                            Gson gson = new Gson();

                            Type type = new TypeToken<AssignmentDetail>() {
                            }.getType();

                            // Only the "task" object inside resBody is mapped onto
                            // AssignmentDetail; the other resBody keys are ignored.
                            AssignmentDetail assignmentDetail = gson.fromJson(data.get("task").toString(), type);

                            // 任务类型
                            String taskTypeDesc = assignmentDetail.getTaskTypeDesc();
                            // 摘要
                            String taskSummary = assignmentDetail.getTaskSummary();
                            // 内容
                            String taskContent = assignmentDetail.getTaskContent();
                            // 开始时间
                            String taskStartTimeStr = assignmentDetail.getTaskStartTimeStr();
                            //结束时间
                            String taskEndTimeStr = assignmentDetail.getTaskEndTimeStr();
                            //任务成交量
                            int taskCount = assignmentDetail.getTaskCount();
                            //上报截止日期
                            String reportDeadLineStr = assignmentDetail.getReportDeadLineStr();
                            //上报状态标记
                            String reportFlag = assignmentDetail.getReportFlag();
                            //最新上报时间
                            String LastReportTimeStr = assignmentDetail.getLastReportTimeStr();
                            // 该任务所有分任务的完成量总和
                            completeCount = assignmentDetail.getCompleteCount();
                            // 最后一次上报的完成数量
                            int lastCompleteCount = assignmentDetail.getLastCompleteCount();

                            // 任务下达组织
                            String institutionName = assignmentDetail.getInstitutionName();
                            //领导职务
                            String leaderTitleDesc = assignmentDetail.getLeaderTitleDesc();
                            //领导名字
                            String leaderName = assignmentDetail.getLeaderName();
                            //创建时间
                            String createTimeStr = assignmentDetail.getCreateTimeStr();
                            // 分任务id
                            subTaskId = assignmentDetail.getSubTaskId();
                            //任务类型
                            String taskType = assignmentDetail.getTaskType();

                            // 类型为1、2、3时（传过来的是String，所以这样转一下）不用显示上报部分
                            if(Integer.valueOf(taskType)== 1
                                    || Integer.valueOf(taskType)== 2
                                    || Integer.valueOf(taskType)== 3){

                                // Task types 1, 2 and 3 hide both the report-deadline row and the
                                // whole report-status block. The reportFlag field then keeps its
                                // earlier value, "0" by default.
                                ll_assignment_deadtime_up.setVisibility(View.GONE);
                                ll_assignment_deadtime.setVisibility(View.GONE);

                                rl_assignment_stat.setVisibility(View.GONE);
                                rl_assignment_stat_down.setVisibility(View.GONE);

                            }else{
                                tv_assignment_deadtime2.setText(reportDeadLineStr);
                                // Copies the server flag into the field that onClick reads. Flags
                                // 0 and 1 let the status icon open the commit screen; 2 and 3 do
                                // not.
                                this.reportFlag = reportFlag;
                                    // Integer.valueOf throws on a null or non-numeric flag, which
                                    // lands in the catch and leaves the rest of the detail views
                                    // unfilled.
                                    if(Integer.valueOf(reportFlag) == 0){
                                    //未上报
                                    tv_assignment_stat.setText("未上报");
                                    iv_assignment_stat.setBackgroundResource(R.drawable.assignment_commit_blue);

                                    // Not reported yet, so the latest-report panel stays hidden.
                                    rl_assignment_stat_down.setVisibility(View.GONE);
                                }else if(Integer.valueOf(reportFlag) == 1){

                                    //已上报
                                    tv_assignment_stat.setText("已上报");
                                    iv_assignment_stat.setBackgroundResource(R.drawable.assignment_commit_blue);
                                    // Reported: shows the latest-report panel and hides the
                                    // not-reported note inside it.
                                    rl_assignment_stat_down.setVisibility(View.VISIBLE);

                                    ll_assignment_stat_down.setVisibility(View.VISIBLE);
                                    ll_assignment_stat_down3.setVisibility(View.GONE);

                                    tv_assignment_stat_down2_count1_down.setVisibility(View.GONE);
                                    tv_assignment_stat_down2_time.setText(LastReportTimeStr);
                                    //千分位
                                    DecimalFormat fm = new DecimalFormat("#,##0.##");
                                    // The pattern adds thousands separators, for example 1234567
                                    // becomes "1,234,567"; the whole number has no fractional part
                                    // to print.
                                    tv_assignment_stat_down2_count1.setText(fm.format(lastCompleteCount));
                                    // Underlines the "view breakdown" text so it reads as a link
                                    // to MyAssignmentItemBreakDown.
                                    iv_assignment_breakdown.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

                                }else if(Integer.valueOf(reportFlag) == 2){
                                    //未开始
                                    tv_assignment_stat.setText("任务尚未开始");
                                    // Not started: a gray icon. Tapping it does nothing in
                                    // onClick.
                                    iv_assignment_stat.setBackgroundResource(R.drawable.assignment_commit_gray);

                                }else if(Integer.valueOf(reportFlag) == 3){
                                    //已结束
                                    tv_assignment_stat.setText("已结束");
                                    // Ended: also gray and likewise inert on tap.
                                    iv_assignment_stat.setBackgroundResource(R.drawable.assignment_commit_gray);
                                }
                           }
                            // 任务类型
                            tv_assignment_type2.setText(taskTypeDesc);
                            // 摘要
                            tv_summary2.setText(taskSummary);

                            // Non-empty content is split into list rows. Empty or null content
                            // hides both the content panel and its top strip.
                            if(!TextUtils.isEmpty(taskContent)){

                                // For example, "a\nb\n" gives ["a", "b"], because String.split
                                // drops trailing empty strings.
                                String[] strings = taskContent.split("\n");
                                textList.clear();
                                for (int i = 0; i < strings.length; i++) {
                                    textList.add(strings[i]);
                                }

                                // With no divider, the rows read as continuous paragraphs.
                                textContentListView.setDivider(null);
                                textContentListView.setAdapter(new ArrayAdapter<>(MyAssignmentDetailsActivity.this, R.layout.text_list_item, textList));


                            }else{
                                ll_content.setVisibility(View.GONE);
                                ll_content_up.setVisibility(View.GONE);
                            }
                            // Uses only the first ten characters of each time string, the date
                            // part. If either string is shorter than ten characters, substring
                            // throws, and the count and source fields below are left unset.
                            tv_assignment_time2.setText(taskStartTimeStr.substring(0, 10) + " 至 " + taskEndTimeStr.substring(0, 10));

                            //千分位
                            DecimalFormat fm = new DecimalFormat("#,##0.##");
                            // Formats with the same thousands separators as the last reported
                            // count above.
                            tv_assignment_count2.setText(fm.format(taskCount));

                            // Joins the organization, title and leader name; any null part appears
                            // as the text "null" through string concatenation.
                            tv_assignment_fromwho2.setText(institutionName + leaderTitleDesc + "-" + leaderName);
                            tv_assignment_fromwhostime2.setText(createTimeStr);

                        }
                    } else {
                        // A non-zero resCode shows the server's resMsg as a toast and leaves the
                        // views untouched.
                        resMsg = jsd.getString("resMsg");
                        CommonUtil.showToast(this, resMsg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Ends the detail branch so the report branch below is not run as well.
            break;
            // Reply to the report POSTed from onActivityResult.
            case 111: {
                String content1 = (String) obj;
                try {
                    JSONObject object = new JSONObject(content1);
                    // Here resCode is expected as a JSON string and cast before parsing, unlike
                    // the optInt read in case 110.
                    int resCode = Integer.valueOf((String) object.get("resCode"));
                    if (resCode == 0) {
                        JSONObject resBody = (JSONObject) object.get("resBody");
                        //  上报时间
                        reportTimeStr = (String) resBody.get("reportTimeStr");

                        CommonUtil.showToast(this, "√ 提交成功!");

                        // Saves a "report committed" flag to shared preferences for other screens
                        // to read.
                        SharePreferencesUtils.saveAssignmentCommit(this, true);

                        // When the commit screen returned a count, the status panel is switched to
                        // "reported" at once, showing the server's report time and the raw count
                        // string as entered.
                        if (!TextUtils.isEmpty(data1count)) {
                            // 已上报
                            tv_assignment_stat.setText("已上报");
                            rl_assignment_stat_down.setVisibility(View.VISIBLE);
                            iv_assignment_stat.setBackgroundResource(R.drawable.assignment_commit_blue);

                            ll_assignment_stat_down.setVisibility(View.VISIBLE);
                            ll_assignment_stat_down3.setVisibility(View.GONE);

                            tv_assignment_stat_down2_count1_down.setVisibility(View.GONE);
                            // 上报时间
                            tv_assignment_stat_down2_time.setText(reportTimeStr);
                            // 完成量
                            tv_assignment_stat_down2_count1.setText(data1count);
                        }

                        // Re-requests the task details under code 110, so the panel is then
                        // redrawn from the server's data, including the formatted count and the
                        // updated flag.
                        RequestParams phparams1 = new RequestParams();
                        phparams1.addBodyParameter("userId", String.valueOf(getUserInfo().getUserid()));
                        phparams1.addBodyParameter("taskId", String.valueOf(taskId));

                        com.o2o.manager.net.GetServiceTask<String> gs1 = new com.o2o.manager.net.GetServiceTask<String>();
                        gs1.getServiceData4PostParse(phparams1, "https://server.example/otos/task/managerTaskDetailReq", MyAssignmentDetailsActivity.this, true, 110, MyAssignmentDetailsActivity.this);
                    } else {
                        String resMsg1 = "" + object.getString("resMsg");
                        CommonUtil.showToast(this, resMsg1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /** 上报时间 **/
    private String reportTimeStr;

    @Override
    @OnClick({R.id.iv_left, R.id.tv_right, R.id.iv_assignment_stat, R.id.iv_assignment_breakdown})
    public void onClick(View v) {
        // Dispatch covers only the four view ids listed in @OnClick.
        switch (v.getId()) {
            case R.id.iv_left:
                this.finish();
                break;
            case R.id.tv_right:

                // Passes both ids to the ranking screen; subTaskId stays 1 until a detail reply
                // has set it.
                Intent intent = new Intent(MyAssignmentDetailsActivity.this,
                        TopPaiHangInAssignment.class);
                    intent.putExtra("taskId", taskId);
                    intent.putExtra("subTaskId", subTaskId);

                startActivity(intent);

                break;
            // Before the detail reply arrives, reportFlag is still "0", so a tap already opens the
            // commit screen.
            case R.id.iv_assignment_stat:
                // 0=未上报,1=已上报,2=未开始,3=已结束
                    if(Integer.valueOf(reportFlag)== 0//上报
                            || Integer.valueOf(reportFlag)== 1){//重新上报
                        Intent intent1 = new Intent();
                        intent1.setClass(this, MyAssignmentCommitActivity.class);
                        // Request code 115. onActivityResult, however, checks the result code, so
                        // the commit screen must finish with result code 115 for the report to be
                        // sent.
                        startActivityForResult(intent1, 115);

                    }else if(Integer.valueOf(reportFlag)== 2){
                        //商户任务 - 未开始任务不能上报
                    }else if(Integer.valueOf(reportFlag)== 3){
                        //已结束
                    }

                break;
            case R.id.iv_assignment_breakdown:
                // Forwards completeCount from the last detail reply, which is 0 if none has
                // arrived yet.
                Intent intent2 = new Intent(MyAssignmentDetailsActivity.this, MyAssignmentItemBreakDown.class);
                intent2.putExtra("taskId", taskId);
                intent2.putExtra("completeCount", completeCount);
                startActivity(intent2);
                break;
            default:
                break;
        }
    }

    /**
     * Count and note returned by the commit screen. The count is kept so case 111 can show it once
     * the server accepts the report.
     */
    private String data1count;
    private String data2stringnote;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 115 triggers a report; any other result, such as a cancelled commit
        // screen, sends nothing.
        if (resultCode == 115) {
            // 我的任务 -商户相关任务 - 上报

            MyAssignmentDetailsActivity.this.data1count = data.getStringExtra("count");
            MyAssignmentDetailsActivity.this.data2stringnote = data.getStringExtra("stringnote");

            // A missing note is replaced with an empty string, so the "remark" parameter is always
            // sent.
            if (data2stringnote == null)
                data2stringnote = "";

            RequestParams params = new RequestParams();
            params.addBodyParameter("userId", String.valueOf(getUserInfo().getUserid()));
            params.addBodyParameter("taskId", String.valueOf(taskId));
            // subTaskId comes from the last detail reply and identifies which sub-task receives
            // the reported count.
            params.addBodyParameter("subTaskId", String.valueOf(subTaskId));
            params.addBodyParameter("completeCount", data1count);
            params.addBodyParameter("remark", data2stringnote);

            com.o2o.manager.net.GetServiceTask<String> gs = new com.o2o.manager.net.GetServiceTask<String>();
            // The reply is handled in onGetData under what = 111, which confirms the report and
            // then reloads the details.
            gs.getServiceData4PostParse(params, "https://server.example/otos/task/managerReportReq", MyAssignmentDetailsActivity.this, false, 111, MyAssignmentDetailsActivity.this);
        }
    }
}
