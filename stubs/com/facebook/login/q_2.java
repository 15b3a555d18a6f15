package com.facebook.login;

import com.facebook.internal.a0_2;

import java.util.concurrent.ScheduledExecutorService;

/** Facebook SDK stand-in: the login logger. */
public final class q_2 {
	public static ScheduledExecutorService d;
	public final a0_2 b = new a0_2();
	public String c;
}
