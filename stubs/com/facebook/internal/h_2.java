package com.facebook.internal;

import java.util.HashMap;

/** Facebook SDK stand-in: the callback manager; the static callbacks are read under lock b. */
public final class h_2 {
	public static final Object b = new Object();
	public static final HashMap<Integer, g_2> c = new HashMap<>();
	public final HashMap<Integer, g_2> a = new HashMap<>();
}
