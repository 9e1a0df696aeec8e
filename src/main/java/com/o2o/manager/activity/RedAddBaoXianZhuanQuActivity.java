/*
 * Shows a list of insurance products fetched from the server and opens a detail page for the one
 * tapped. getData DES-encrypts a fixed JSON payload with a key from JniManager and posts it
 * together with the current province id. The JSON reply reaches onGetData, which appends the
 * queryInsurance entries to mainList, refreshes BaoXianAdapter and only then installs the item
 * click handler. BaoXianAdapter reads the same mainList instance it was given, so new rows appear
 * when the list is added to and notifyDataSetChanged is called. The two buttons either record a
 * pay click and start payment, or open a map of nearby sites.
 */
package com.o2o.manager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.o2o.manager.GlobalParams;
import com.o2o.manager.R;
import com.o2o.manager.entity.RedBaoXianZhuanQu;
import com.o2o.manager.framework.DCMyBaseActivity;
import com.o2o.manager.net.GetEncryptServiceTask;
import com.o2o.manager.net.onResultListener;
import com.o2o.manager.utils.CommonUtil;
import com.o2o.manager.utils.EncodeUtils;
import com.o2o.manager.utils.JniManager;
import com.o2o.manager.utils.PromptManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

@SuppressWarnings("unused")
public class RedAddBaoXianZhuanQuActivity extends DCMyBaseActivity implements onResultListener {

    /**
     * Request tag passed to the encrypted task and matched in onGetData.
     */
    private static final int BAOXIAN =0;
    View view;
    ListView lv_baoxian;
    BaoXianAdapter mAdapter;
    LayoutInflater inflater;

    /**
     * Backing list shared by reference with mAdapter. It is only ever appended to, so rows from
     * repeated responses accumulate.
     */
    ArrayList<RedBaoXianZhuanQu> mainList = new ArrayList<RedBaoXianZhuanQu>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.red_pack_baoxian);
        inflater = LayoutInflater.from(this);
        init();// 初始化
    }

    @Override
    public void findView() {
        view = View.inflate(RedAddBaoXianZhuanQuActivity.this, R.layout.o2o_product_open_detail, null);
        // This activity is the click listener for the three buttons, and onClick routes them by
        // view id.
        findViewById(R.id.iv_left).setOnClickListener(this);
        findViewById(R.id.tv_pay).setOnClickListener(this);
        findViewById(R.id.tv_nearSite).setOnClickListener(this);

        lv_baoxian = (ListView) findViewById(R.id.lv_baoxian);
        // The adapter keeps this exact list, so later changes to mainList need only a
        // notifyDataSetChanged.
        mAdapter = new BaoXianAdapter(mainList);
        lv_baoxian.setAdapter(mAdapter);

    }

    @Override
    public void setListener() {

    }

    @Override
    public void getData() {
        // 供网络请求使用的参数
        try {
            // The payload is the fixed map {"content":"content"} serialized by Gson. It is then
            // DES-encrypted with the key JniManager supplies, and packageParams wraps the
            // ciphertext into the request.
            Map<String, String> map = new HashMap<String, String>();
            map.put("content", "content");

            Gson gson = new Gson();
            String neirong = gson.toJson(map);
            JniManager jniManager = new JniManager();
            String pass = jniManager.getVerificationPass();
            String mainContent = EncodeUtils.encryptDES(neirong, pass);
            String url_query1 = "https://www.o2o.example/otos/goldRed/queryInsuranceEntityAll";

            RequestParams params_query1 = GetEncryptServiceTask.packageParams(mainContent);

            // provinceId is sent as a plain body parameter alongside the encrypted content.
            params_query1.addBodyParameter("provinceId",String.valueOf(GlobalParams.LOCATION_PROVINCE_ID));

            GetEncryptServiceTask task = new GetEncryptServiceTask();
            // The reply reaches onGetData as a String with the tag BAOXIAN. Any failure while
            // building the request is only logged.
            task.getEncryptServiceData(params_query1, url_query1, this, true, BAOXIAN, this);

        }catch (Exception e) {
            e.printStackTrace();
        }
    }



    @SuppressWarnings("unchecked")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.tv_pay:
                //红包任务，点击次数
                PromptManager.collectPayCount(RedAddBaoXianZhuanQuActivity.this, "5");
                CommonUtil.payProduct(RedAddBaoXianZhuanQuActivity.this);
                break;
            case R.id.tv_nearSite:
                Intent intentSite = new Intent(RedAddBaoXianZhuanQuActivity.this, MapActivity.class);
                // The radius is passed as the string "3000", not as a number, so MapActivity has
                // to read it as a String extra.
                intentSite.putExtra("radius", "3000");
                startActivity(intentSite);
                break;
        }

    }

    @SuppressWarnings({"unchecked"})
    @Override
    public void onGetData(Object obj, int what) {
        switch (what) {
            case BAOXIAN:
                String content =((String) obj);
                try {
                    // flag 1 carries data.queryInsurance, and flag -1 shows a no-data toast. Other
                    // flag values do nothing, while a missing key or malformed JSON is caught and
                    // only logged.
                    JSONObject jsonObject = new JSONObject(content);
                    int flag = jsonObject.getInt("flag");
                    if (flag==1) {
                        JSONObject data = jsonObject.getJSONObject("data");

                        if (data!=null) {


                            Gson gson = new Gson();
                            // The TypeToken keeps the element type of the ArrayList that erasure
                            // would otherwise drop. This lets Gson build RedBaoXianZhuanQu
                            // objects.
                            Type type = new TypeToken<ArrayList<RedBaoXianZhuanQu>>() {
                            }.getType();
                            ArrayList<RedBaoXianZhuanQu> contentList = gson.fromJson(data.getJSONArray("queryInsurance").toString(), type);
                            if (contentList.size()>0) {
                                // Appends rather than replaces, so the list grows if this response
                                // arrives more than once.
                                mainList.addAll(contentList);
                                mAdapter.notifyDataSetChanged();
                            }
                            // The listener is attached only after a flag 1 response, so taps
                            // before that do nothing. position indexes mainList directly.
                            lv_baoxian.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    RedBaoXianZhuanQu vo = mainList.get(position);
                                        String securityInformation = vo.getSecurityInformation();
                                        String plan = vo.getPlan();
                                        String highSecurity = vo.getHighSecurity();

                                        // Five text fields of the tapped item are forwarded as
                                        // extras to BaoXianDetailActivity.
                                        Intent intent = new Intent();
                                        intent.putExtra("securityInformation", securityInformation);
                                        intent.putExtra("plan", plan);
                                        intent.putExtra("highSecurity", highSecurity);

                                        intent.putExtra("insuredAge", vo.getInsuredAge());
                                        intent.putExtra("addedServices", vo.getAddedServices());

                                        intent.setClass(RedAddBaoXianZhuanQuActivity.this, BaoXianDetailActivity.class);
                                        startActivity(intent);
                                }
                            });

                        }

                    }else if(flag==-1){
                        Toast.makeText(RedAddBaoXianZhuanQuActivity.this,"暂无数据……",Toast.LENGTH_LONG).show();
                    }


                }catch (Exception e){
                    e.printStackTrace();
                }

                break;
        }
    }

    /**
     * Row adapter over the list passed to its constructor. getItem and getItemId both return the
     * position, so actual items are read from mainList or getList.
     */
    private class BaoXianAdapter extends BaseAdapter {

        private ArrayList<RedBaoXianZhuanQu> al_list;

        public BaoXianAdapter(ArrayList<RedBaoXianZhuanQu> al_list) {
            this.al_list = al_list;
        }

        public ArrayList<RedBaoXianZhuanQu> getList() {
            return al_list;
        }

        /**
         * Appends without notifying the list view; the caller has to call notifyDataSetChanged
         * afterwards.
         */
        public void addMore(ArrayList<RedBaoXianZhuanQu> games) {
            for (RedBaoXianZhuanQu game : games) {
                al_list.add(game);
            }

        }

        @Override
        public int getCount() {
            return al_list.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled. A new view and ViewHolder are created only when convertView is
            // null; otherwise the holder stored in the view's tag is reused.
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.red_baoxian_item, parent, false);
                holder = new ViewHolder();
                holder.tv_insuranceName = (TextView) convertView.findViewById(R.id.tv_insuranceName);
                holder.tv_productName = (TextView) convertView.findViewById(R.id.tv_productName);
                holder.tv_insuredAge = (TextView) convertView.findViewById(R.id.tv_insuredAge);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            RedBaoXianZhuanQu bean = al_list.get(position);
            holder.tv_insuranceName.setText(bean.getInsuranceName());
            holder.tv_productName.setText(bean.getProductName());
            try {
                // Shows insuredAge up to its last "。", so "A。B。" becomes "A。B". With no "。",
                // lastIndexOf returns -1, substring throws, and the catch shows the whole text
                // instead.
                String insuredAge = bean.getInsuredAge();
                int lastIndexOf = insuredAge.lastIndexOf("。");
                String substring = insuredAge.substring(0, lastIndexOf);
                holder.tv_insuredAge.setText(substring);
            }catch (Exception e){
                e.printStackTrace();
                holder.tv_insuredAge.setText(bean.getInsuredAge());
            }

            return convertView;
        }

        private class ViewHolder {
            public TextView tv_insuranceName;
            public TextView tv_productName;
            public TextView tv_insuredAge;
        }


    }

    @Override
    public void onFailure(int what) {

    }
}
