package com.facebook.internal;

/** Facebook SDK stand-in: permission checks. */
public final class v_2 {
	public static boolean i(String permission) {
		return permission.startsWith("publish") || permission.startsWith("manage");
	}
}
