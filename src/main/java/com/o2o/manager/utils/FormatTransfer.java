package com.o2o.manager.utils;

/**
 * 通讯格式转换: the 4-byte length header of a chat frame, high byte first (network order), which
 * ChatService.bytesToInt reads back.
 */
public class FormatTransfer {

	/** n as 4 bytes, highest byte first: 0x01020304 gives {1, 2, 3, 4}. */
	public static byte[] toHH(int n) {
		byte[] b = new byte[4];
		b[0] = (byte) (n >> 24 & 0xff);
		b[1] = (byte) (n >> 16 & 0xff);
		b[2] = (byte) (n >> 8 & 0xff);
		b[3] = (byte) (n & 0xff);
		return b;
	}
}
