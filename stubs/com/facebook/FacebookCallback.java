package com.facebook;

/** Facebook SDK stand-in: gets the end of a login. */
public interface FacebookCallback {
	void onSuccess(AccessToken token);

	void onCancel();
}
