package com.facebook.internal;

import android.content.Intent;

import java.util.HashMap;

/** Facebook SDK stand-in: the callback manager; the static callbacks are read under lock. */
public final class CallbackManagerImpl {
	public static final Object lock = new Object();
	public static final HashMap<Integer, Callback> staticCallbacks = new HashMap<>();
	public final HashMap<Integer, Callback> callbacks = new HashMap<>();

	/** A callback for an activity result. */
	public interface Callback {
		void onActivityResult(int resultCode, Intent data);
	}
}
