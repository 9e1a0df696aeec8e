/*
 * Stand-in for the broker's account-opening package (code and server can't be had): its version
 * numbers, compared by UpdateManager.
 */
package com.elrotro.kh.utils;

/**
 * 点分版本号（如 "2.1.10"）：各段为非负整数时合法，比较时逐段按数值比较，缺少的段按 0 计。
 */
public class CmsVersion {
	private int[] parts;

	public CmsVersion(String version) {
		try {
			String[] s = version.trim().split("\\.");
			int[] p = new int[s.length];
			for (int i = 0; i < s.length; i++) {
				p[i] = Integer.parseInt(s[i]);
				if (p[i] < 0) {
					return;
				}
			}
			parts = p;
		} catch (Exception e) {
			parts = null;
		}
	}

	public boolean isLegal() {
		return parts != null;
	}

	/** 本版本是否比 other 新 */
	public boolean isBiger(CmsVersion other) {
		if (!isLegal() || other == null || !other.isLegal()) {
			return false;
		}
		int n = Math.max(parts.length, other.parts.length);
		for (int i = 0; i < n; i++) {
			int a = i < parts.length ? parts[i] : 0;
			int b = i < other.parts.length ? other.parts[i] : 0;
			if (a != b) {
				return a > b;
			}
		}
		return false;
	}
}
