/*
 * Hashes bytes with MD5 and returns the digest as a lowercase hex string of 32 characters.
 */
package com.o2o.manager.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要, 用于报文验签 (verifyHex) 和支付密码
 */
public class MD5Util {

	/**
	 * 返回 32 位小写十六进制的 MD5 值
	 */
	public static String getMD5(byte[] source) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(source);
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// OR-ing in 0x100 forces three hex digits and substring(1) keeps the last two, so
				// byte 0x0a becomes "0a", not "a".
				sb.append(Integer.toHexString((b & 0xff) | 0x100).substring(1));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
