/*
 * Stand-in for the broker's account-opening package (code and server can't be had): its key
 * derivation.
 */
package com.elrotro.kh.utils;

import java.security.MessageDigest;

public class Aes {
	/** 由种子导出 AES-128 密钥（种子 SHA-256 摘要的前 16 字节，十六进制） */
	public static String getKey(String seed) {
		try {
			byte[] d = MessageDigest.getInstance("SHA-256").digest(seed.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < 16; i++) {
				sb.append(String.format("%02x", d[i] & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return "";
		}
	}
}
