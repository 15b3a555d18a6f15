/*
 * Shows the terms screen; accepting stores true under "tos", then opens Home and closes this
 * screen.
 */
package com.dalrivel.guzagames;

import android.content.Intent;
import android.os.Bundle;

import base.BaseActivity;
import storage.PreferenceStore;

public class Tos extends BaseActivity {

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tos);
		findViewById(R.id.tos_accept).setOnClickListener(view -> {
			PreferenceStore.open(this).edit().putBoolean("tos", true).apply();
			startActivity(new Intent(this, Home.class));
			// finish removes Tos, so pressing back from Home does not return to it.
			finish();
		});
	}
}
