package com.google.android.gms.measurement.internal;

/** Stand-in, a merged helper: joins three strings. */
public final class a_2 {
	public static String d(String first, String second, String third) {
		return first + second + third;
	}
}
