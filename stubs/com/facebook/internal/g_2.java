package com.facebook.internal;

import android.content.Intent;

/** Facebook SDK stand-in: a callback for an activity result. */
public interface g_2 {
	void a(int resultCode, Intent data);
}
