package com.o2o.manager.utils;

import android.util.Base64;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES 加解密: 与服务器约定的报文 content 为 DES(ECB, PKCS5Padding) 密文的 Base64 串,
 * 密钥取 JniManager.getVerificationPass() 的前 8 个字节。请求明文按 UTF-8 加密,
 * 服务器返回的明文为 GBK 编码。
 */
public class EncodeUtils {
	private static final String ALGORITHM = "DES/ECB/PKCS5Padding";

	/**
	 * 加密: UTF-8 明文 -> Base64 密文
	 */
	public static String encryptDES(String content, String key) throws Exception {
		Cipher cipher = Cipher.getInstance(ALGORITHM);
		cipher.init(Cipher.ENCRYPT_MODE, desKey(key));
		return Base64.encodeToString(cipher.doFinal(content.getBytes("UTF-8")), Base64.NO_WRAP);
	}

	/**
	 * 解密: Base64 密文 -> GBK 明文
	 */
	public static String decryptDESGBK(String content, String key) throws Exception {
		Cipher cipher = Cipher.getInstance(ALGORITHM);
		cipher.init(Cipher.DECRYPT_MODE, desKey(key));
		return new String(cipher.doFinal(Base64.decode(content, Base64.DEFAULT)), "GBK");
	}

	private static Key desKey(String key) throws Exception {
		return SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes("UTF-8")));
	}
}
