/*
 * Downloads one file over HTTP in parallel byte ranges into the app cache directory and reports
 * progress through a Handler. download() reads the total length, pre-sizes the target file, then
 * starts thCount DownloadThread workers, each fetching its own range with a Range header and
 * writing it at the matching offset. Each worker stores its byte count as a 4-byte int at offset
 * thId*4 in a shared "info" file, so a later run resumes where it stopped; finish is the shared
 * running total. Handler message codes: 0 carries "length", 1 carries "finish", 2 signals an IO
 * error, 3 carries the saved file path.
 */
package com.o2o.manager.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.elrotro.kh.utils.IOUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class Downloader {
	
	private int length;
	private volatile boolean isPause;
	/**
	 * Total bytes written by all workers; workers update it only while holding the
	 * DownloadThread.class lock.
	 */
	private int finish;
	private Handler handler;
	private Context context;
	private String filepath;
	private String filen;
	public Downloader(Handler handler,Context context) {
		this.handler=handler;
		this.context=context;
	}
	
	/**
	 * 多线程下载
	 * @param path 目标文件路径
	 * @param thCount 采用的线程数
	 * @throws Exception
	 */
	public void download(String path, int thCount) throws Exception{
		URL url = new URL(path);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setConnectTimeout(3000);
		// Any status other than 200 makes download return without sending anything to the handler.
		if (conn.getResponseCode() == 200) {
			
			length = conn.getContentLength();// 获取文件总长度
			finish = 0;
			isPause = false;
			Message msg=new Message();
			msg.what=0;
			msg.getData().putInt("length", length);
			handler.sendMessage(msg);
			
			int partLen;// 每条线程下载的大小
			// Ceiling division, so the ranges together cover the whole file; for example, length
			// 1000 with 3 threads gives partLen 334, and the last range, 668-1001, reaches past
			// the final byte.
			if (length % thCount == 0) {
				partLen = length / thCount;
			} else {
				partLen = length / thCount + 1;
			}
			
			// The local file name is the last path segment of the URL, and it is also recorded
			// under "update_version".
			filen = path.substring(path.lastIndexOf("/") + 1);
			System.out.println("filename----:" + filen);
			
			
			NSharedPreferences sp=NSharedPreferences.getInstance(context);
			sp.get("update_version", "");
			sp.update("update_version", filen);
			
			File dir=context.getCacheDir();
			if(!dir.exists()){
				dir.mkdirs();
			}
			File file=new File(dir,filen);
			filepath=file.getAbsolutePath();

			// Pre-sizing the file lets every thread seek to its own offset and write
			// independently.
			RandomAccessFile raf=new RandomAccessFile(file, "rwd");
			raf.setLength(length);

			raf.close();
			
			for(int i=0;i<thCount;i++){
				new DownloadThread(path, file, partLen, i).start();
			}
		}
	}
	
	public void pause(){
		isPause=true;
	}
	
	private class DownloadThread extends Thread {

		private String path;
		private File file;
		private int partLen;
		private int thId;

		public DownloadThread(String path, File file, int partLen, int thId) {
			this.path = path;
			this.file = file;
			this.partLen = partLen;
			this.thId = thId;
		}

		/**
		 * 获取已下载数据量，计算下载内容的起始地址，从中断处继续下载
		 */
		@Override
		public void run() {

			// start and end are inclusive byte bounds and are sent as-is in the Range header.
			int start = thId * partLen;// 开始位置
			int end = start + partLen - 1;// 结束位置
			
			int thFinish=0;
			InputStream in = null;
			RandomAccessFile raf = null;
			HttpURLConnection conn = null;
			
			try {
				File infoFile = new File(context.getCacheDir(), "info");
				// Another thread may just have created the file, before this thread's entry is in it.
				if (infoFile.length() >= thId * 4 + 4) {
					
					RandomAccessFile infoRaf = new RandomAccessFile(infoFile, "rwd");
					infoRaf.seek(thId * 4);// 跳过已经写入的线程下载量
					thFinish = infoRaf.readInt();// 读取下载量
					
					infoRaf.close();
					// Resumes after the bytes already saved; for example, with partLen 334, thId 1
					// and a stored 100, the request starts at 434.
					start += thFinish;// 更新本次下载起点
					
					synchronized (DownloadThread.class) {
						finish += thFinish;// 更新总下载量
					}
				}
				URL url = new URL(path);
				conn = (HttpURLConnection) url.openConnection();
				conn.setConnectTimeout(3000);
				conn.setRequestProperty("Range", "bytes=" + start + "-" + end);
				System.out.println(thId + ": " + start + "-" + end);
				
				in = conn.getInputStream();
				
				raf = new RandomAccessFile(file, "rwd");
				raf.seek(start);

				byte[] buffer = new byte[10 * 1024];// 每次写入10KB
				int len;
				while ((len = in.read(buffer)) != -1) {
					raf.write(buffer, 0, len);
					thFinish += len;
					
					// The lock serializes info-file writes and updates to finish across threads,
					// and the record is rewritten after every chunk of up to 10 KB.
					synchronized (DownloadThread.class) {
						
						RandomAccessFile infoRaf = new RandomAccessFile(infoFile, "rwd");
						infoRaf.seek(thId * 4);
						infoRaf.writeInt(thFinish);
						infoRaf.close();
							
						finish += len;// 更新总下载量
						Message msg=new Message();
						msg.what=1;
						msg.getData().putInt("finish", finish);
						handler.sendMessage(msg);
					}
					
					// Pause is checked only after a chunk is written and recorded, so the info
					// entry matches the file; the return still runs the finally block.
					if (isPause) {
						return;
					}
				}

				in.close();
				raf.close();
				
				// The thread that sees finish equal to length deletes the progress file, so the
				// next download starts fresh, and sends message 3 with the path.
				if (finish == length) {
					infoFile.delete();
					
					NSharedPreferences sp=NSharedPreferences.getInstance(context);
					sp.get("update_version", "");
					sp.update("update_version", filen);
					
					Message msg = new Message();
					msg.what = 3;
					msg.obj = filepath;
					handler.sendMessage(msg);
				}
			} catch (IOException e) {
				e.printStackTrace();
				// An IOException stops only this worker; the other threads keep downloading.
				handler.sendEmptyMessage(2);
			} finally {
				IOUtils.closeQuietly(in);
				IOUtils.closeQuietly(raf);
				if (conn != null) conn.disconnect();
			}
		}

	}
}
