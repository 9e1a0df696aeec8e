/*
 * Collects a new manager's profile during registration and uploads it with an avatar image. Taps
 * on the form rows open one of three things: a sex picker popup, a camera or gallery chooser, or a
 * child activity for phone, introduction, speciality or qualification. onActivityResult writes
 * what these return into fields and views, and images pass through a crop step that fills photo
 * and file. The complete button checks the form and posts it; onGetData then chains a newest-info
 * request, stores both responses in preferences and switches to the home fragment. onResume must
 * run before any tap, since it loads the bundle and userid used by the qualification screen and
 * the upload.
 */
package com.o2o.manager.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.multipart.MultipartEntity;
import com.lidroid.xutils.http.client.multipart.content.FileBody;
import com.lidroid.xutils.http.client.multipart.content.StringBody;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.o2o.manager.GlobalParams;
import com.o2o.manager.R;
import com.o2o.manager.activity.InformationIntroduceActivity;
import com.o2o.manager.activity.InformationPhoneActivity;
import com.o2o.manager.activity.InformationSpecialityActivity;
import com.o2o.manager.activity.QualificationFragmentActivity;
import com.o2o.manager.bean.ProductConsultInfo;
import com.o2o.manager.bean.UserInfo;
import com.o2o.manager.net.GetServiceTask;
import com.o2o.manager.utils.CommonUtil;
import com.o2o.manager.utils.FileUtils;
import com.o2o.manager.utils.PhotoUtils;
import com.o2o.manager.utils.SharePreferencesUtils;
import com.o2o.manager.view.UIManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.UnsupportedEncodingException;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

/**
 * 注册 填写信息
 */
@SuppressLint("ShowToast")
public class InputInformationFragment extends BaseFragment {

    /******
     * 照相所需要的变量
     ******************/
    protected static final int SEX = 1;
    /**
     * Request code for the camera capture; onActivityResult handles it before its null-data check,
     * because a capture written to EXTRA_OUTPUT can return without an Intent.
     */
    public static final int PHOTOHRAPH = 7;// 拍照
    public static final int NONE = 0;
    public static final int PHOTOZOOM = 2; // 缩放
    /**
     * Request code for the crop activity started by startPhotoZoom; onActivityResult matches it as
     * the literal 3.
     */
    public static final int PHOTORESOULT = 3;// 结果
    public static final String IMAGE_UNSPECIFIED = "image/*";
    /**
     * Request codes for the phone, speciality and introduction screens. Phone and speciality
     * return under the same extra name they were sent with, while introduction is sent as
     * "introduce" and read back as "introduction".
     */
    public static final int USERPHONE = 4;
    public static final int SPECIALITY = 6;
    public static final int USERINTRODUCEE = 8;

    protected String mCameraImagePath;
    /**
     * Avatar bitmap shown in iv_photo; the complete button refuses to submit while it is null.
     */
    private Bitmap photo;
    /**
     * Screen width in pixels, set in initComponent and passed to the compression helper in the
     * request code 2 branch.
     */
    private int mScreenWidth;

    @ViewInject(R.id.iv_default_photo)
    private ImageView iv_photo;
    /**
     * Labels for the sex wheel; in showPop the first label maps to sex 1 and any other to 0.
     */
    private static String[] sexs = new String[]{"男", "女"};

    /**
     * Starts at 1 until the picker confirms a choice, and is sent as the sex query parameter.
     */
    private int sex = 1;// 0:女 1:男
    /**
     * Image uploaded as the photo part. It is set together with photo after a small gallery pick
     * or a crop, and to the camera temp file before cropping.
     */
    private File file;

    /**
     * The sex picker last created; dismisPopupWindow clears it so a second tap does not stack
     * popups.
     */
    private PopupWindow popupWindow;

    @ViewInject(R.id.tv_relname)
    private TextView tv_realname;

    @ViewInject(R.id.introduce)
    private TextView tv_introduce;

    @ViewInject(R.id.speciality)
    private TextView tv_speciality;

    @ViewInject(R.id.phonenumber)
    private TextView tv_phonenumber;
    @ViewInject(R.id.qualification)
    private TextView tv_qualification;
    @ViewInject(R.id.btn_complete)
    private Button btn_complete;

    /*********************onclick事件*************************/
    @SuppressWarnings("deprecation")
    @OnClick({R.id.choose_photo, R.id.btn_complete, R.id.choose_speciality, R.id.choose_sex, R.id.choose_phone, R
            .id.choose_qualification, R.id.choose_introduce})
    public void OnClick(View v)
    {
        switch (v.getId()) {
            case R.id.choose_sex:

                // Drops any popup still showing before building a fresh one, so repeated taps
                // never leave two pickers open.
                dismisPopupWindow();
                popupWindow = showPop(getContext());
                // 在底部显示
                popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.choose_photo:
                new AlertDialog.Builder(getActivity())
                        .setItems(new String[]{"拍照", "从手机相册中选取"}, new DialogInterface.OnClickListener() {
                            @Override
                            /************下面是点击的时候执行的内容*****************/
                            public void onClick(DialogInterface dialog, int which) {
                                // Item 0 takes a photo and item 1 picks from the gallery; both
                                // answers arrive in onActivityResult.
                                switch (which) {
                                    case 0:
                                        Intent intent1 = new Intent(
                                                MediaStore.ACTION_IMAGE_CAPTURE);
                                        // The camera writes to temp.jpg at the external storage
                                        // root, the same path the PHOTOHRAPH branch reads back.
                                        intent1.putExtra(android.provider.MediaStore.EXTRA_OUTPUT,
                                                Uri.fromFile(new File(Environment
                                                        .getExternalStorageDirectory(), "temp.jpg")));
                                        startActivityForResult(intent1, PHOTOHRAPH);
                                        break;
                                    case 1:
                                        Intent intent = new Intent(Intent.ACTION_PICK, null);
                                        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                                IMAGE_UNSPECIFIED);
                                        // Request code 5 is the gallery pick; onActivityResult
                                        // resolves the returned content URI to a file path.
                                        startActivityForResult(intent, 5);
                                        break;

                                }
                            }
                        }).setIcon(R.drawable.icon).setTitle(R.string.app_name)
                        .setNegativeButton("取消", null).show();
                break;
            case R.id.btn_complete:
                // Checks run in a fixed order and stop at the first failure with its own toast:
                // avatar, phone format, qualification, then speciality. Only when all four pass is
                // the form posted.
                if (photo == null) {
                    Toast.makeText(getContext(), "头像不能为空", Toast.LENGTH_SHORT).show();
                } else if (!CommonUtil.isMobileNumber(tv_phonenumber.getText().toString())) {
                    showCustomToast("请输入正确的手机号码");
                } else if (tv_qualification.getText().length() <= 0) {
                    showCustomToast(R.string.qualification_not_null);
                } else if (TextUtils.isEmpty(tv_speciality.getText().toString())) {
                    Toast.makeText(getContext(), "个人专长不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    gotoNetWork(0);
                }
                break;
            case R.id.choose_qualification:
                Intent intent2 = new Intent(getActivity(), QualificationFragmentActivity.class);
                // Forwards the arguments loaded in onResume; the activity reports a change with
                // result code 110, which refreshes the qualification text from GlobalParams.
                intent2.putExtra("input", bundle);
                startActivityForResult(intent2, 111);
                break;
            case R.id.choose_phone:
                Intent intentPhone = new Intent(getActivity(), InformationPhoneActivity.class);
                // Each child screen gets the current trimmed value to edit and returns the new one
                // under its request code.
                intentPhone.putExtra("phoneNumber", tv_phonenumber.getText().toString().trim());
                startActivityForResult(intentPhone, USERPHONE);
                break;
            case R.id.choose_introduce:
                Intent intentIntroduce = new Intent(getActivity(), InformationIntroduceActivity.class);
                intentIntroduce.putExtra("introduce", tv_introduce.getText().toString().trim());
                startActivityForResult(intentIntroduce, USERINTRODUCEE);
                break;
            case R.id.choose_speciality:
                Intent intentSpeciality = new Intent(getActivity(), InformationSpecialityActivity.class);
                intentSpeciality.putExtra("speciality", tv_speciality.getText().toString().trim());
                startActivityForResult(intentSpeciality, SPECIALITY);
                break;
            default:
                break;

        }
    }

    /**
     * Dismisses and forgets the popup only while it is showing; a popup closed by its own buttons
     * stays referenced until showPop replaces it.
     */
    private void dismisPopupWindow() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    /**
     * Type 0 posts the registration form and any other type fetches newest info; the responses
     * reach onGetData with request number 0 or 1. An UnsupportedEncodingException from building
     * the StringBody is printed, and nothing is sent.
     */
    private void gotoNetWork(int type) {
        try {
            if (type == 0) {

                String url = "https://www.service.example/otos/userVo/ManagerInfo";
                RequestParams params = new RequestParams();
                params.addQueryStringParameter("userid", userid);
                params.addQueryStringParameter("sex", String.valueOf(sex));
                // Speciality is sent as numeric codes. SEX serves here only as the mode flag of
                // convertFormartStr; for example "[基金, 保险]" becomes "3_4".
                params.addQueryStringParameter("expertise", convertFormartStr(speciality, SEX));
                params.addQueryStringParameter("telepone", tv_phonenumber.getText().toString().trim());

                MultipartEntity mpEntity = new MultipartEntity();
                // file must be set before this runs. The complete button checks photo, which the
                // gallery and crop branches assign together with file.
                FileBody fBody = new FileBody(file);

                mpEntity.addPart("photo", fBody);
                // picName repeats the uploaded file's own name.
                mpEntity.addPart("picName", new StringBody(fBody.getFilename()));
                params.setBodyEntity(mpEntity);

                GetServiceTask<UserInfo> getServiceTask = new GetServiceTask<UserInfo>();
                getServiceTask.getServiceData4Post(params, url, this, true, UserInfo.class, 0);

            } else {
                String url = "https://www.service.example/otos/Message/getNewlyInfo";
                RequestParams params = new RequestParams();
                // Runs only from onGetData after the registration response has been saved, so
                // getUserInfo() is called after that save.
                String time = CommonUtil.getZiXunTime(getContext());
                params.addQueryStringParameter("time", time);
                params.addQueryStringParameter("userId", getUserInfo().getUserid() + "");
                GetServiceTask<ProductConsultInfo> getServiceTask = new GetServiceTask<ProductConsultInfo>();
                getServiceTask.getServiceData(params, url, this, true, ProductConsultInfo.class, 1);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onGetData(Object obj, int what) {
        // Response 0 is the registration. Only regFlag "1" continues; any other value or an empty
        // flag ends here with no message.
        if (what == 0) {
            UserInfo result = (UserInfo) obj;
            if (TextUtils.isEmpty(result.getRegFlag()) == false && result.getRegFlag().equals("1")) {
                // The whole UserInfo is stored as JSON before the follow-up request is sent.
                String userStr = new Gson().toJson(result);
                SharePreferencesUtils.saveUserInfo(getActivity(), userStr);
                gotoNetWork(1);
            }
        } else {
            // Response 1 ends the flow: newest info is cached, auto-login is switched on and the
            // home fragment replaces this one.
            ProductConsultInfo result = (ProductConsultInfo) obj;
            String json = new Gson().toJson(result);
            SharePreferencesUtils.saveProductInfo(getContext(), json);
            SharePreferencesUtils.setAutoLogin(getContext(), true);// 自动登录直接在注册页面就设置好
            UIManager.getInstance().changeFragment(HomeFragment.class, true, null, true);
        }
    }

    /**
     * Fills the views from fields that live as long as the fragment instance, so a rebuilt view
     * shows the values picked earlier. getArguments() must be non-null here, because relname is
     * read without a check.
     */
    private void initComponent() {

        DisplayMetrics metric = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
        String relName = getArguments().getString("relname");
        mScreenWidth = metric.widthPixels; // 获取屏幕宽度
        tv_realname.setText(relName);
        tv_qualification.setText(GlobalParams.qualification_name);
        tv_introduce.setText(introduction);
        tv_phonenumber.setText(phoneNumber);
        // Speciality is stored bracketed, so mode 0 only strips the first and last characters and
        // trims them for display.
        tv_speciality.setText(convertFormartStr(speciality, 0));
        if (photo != null) {
            iv_photo.setImageBitmap(photo);
        }
    }

    @Override
    public void onResume() {
        // Arguments are reread on every resume. The bundle is forwarded to the qualification
        // screen, and userid goes into the registration request.
        bundle = getArguments();
        if (bundle != null) {
            userid = bundle.getString("userid");
        }
        super.onResume();
    }

    @Override
    public void rightClick() {
    }

    @Override
    public void leftClick() {
        UIManager.getInstance().goBack();
    }

    @Override
    public int getSimpleId() {
        return 203;
    }

    private String sexstr;
    private Bundle bundle;
    private String userid;
    private String phoneNumber;
    private String introduction;

    private String speciality;
    private View view;

    /***************************
     * 创建
     **********************/
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The sex TextView is looked up by hand because it has no injection annotation. Injection
        // must finish before initComponent writes to the injected views.
        view = inflater.inflate(R.layout.o2o_input_information, null);
        text_sex = (TextView) view.findViewById(R.id.sex);
        setToMatch(view);
        ViewUtils.inject(this, view);
        initComponent();
        return view;
    }

    private TextView text_sex;

    /**
     * activityresult 返回时候使用的方法
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 0 (canceled) ends handling, so a cancelled child screen or camera leaves
        // every field untouched.
        if (resultCode == 0)
            return;
        // 110 is tested on the result code, not the request code, so any screen returning it
        // refreshes the qualification text from GlobalParams.
        if (resultCode == 110) {
            tv_qualification.setText(GlobalParams.qualification_name);
        }
        // Runs before the null-data check because the camera may return no Intent. The saved
        // capture is scaled to 480 by 480 and then sent to cropping, and file already points at
        // it.
        if (requestCode == PHOTOHRAPH) {
            // 设置文件保存路径这里放在跟目录下
            file = new File(Environment.getExternalStorageDirectory() + "/temp.jpg");
            CommonUtil.scalBitmap(getActivity(), file.getPath(), 480, 480);
            startPhotoZoom(Uri.fromFile(file));
        }
        if (data == null)
            return;
        // Gallery pick: the content URI is resolved to a file path through the MediaStore DATA
        // column.
        if (requestCode == 5) {
            if (data.getData() == null)
                return;
            if (FileUtils.isSdcardExist()) {
                Uri uri = data.getData();

                String[] proj = {MediaStore.Images.Media.DATA};
                Cursor cursor = getActivity()
                        .managedQuery(uri, proj, null, null, null);
                if (cursor != null) {
                    int column_index = cursor
                            .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                        String path = cursor.getString(column_index);
                        Bitmap bitmap = PhotoUtils.getBitmapFromFile(path);
                        // A large image goes through cropping and reaches photo in the request
                        // code 3 branch; a small one is copied to the SD card and used directly.
                        if (PhotoUtils.bitmapIsLarge(bitmap)) {
                            startPhotoZoom(Uri.fromFile(new File(path)));
                        } else if (path != null) {
                            String newPath = PhotoUtils.savePhotoToSDCard(bitmap);
                            file = new File(newPath);
                            photo = bitmap;
                            iv_photo.setImageBitmap(photo);
                        }
                    }
                }
            } else {
                // Without an SD card, the remaining branches are skipped.
                showCustomToast("SD卡不可用,请检查");
                return;
            }
        }
        if (requestCode == 2) {
            Bitmap bitmap = PhotoUtils.CompressionPhoto(mScreenWidth, mCameraImagePath, 2);
            if (mCameraImagePath != null) {
                mCameraImagePath = PhotoUtils.savePhotoToSDCard(bitmap);
                mCameraImagePath = null;
            }
        }
        // Crop result: because return-data is set, the cropped bitmap arrives in the "data" extra.
        // It becomes the avatar and is saved, so file points at an uploadable copy.
        if (requestCode == 3) {
            Bundle extras = data.getExtras();
            if (extras != null && extras.getParcelable("data") != null) {
                photo = extras.getParcelable("data");
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                photo.compress(Bitmap.CompressFormat.JPEG, 80, stream);
                iv_photo.setImageBitmap(photo);
                String newPath = PhotoUtils.savePhotoToSDCard(photo);
                file = new File(newPath);
            }
        }
        if (requestCode == USERPHONE) {
            phoneNumber = data.getStringExtra("phoneNumber");
            tv_phonenumber.setText(phoneNumber);
        }
        if (requestCode == USERINTRODUCEE) {
            introduction = data.getStringExtra("introduction");
            tv_introduce.setText(introduction);
        }
        if (requestCode == SPECIALITY) {
            // The field takes the returned value even when it is empty; the view is only updated
            // for non-empty text.
            speciality = data.getStringExtra("speciality");
            if (TextUtils.isEmpty(speciality) == false)
                tv_speciality.setText(convertFormartStr(speciality, 0));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Asks the system crop activity for a 1:1 crop scaled to 320 by 320 pixels and returned inline
     * as a bitmap, with the result under PHOTORESOULT (3).
     */
    public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");

        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);// 输出是X方向的比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 320);// 输出X方向的像素
        intent.putExtra("outputY", 320);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, PHOTORESOULT);
    }

    /**
     * Removes the first and last characters, so a non-empty str must have at least two. In mode
     * SEX, commas become underscores and labels are mapped to codes; any other mode just trims, so
     * "[基金, 保险]" gives "基金, 保险". Null or empty input returns an empty string.
     */
    private static String convertFormartStr(String str, int i) {
        String s = "";
        if (TextUtils.isEmpty(str) == false) {
            s = str.substring(1, str.length() - 1);
            if (i == SEX) {
                s = s.replace(",", "_");
                s = convertFormartInt(s).trim();
            } else
                s = s.trim();
        }
        return s;

    }

    /**
     * Tests for five fixed labels in a set order and joins the codes 1 to 5 of those present with
     * underscores, then drops the trailing one. Output order follows the checks, not the input:
     * "外汇_ 基金" gives "3_5". A repeated label counts once, and no match gives an empty string.
     */
    private static String convertFormartInt(String str) {
        StringBuffer sb = new StringBuffer();
        if (str.contains("贵金属")) {
            sb.append("1_");
        }
        if (str.contains("理财规划")) {
            sb.append("2_");
        }
        if (str.contains("基金")) {
            sb.append("3_");
        }
        if (str.contains("保险")) {
            sb.append("4_");
        }
        if (str.contains("外汇")) {
            sb.append("5_");
        }
        String formartStr = sb.length() > 0 ? sb.substring(0, sb.length() - 1) : "";
        return formartStr.toString();
    }

    /**
     * Builds the sex picker but does not show it; the caller positions it. The content is measured
     * unconstrained so the window height fits it, while the width comes from
     * GlobalParams.windowWidth.
     */
    private PopupWindow showPop(Context context) {

        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.o2o_sex, null);
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        final PopupWindow window = new PopupWindow(contentView, GlobalParams.windowWidth, contentView.getMeasuredHeight());
        window.setContentView(contentView);
        contentView.findViewById(R.id.button_cancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                window.dismiss();

            }
        });
        final WheelView sexWV = (WheelView) contentView.findViewById(R.id.sex);
        sexWV.setVisibility(View.VISIBLE);
        ArrayWheelAdapter<String> arrayWheelAdapter = new ArrayWheelAdapter<String>(getContext(), sexs);
        arrayWheelAdapter.setTextSize(20);

        sexWV.setViewAdapter(arrayWheelAdapter);
        contentView.findViewById(R.id.button_ok).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                window.dismiss();
                // The confirmed label is shown in text_sex and mapped to sex: the first label
                // gives 1, anything else 0.
                sexstr = sexs[sexWV.getCurrentItem()];
                text_sex.setText(sexstr);
                if ("男".equals(sexstr)) {
                    sex = 1;
                } else {
                    sex = 0;
                }
            }
        });

        // 设 置 popWindow的 背 景，若 不 设 置 无 法 退 出
        window.setBackgroundDrawable(new ColorDrawable(0));
        // Focus, outside touch and the background set above together let a tap outside close the
        // popup.
        window.setFocusable(true);
        // 设置点击外面时候消失
        window.setTouchable(true);
        window.setOutsideTouchable(true);
        // 加入动画
        // 1.渐变动画
        AlphaAnimation aa = new AlphaAnimation(0.5f, 1.0f);
        aa.setDuration(300);
        // 2.缩放动画
        ScaleAnimation sa = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF,
                0f, Animation.RELATIVE_TO_SELF, 1f);
        sa.setDuration(300);
        AnimationSet set = new AnimationSet(false);
        set.addAnimation(sa);
        set.addAnimation(aa);
        contentView.startAnimation(set);

        return window;
    }

}
