/*
 * Shows and edits the user's profile. onCreate binds the views, builds the loading dialog, wires
 * the new-password button and registers the image-pick launcher. onAttachedToWindow then shows the
 * loading dialog, sends the profile request and wires the remaining buttons, so it relies on
 * onCreate having set loadingDialog and nameView. updateCode sends a code update together with
 * accountIndex. A granted permission result for request code 131 opens the image picker through
 * the launcher from onCreate.
 */
package com.dalrivel.guzagames.account;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import responses.CodeResponseHandler;

import handlers.ProfileClickHandler;
import handlers.ProfileResponseHandler;
import handlers.ResultHandler;

import com.dalrivel.guzagames.R;

import base.BaseActivity;

import java.util.HashMap;

import api.Api;
import api.CodeUpdateRequest;
import api.ProfileRequest;
import api.RequestRunner;

import ui.ViewUtils;

public class Profile extends BaseActivity {

    public static final int DEFAULT_STATE = 0;
    public ImageView avatarView;
    public Dialog loadingDialog;
    public TextView nameView;
    public TextView countryView;
    public TextView emailView;
    public TextView codeView;
    public LinearLayout codeHolder;
    public ActivityResultLauncher<Intent> pickImageLauncher;
    public Dialog deleteDialog;
    public Dialog logoutDialog;
    public Dialog avatarDialog;
    public Dialog passwordDialog;
    public TextView invitedByView;
    public EditText nameInput;
    public EditText extraInput;
    public EditText newPassInput;
    public EditText codeInput;
    /**
     * Sent as a string by updateCode. It stays 0 until something assigns it.
     */
    public int accountIndex;

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        loadingDialog.show();
        // The profile request runs each time the window is attached, with ProfileResponseHandler
        // code 2 handling the response.
        ProfileResponseHandler handler = new ProfileResponseHandler(this, 2);
        boolean encrypt = Api.encrypt;
        RequestRunner.run(this, new ProfileRequest(this, handler));

        // ProfileClickHandler codes 1 to 5 are used here, and code 0 is given to the new-password
        // button in onCreate.
        findViewById(R.id.profile_avatarNew).setOnClickListener(new ProfileClickHandler(this, 1));

        nameView.setOnClickListener(new ProfileClickHandler(this, 2));

        findViewById(R.id.profile_go_delete).setOnClickListener(new ProfileClickHandler(this, 3));

        findViewById(R.id.profile_go_logout).setOnClickListener(new ProfileClickHandler(this, 4));

        findViewById(R.id.profile_close).setOnClickListener(new ProfileClickHandler(this, 5));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile);

        loadingDialog = ViewUtils.createLoadingDialog(this);

        avatarView = findViewById(R.id.profile_avatarView);
        nameView = findViewById(R.id.profile_nameView);
        countryView = findViewById(R.id.profile_countryView);
        emailView = findViewById(R.id.profile_emailView);
        codeView = findViewById(R.id.profile_codeView);
        codeHolder = findViewById(R.id.profile_codeHolder);
        invitedByView = findViewById(R.id.profile_invitedByView);
        codeInput = findViewById(R.id.profile_codeInput);

        newPassInput = findViewById(R.id.profile_new_passInput);
        findViewById(R.id.profile_new_passBtn).setOnClickListener(new ProfileClickHandler(this, 0));

        // Registered in onCreate because AndroidX requires launchers to be registered before the
        // activity is started. It is used later in onRequestPermissionsResult.
        pickImageLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ResultHandler(this, 3));
    }

    public final void updateCode(String code) {
        // The dialog is shown only when it is hidden, so a call made while the profile request is
        // still loading leaves the dialog as it is.
        if (!loadingDialog.isShowing())
            loadingDialog.show();

        int index = accountIndex;
        // The handler receives the submitted code so that the response can be applied to it.
        CodeResponseHandler handler = new CodeResponseHandler(this, code, 1);
        boolean encrypt = Api.encrypt;
        HashMap params = new HashMap<>();
        String[] keys = Api.keys;
        params.put(keys[30], code);
        // accountIndex is sent as decimal text, so an index of 2 becomes "2".
        params.put(keys[17], String.valueOf(index));

        RequestRunner.run(this, new CodeUpdateRequest(this, params, handler));
    }

    @Override
    public final void onRequestPermissionsResult(int activityCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(activityCode, permissions, grantResults);
        // A cancelled permission request gives an empty grantResults array. That case, a denial,
        // or any other request code opens nothing.
        if (activityCode == 131 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Intent pickImageIntent = new Intent(Intent.ACTION_PICK);
            pickImageIntent.setType("image/*");
            pickImageLauncher.launch(pickImageIntent);
        }
    }
}
