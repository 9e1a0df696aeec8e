/*
 * Starts the gallery and camera activities, decodes picture files downscaled to a target size, and
 * saves bitmaps as JPEG under IMAGE_PATH. It also converts pictures between bitmaps, files and
 * byte arrays. The camera path is chosen here, before the camera runs. The caller must keep the
 * returned path and read it with CompressionPhoto or getBitmapFromFile once the result arrives.
 */
package com.o2o.manager.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

/**
 * 图片的选取、拍照、压缩、保存和字节转换
 */
public class PhotoUtils {

	/** 图片保存目录 */
	public static final String IMAGE_PATH = Environment.getExternalStorageDirectory().toString() + File.separator
			+ "o2omanager" + File.separator + "Images" + File.separator;

	/** 拍照的请求码，结果在 onActivityResult 的 requestCode 2 中处理 */
	private static final int REQUEST_TAKE_PICTURE = 2;
	/** 图库选图的请求码 */
	private static final int REQUEST_SELECT_PHOTO = 5;

	/** 宽或高超过它的图片需要先裁剪再上传 */
	private static final int LARGE_SIZE = 480;

	/** 打开图库选一张图片 */
	public static void selectPhoto(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		// The chosen picture comes back in onActivityResult with requestCode 5.
		activity.startActivityForResult(intent, REQUEST_SELECT_PHOTO);
	}

	/** 打开相机拍照，返回照片将要保存的路径 */
	public static String takePicture(Activity activity) {
		// The directory must exist before the camera app tries to write into it.
		FileUtils.createDirFile(IMAGE_PATH);
		String path = IMAGE_PATH + UUID.randomUUID().toString() + ".jpg";
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// With EXTRA_OUTPUT, the camera writes the photo to this file, which is why the path is
		// returned to the caller.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(path)));
		activity.startActivityForResult(intent, REQUEST_TAKE_PICTURE);
		return path;
	}

	/** 按宽度压缩读取图片 */
	public static Bitmap CompressionPhoto(int width, String path, int sampleSize) {
		// An Integer.MAX_VALUE height means only the width can trigger downscaling.
		return CompressionPhoto(width, Integer.MAX_VALUE, path, sampleSize);
	}

	/**
	 * 读取图片并压缩：比 width × height 大时，按比例缩小（至少缩小 sampleSize 倍）
	 */
	public static Bitmap CompressionPhoto(int width, int height, String path, int sampleSize) {
		if (path == null) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		// A bounds-only decode fills outWidth and outHeight without allocating pixels, so the
		// scale can be chosen before the real decode.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// Example: a 1920x1080 file with width 480 and unlimited height gives ratio ceil(4.0) = 4;
		// with sampleSize 2, sample stays 4. A picture within the bounds, or a width or height of
		// 0 or less, keeps sample 1 and ignores sampleSize.
		if (width > 0 && height > 0 && (options.outWidth > width || options.outHeight > height)) {
			int ratio = (int) Math.ceil(Math.max((double) options.outWidth / width, (double) options.outHeight / height));
			sample = Math.max(ratio, sampleSize);
		}
		options.inJustDecodeBounds = false;
		// The decoder takes inSampleSize as a power of two, rounding down, so a sample of 3
		// decodes like 2.
		options.inSampleSize = sample;
		// Returns null when the file is missing or is not a picture the decoder understands.
		return BitmapFactory.decodeFile(path, options);
	}

	/** 图片是否太大，需要裁剪 */
	public static boolean bitmapIsLarge(Bitmap bitmap) {
		// True when either side exceeds 480 pixels; a null bitmap counts as not large.
		return bitmap != null && (bitmap.getWidth() > LARGE_SIZE || bitmap.getHeight() > LARGE_SIZE);
	}

	/** 把图片以 JPEG 保存到 IMAGE_PATH，返回文件路径，失败时为 null */
	public static String savePhotoToSDCard(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		FileUtils.createDirFile(IMAGE_PATH);
		// A random UUID name keeps each save from overwriting an earlier picture.
		String path = IMAGE_PATH + UUID.randomUUID().toString() + ".jpg";
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(path);
			// Quality 100 gives the largest JPEG output.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			// The stream is closed in finally, whether or not compress or flush failed.
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return path;
	}

	public static Bitmap getBitmapFromFile(String path) {
		// A missing file returns null without attempting a decode.
		if (path == null || !new File(path).exists()) {
			return null;
		}
		return BitmapFactory.decodeFile(path);
	}

	/** 图片转成 JPEG 字节 */
	public static byte[] getBitmapByte(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Quality 100 JPEG, so the bytes are a fresh encoding, not the original file's bytes.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		return out.toByteArray();
	}

	/** 读取图片文件的字节 */
	public static byte[] getByteFromBitmap(String path) {
		if (path == null) {
			return null;
		}
		InputStream in = null;
		try {
			in = new FileInputStream(path);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// Copies the file in 4096-byte chunks until read returns -1 at end of file.
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return out.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public static Bitmap getBitmapFromByte(byte[] bytes) {
		// Null and empty arrays both return null rather than reaching the decoder.
		if (bytes == null || bytes.length == 0) {
			return null;
		}
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}
}
