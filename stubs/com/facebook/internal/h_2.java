package com.facebook.internal;

import androidx.work.p_2;

import java.util.HashMap;

/** Facebook SDK stand-in: the callback manager; the static callbacks are read under lock b. */
public final class h_2 {
	public static final p_2 b = new p_2();
	public static final HashMap<Integer, g_2> c = new HashMap<>();
	public final HashMap<Integer, g_2> a = new HashMap<>();
}
