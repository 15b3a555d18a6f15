/*
 * Shows the home screen, publishes the app preferences through a static field, and opens Profile
 * or Refs from its two buttons.
 */
package com.dalrivel.guzagames;

import android.content.*;
import android.os.Bundle;

import com.dalrivel.guzagames.account.*;

import base.BaseActivity;
import storage.PreferenceStore;

public class Home extends BaseActivity {

	public static SharedPreferences preferences;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set only after super.onCreate, so anything reading this field sees null until the first
		// Home is created.
		preferences = PreferenceStore.open(this);
		setContentView(R.layout.home);
		findViewById(R.id.home_go_profile).setOnClickListener(view -> startActivity(new Intent(this, Profile.class)));
		findViewById(R.id.home_go_refs).setOnClickListener(view -> startActivity(new Intent(this, Refs.class)));
	}
}
