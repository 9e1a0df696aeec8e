/*
 * Checks a version file on the update server, decides whether this app needs an optional or a
 * forced update, shows the notice and progress dialogs, downloads the package into the app's files
 * directory on a background thread and then starts the system installer. askLastVer and
 * downloadPackage run on their own threads and touch no views. They post the message codes below
 * to updateHandler, which passes them to the UpdateCallback and updates the dialogs. The expected
 * order is askLastVer, then checkUpdateInfo once checkUpdateCompleted(true) arrives, then
 * showNoticeDialog. update_type decides whether declining or cancelling ends the app through
 * callback.finishApp.
 */
package com.elrotro.kh.view.engine;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.elrotro.kh.oper.CmsKHOper;
import com.elrotro.kh.system.CmsNetWork;
import com.elrotro.kh.utils.CmsVersion;
import com.elrotro.kh.utils.IOUtils;
import com.elrotro.kh.view.callback.UpdateCallback;
import com.o2o.manager.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class UpdateManager {
    private	Context m_context;
 
    public Dialog noticeDialog;
     
    public Dialog downloadDialog;
    /* 下载包安装路径 */
    private File savePath;
     
    /**
     * One directory per CmsKHOper.VersionStr, holding both the version file and the package.
     */
    public static final String UPDATE_URL = "http://update.example/public/download/sjkh/" + CmsKHOper.VersionStr + "/";    
    public static final String UPDATE_INI = "update.ini"; 
    
    public static final String UPDATE_APKNAME = "CMSKHMobile.apk";  

    
    /**
     * Message codes sent from the worker threads to updateHandler; each maps to one callback call.
     */
    private static final int UPDATE_CHECKCOMPLETED = 1;
    private static final int UPDATE_DOWNLOADING = 2;
    private static final int UPDATE_DOWNLOAD_ERROR = 3;
    private static final int UPDATE_DOWNLOAD_COMPLETED = 4;
    private static final int UPDATE_DOWNLOAD_CANCELED = 5;
    private static final int UPDATE_CHECKERROR = 6;
    
    /**
     * Cached version name of the installed package, filled on the first successful getVER call and
     * shared by every instance.
     */
    private static String VER;
    
    /* 0：无更新，1：可选更新，2：强制更新 */
    public int update_type = 0;
    /* 进度条 */
    private ProgressBar mProgress;
    /**
     * Percent written so far, set by the download thread and read by updateHandler when it handles
     * UPDATE_DOWNLOADING.
     */
    private int progress;
    
    /**
     * Versions parsed by verAnalyzer; they stay null until a check has parsed a reply, so both
     * isNeed... methods return false before that.
     */
    public CmsVersion lastVer;
    private CmsVersion updateVer;
    private CmsVersion forceVer;
    private CmsVersion currVer;
    
    public String updateMsg;
    /**
     * Set by the Cancel button of the download dialog and read by the download loop after each
     * buffer it writes.
     */
    private Boolean canceled;
    
    private UpdateCallback callback;
        
    public UpdateManager(Context context, UpdateCallback c) {
    	this.m_context = context;
    	this.setCallback(c);
    	this.canceled = false;

    	// The package is later written and looked up under this directory by name.
    	this.savePath = context.getFilesDir();
    	this.currVer = new CmsVersion(UpdateManager.getVER(context));
    	
    }
    
    /**
     * Built with the no-argument constructor, so it runs on the Looper of the thread that creates
     * this UpdateManager. With a null callback every message is dropped, including completion, so
     * installApk is never reached.
     */
    Handler updateHandler = new Handler() {  
        @Override  
        public void handleMessage(Message msg) {  
        	if(callback!=null){
	            switch (msg.what) {  
	            case UPDATE_DOWNLOADING:  
	                callback.downloadProgressChanged(progress);
	                // mProgress is the bar inflated by showDownloadDialog.
	                mProgress.setProgress(progress);  
	                break;  
	            case UPDATE_DOWNLOAD_COMPLETED:  
	            	
	            	// Dismisses the dialog and starts the installer before the callback hears of
	            	// the result.
	            	downloadCompleted(true,"");
	                
	            	callback.downloadCompleted(true, "");
	            	
	                break;
	                
	            case UPDATE_DOWNLOAD_CANCELED:  
	            	callback.downloadCanceled();
	            	break;
	            	
	            case UPDATE_DOWNLOAD_ERROR:
	            	
	            	// msg.obj carries the exception message; String.valueOf turns a null message
	            	// into the text "null".
	            	downloadCompleted(false,String.valueOf(msg.obj));
	            	
	            	callback.downloadCompleted(false, String.valueOf(msg.obj));
	            	break;
	            	
	            case UPDATE_CHECKERROR:
	            	callback.checkUpdateCompleted(false,String.valueOf(msg.obj));
	            	break;
	            	
	            case UPDATE_CHECKCOMPLETED:
	            	callback.checkUpdateCompleted(true,"");
	            	break;
	            }  
        	}
        };  
    }; 
    
    /**
     * On success it hands the file to installApk. On failure it offers a retry dialog whose button
     * reopens the download dialog, which starts the whole download again from byte zero.
     */
    private void downloadCompleted(Boolean sucess, CharSequence errorMsg){
    	// 取消下载对话框显示
        if(downloadDialog!=null && downloadDialog.isShowing()){
        	downloadDialog.dismiss();
        }
    	if(m_context != null){
    		if(sucess){
    			installApk(m_context);    		
    			 
    		} else {
    			final Context context = m_context;
    			Confirm(m_context, 
    					"示例应用",
    					errorMsg,
    					"重试",
    					new OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								showDownloadDialog(context);
								
							}
						},
    					"取消");
    		}
    	} 
    }  
    
    public void setCallback(UpdateCallback c){
    	this.callback = c;
    }
    
    
    /**
     * Forced update is needed only when the parsed force version is legal and CmsVersion.isBiger
     * says it is above the installed version.
     */
    public boolean isNeedForceUpdate() {
    	if(forceVer != null && forceVer.isLegal() && forceVer.isBiger(currVer)){
    		return true;
    	} 

    	return false;
    }
    
    public boolean isNeedSupportUpdata() {
    	if(updateVer != null && updateVer.isLegal() && updateVer.isBiger(currVer)){
    		return true;
    	} else {
    		return false;
    	}
    }  
    
    /**
     * The forced check runs first, so when both the force and the normal version exceed the
     * installed one the result is 2, not 1.
     */
    public void checkUpdateInfo(){  
        if(isNeedForceUpdate()){  
            update_type = 2;  
        }  
        else if(isNeedSupportUpdata()){  
            update_type = 1;  
        }  
        else{  
        	update_type = 0;  
        }  
    }  
    
    /**
     * With update_type 0 only the upgrade button is added and the dialog stays cancelable. With 2
     * the dialog cannot be dismissed by back, and its second button ends the app.
     */
    public void showNoticeDialog(final Context context){  
           
        AlertDialog.Builder builder = new Builder(context);  
        builder.setTitle("软件更新");  
        builder.setMessage(updateMsg);  
        // 更新  
        builder.setPositiveButton("升级", new OnClickListener() {  
            @Override  
            public void onClick(DialogInterface dialog, int which) {  
                dialog.dismiss();  
                // 显示下载对话框  
                showDownloadDialog(context);  
            }  
        });  
        if(update_type == 1){
        	builder.setNegativeButton("稍后再说", new OnClickListener() {  
        		@Override  
        		public void onClick(DialogInterface dialog, int which) {  
        			dialog.dismiss();  
        		}  
        	});	
        } else if(update_type == 2){
	        builder.setNegativeButton("退出", new OnClickListener() {  
	            @Override  
	            public void onClick(DialogInterface dialog, int which) {  
	                dialog.dismiss();  
	                callback.finishApp();    
	            }  
	        });
	        builder.setCancelable(false);
        }
        noticeDialog = builder.create();  
        noticeDialog.show();  
    }  
    
    
       
    /**
     * The bar's maximum of 100 matches the percent computed in downloadPackage. The dialog is not
     * cancelable, so the Cancel button is the only way to stop a download. It stops only after the
     * current read finishes.
     */
    public void showDownloadDialog(final Context context){  
          
        AlertDialog.Builder builder = new Builder(context);  
        builder.setTitle("软件更新"); 
        builder.setMessage(updateMsg);
        
        final LayoutInflater inflater = LayoutInflater.from(context);  
        View v = inflater.inflate(R.layout.update_progress, null);  
        mProgress = (ProgressBar)v.findViewById(R.id.update_progressBar);  
        mProgress.setMax(100); 
        
        
        builder.setView(v);  
 
        // 取消更新  
        builder.setNegativeButton("取消", new OnClickListener() {  
            @Override  
            public void onClick(DialogInterface dialog, int which) {  
                dialog.dismiss();  
                // 设置取消状态  
                canceled = true; 
                
                if(update_type == 2){
            		callback.finishApp();
                }
            }  
        });
        builder.setCancelable(false);
        downloadDialog = builder.create();  
        downloadDialog.show(); 
               
        // 下载文件  
        downloadPackage();  
    }  
    
       
    /**
     * Streams the package in 512-byte reads, posting UPDATE_DOWNLOADING after each read. The loop
     * ends when read returns 0 or less, which posts UPDATE_DOWNLOAD_COMPLETED, or when canceled is
     * set, which posts UPDATE_DOWNLOAD_CANCELED.
     */
    public void downloadPackage(){  
        new Thread(){  
            @Override  
            public void run() {  
                InputStream is = null;
                FileOutputStream fos = null;
                HttpURLConnection conn = null;
                try {  
                    URL url = new URL(UPDATE_URL+UPDATE_APKNAME);  
                    conn = (HttpURLConnection) url.openConnection();  
                    conn.connect();  
                    // 获取文件大小   
                    int length = conn.getContentLength();  
                    // 创建输入流   
                    is = conn.getInputStream();  
 
                    // savePath is getFilesDir, so this is the same file that openFileOutput opens
                    // below by name. An old copy is deleted first, so the write starts from an
                    // empty file.
                    File ApkFile = new File(savePath, UPDATE_APKNAME);  
                    if(ApkFile.exists()){
                        ApkFile.delete();
                    } else{
                    	ApkFile.createNewFile();
                    }
                    
                    // World-readable mode lets the package installer, which runs in another
                    // process, read the file through the file URI built in installApk.
                    fos = m_context.openFileOutput(ApkFile.getName(), Context.MODE_WORLD_READABLE);
 
                    int count = 0;  
                    // 缓存   
                    byte buf[] = new byte[512];  
                    // 写入到文件中   
                    do{     
                        int numread = is.read(buf);  
                        count += numread;
                        // 计算进度条位置   
                        progress = (int) (((float) count / length) * 100);    
                        // 更新进度   
                        updateHandler.sendMessage(updateHandler.obtainMessage(UPDATE_DOWNLOADING));   
                        if (numread <= 0){    
                            // 下载完成，通知安装   
                        	updateHandler.sendEmptyMessage(UPDATE_DOWNLOAD_COMPLETED);  
                            break;    
                        }
                        // 写入文件   
                        fos.write(buf,0,numread);  
                    } while (!canceled);// 点击取消就停止下载.   
                    if(canceled){
                    	updateHandler.sendEmptyMessage(UPDATE_DOWNLOAD_CANCELED);
                    }

                    // Closing here covers the normal path; the finally block closes the streams
                    // again quietly so the exception paths also release them.
                    fos.close();  
                    is.close();  
                } catch(MalformedURLException e){  
                    e.printStackTrace();  
                    updateHandler.sendMessage(updateHandler.obtainMessage(UPDATE_DOWNLOAD_ERROR, e.getMessage()));
                } catch(IOException e){  
                    e.printStackTrace();  
                    updateHandler.sendMessage(updateHandler.obtainMessage(UPDATE_DOWNLOAD_ERROR, e.getMessage()));
                } finally {
                    IOUtils.closeQuietly(fos);
                    IOUtils.closeQuietly(is);
                    if(conn != null){
                        conn.disconnect();
                    }
                }
 
            }  
        }.start();  
    }  
       
    /**
     * Returns without doing anything when the file is missing. For a forced update the app is
     * finished right after the installer activity is started.
     */
    public void installApk(Context context){  
        File apkfile = new File(savePath, UPDATE_APKNAME);  
        
        if (!apkfile.exists()) {
        	return;
        }
        
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");                      
        context.startActivity(i);
        
        if(update_type == 2){
        	callback.finishApp();
        }
    }  
    
       
    /**
     * Any exception from the request or the parse is reported as UPDATE_CHECKERROR with its
     * message. A reply that parses but has an illegal field gets a fixed error text.
     */
    public void askLastVer(){
        new Thread(){
        	public void run(){
        		try{
	        		String res = CmsNetWork.httpGet(UPDATE_URL+UPDATE_INI);
	        		if(verAnalyzer(res)){
	        			updateHandler.sendEmptyMessage(UPDATE_CHECKCOMPLETED);
	        		} else {
	        			updateHandler.sendMessage(updateHandler.obtainMessage(UPDATE_CHECKERROR, "版本信息解析错误！"));
	        		}
        		} catch(Exception e){
        			updateHandler.sendMessage(updateHandler.obtainMessage(UPDATE_CHECKERROR, e.getMessage()));
        		}
        		
        	}
        }.start();
    }  
    
    /**
     * The negative button ends the app only when the update is forced; otherwise it just closes
     * the dialog.
     */
    public void Confirm(Context ctx, CharSequence title, CharSequence message, CharSequence okText, OnClickListener oklistener,
			CharSequence cancelText) {	
		AlertDialog.Builder builder = createDialog(ctx, title, message);
		builder.setPositiveButton(okText, oklistener);
		builder.setNegativeButton(cancelText, new OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				
		        if(update_type == 2){
		        	callback.finishApp();
		        }
			}
		});

		AlertDialog dlg = builder.create();

		dlg.show();
	}
       
    /**
     * 获取版本名
     */
    public static String getVER(Context context){
    	// A NameNotFoundException returns "1.0.0" without caching it, so a later call looks the
    	// package up again.
    	if(VER == null){
	    	String s = "1.0.0";
	    	try {
	    		// Looks up a fixed package name rather than the context's own package.
	    		PackageInfo pinfo = context.getPackageManager().getPackageInfo("com.elrotro.kh", PackageManager.GET_CONFIGURATIONS);  
				VER = pinfo.versionName;
			} catch (NameNotFoundException e) {
				return s;
			}  
			return VER;
    	} else {
    		return VER;
    	}
    }
    
    /**
     * Expects three fields split at the first and last '|', such as "2.1.0|2.0.0|1.5.0", which
     * gives last 2.1.0, normal 2.0.0 and force 1.5.0. With only one '|' the middle substring has
     * begin greater than end, and with none the first has end -1. Both throw and return false, as
     * does a null src. Fields are not trimmed, and extra bars stay inside the middle field.
     */
    public boolean verAnalyzer(String src){
    	boolean ret = false;
    	try{
            int pos1 = src.indexOf("|");
            int pos2 = src.lastIndexOf("|");
            String lastver = src.substring(0,pos1);
            String normalver = src.substring(pos1+1, pos2);
            String forcever = src.substring(pos2+1,src.length());

        	// The fields are assigned before the legality check, so a false result can still leave
        	// new values in place.
        	lastVer = new CmsVersion(lastver);
        	updateVer = new CmsVersion(normalver);
        	forceVer = new CmsVersion(forcever);
        	
        	if(lastVer != null && lastVer.isLegal() && updateVer != null && updateVer.isLegal() && forceVer != null && forceVer.isLegal()){
        		return true;
        	} else {
        		return false;
        	}

    	}catch (Exception e){
    		e.printStackTrace();
    	}
    	return ret;
    }

 	/**
 	 * A null title leaves the dialog without a title.
 	 */
 	private static AlertDialog.Builder createDialog(Context ctx,
 			CharSequence title, CharSequence message) {
 		AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
 		builder.setMessage(message);
 		if (title != null)
 			builder.setTitle(title);

 		return builder;
 	}
}
