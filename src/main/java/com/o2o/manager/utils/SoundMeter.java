/*
 * Records microphone audio to an AMR file between start and stop, and reads the loudness while
 * recording. The recorder field is non-null only during recording.
 */
package com.o2o.manager.utils;

import android.media.MediaRecorder;

import java.io.IOException;

/**
 * 录制语音消息（AMR），录音时给出当前音量
 */
public class SoundMeter {

	private MediaRecorder mRecorder = null;

	/** 开始把麦克风的声音录到 filePath */
	public void start(String filePath) {
		// A second start while recording is ignored, and the first file keeps recording.
		if (mRecorder != null) {
			return;
		}
		mRecorder = new MediaRecorder();
		// MediaRecorder needs source, format, encoder and output file set in this order before
		// prepare.
		mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		mRecorder.setOutputFormat(MediaRecorder.OutputFormat.RAW_AMR);
		mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		mRecorder.setOutputFile(filePath);
		try {
			mRecorder.prepare();
			mRecorder.start();
		} catch (IOException e) {
			e.printStackTrace();
			// Releasing and nulling on failure lets a later start try again.
			mRecorder.release();
			mRecorder = null;
		} catch (RuntimeException e) {
			e.printStackTrace();
			mRecorder.release();
			mRecorder = null;
		}
	}

	public void stop() {
		if (mRecorder != null) {
			try {
				mRecorder.stop();
			} catch (RuntimeException e) {
				// 录音时间太短时 stop 会抛出异常，文件不完整
				e.printStackTrace();
			}
			// The recorder is released even when stop threw, so the microphone is freed.
			mRecorder.release();
			mRecorder = null;
		}
	}

	/** 当前音量，0 到 12 左右（最大振幅 32767 / 2700） */
	public double getAmplitude() {
		if (mRecorder != null) {
			// getMaxAmplitude gives the peak since the previous call, so 13500 reads as 5.0.
			return mRecorder.getMaxAmplitude() / 2700.0;
		}
		return 0;
	}
}
