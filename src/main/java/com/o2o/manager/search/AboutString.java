/*
 * Reads three text files from the app's assets into static strings when init is called and serves
 * them through getters, which return null until init has run or if reading a file failed.
 */
package com.o2o.manager.search;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class AboutString {
	
	private static String privaty_str;
	private static String service_str;
	private static String statement_str;
	
	public static String getServiceInfo() {
		return service_str;
	}

	public static String getPrivatyInfo() {
		return privaty_str;
	}

	public static String getStatementInfo() {
		return statement_str;
	}

	public static void init(Context context) {
		initStr(context, "privaty.txt",0);
		initStr(context, "service_protocol.txt",1);
		initStr(context, "statement.txt",2);
	}

	/**
	 * Every line, including the last, is followed by "\n", and an empty file gives an empty
	 * string; the reader uses the platform default charset. The what value picks the target: 0
	 * privaty_str, 1 service_str, 2 statement_str, while any other value reads the file and
	 * discards it. Errors are printed and leave the field unchanged.
	 */
	public static void initStr(Context context, String fileName ,int what) {
		try {
			InputStreamReader fr = new InputStreamReader(context.getAssets().open(
					fileName));
			BufferedReader br = new BufferedReader(fr);
			StringBuffer sb = new StringBuffer();
			String string;
			while ((string = br.readLine()) != null) {
				sb.append(string).append("\n");
			}
			switch (what) {
			case 0:
				privaty_str = sb.toString();
				break;
			case 1:
				service_str = sb.toString();
				break;
			case 2:
				statement_str = sb.toString();
				break;
			default:
				break;
			}
			br.close();
			fr.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
