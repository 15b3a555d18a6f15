package com.dalrivel.guzagames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;

import com.dalrivel.guzagames.account.Login;
import com.dalrivel.guzagames.account.Profile;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;

import api.Api;

public class ProfileTest extends ScreenTest {

    /** Signs up a new email, then opens Profile and waits for its data. */
    static Profile signedIn(String email) throws Exception {
        emailSignIn(email, "password1");
        Profile profile = open(Profile.class);
        idle(() -> !profile.loadingDialog.isShowing());
        return profile;
    }

    static void answer(Profile profile, int button) throws Exception {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle(() -> !profile.loadingDialog.isShowing());
    }

    @Test
    public void showsTheAccount() throws Exception {
        String email = newEmail();
        Profile profile = signedIn(email);
        assertEquals(email, profile.emailView.getText().toString());
        assertEquals(email.substring(0, 8), profile.nameView.getText().toString());
        assertEquals(Api.getReferralCode(profile), profile.codeView.getText().toString());
        assertTrue(profile.countryView.length() > 0);
        assertEquals(View.VISIBLE, profile.codeHolder.getVisibility());
        assertTrue(profile.accountIndex > 0);
    }

    @Test
    public void newPassword() throws Exception {
        String email = newEmail();
        Profile profile = signedIn(email);
        profile.newPassInput.setText("short");
        profile.findViewById(R.id.profile_new_passBtn).performClick();
        assertFalse(profile.loadingDialog.isShowing());
        assertEquals(profile.getString(R.string.pass_min), toast());
        profile.newPassInput.setText("password2");
        profile.findViewById(R.id.profile_new_passBtn).performClick();
        idle(() -> !profile.loadingDialog.isShowing());
        assertEquals(profile.getString(R.string.pass_changed), toast());
        assertNotNull(shadowOf(emailSignIn(email, "password2")).getNextStartedActivity());
    }

    @Test
    public void newAvatar() throws Exception {
        Profile profile = signedIn(newEmail());
        profile.findViewById(R.id.profile_avatarNew).performClick();
        assertEquals(131, shadowOf(profile).getLastRequestedPermission().requestCode);
        profile.onRequestPermissionsResult(131, new String[0], new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult pick = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(profile).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        assertFalse(profile.loadingDialog.isShowing());
        Uri image = Uri.parse("content://images/1");
        shadowOf(profile.getContentResolver()).registerInputStream(image, new ByteArrayInputStream(new byte[]{1, 2, 3}));
        shadowOf(profile).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(image));
        assertTrue(profile.loadingDialog.isShowing());
        idle(() -> !profile.loadingDialog.isShowing());
        assertNotNull(profile.avatarView.getDrawable());
        Profile reopened = open(Profile.class);
        idle(() -> !reopened.loadingDialog.isShowing());
        assertNotNull(reopened.avatarView.getDrawable());
    }

    @Test
    public void newName() throws Exception {
        Profile profile = signedIn(newEmail());
        profile.nameView.performClick();
        profile.nameInput.setText("Ana");
        answer(profile, AlertDialog.BUTTON_POSITIVE);
        assertEquals("Ana", profile.nameView.getText().toString());
    }

    @Test
    public void inviterCode() throws Exception {
        Profile first = signedIn(newEmail());
        String firstCode = first.codeView.getText().toString();
        Profile second = signedIn(newEmail());
        for (String code : new String[]{"NOSUCH", second.codeView.getText().toString(), firstCode, firstCode}) {
            second.codeInput.setText(code);
            second.findViewById(R.id.profile_codeBtn).performClick();
            idle(() -> !second.loadingDialog.isShowing());
        }
        assertEquals("A code was already entered", toast());
        assertEquals(firstCode, second.invitedByView.getText().toString());
        assertEquals(View.GONE, second.codeHolder.getVisibility());
    }

    @Test
    public void refusedCodesShowTheRefusal() throws Exception {
        Profile profile = signedIn(newEmail());
        profile.updateCode("NOSUCH");
        idle(() -> !profile.loadingDialog.isShowing());
        assertEquals("Unknown code", toast());
        profile.updateCode(profile.codeView.getText().toString());
        idle(() -> !profile.loadingDialog.isShowing());
        assertEquals("That is your own code", toast());
        assertEquals(View.VISIBLE, profile.codeHolder.getVisibility());
    }

    @Test
    public void deleteThenSignUpAnew() throws Exception {
        String email = newEmail();
        Profile profile = signedIn(email);
        int index = profile.accountIndex;
        profile.findViewById(R.id.profile_go_delete).performClick();
        answer(profile, AlertDialog.BUTTON_POSITIVE);
        assertEquals(Login.class, shadowOf(shadowOf(profile).getNextStartedActivity()).getIntentClass());
        assertTrue(profile.isFinishing());
        assertTrue(signedIn(email).accountIndex > index);
    }

    @Test
    public void logOut() throws Exception {
        Profile profile = signedIn(newEmail());
        profile.findViewById(R.id.profile_go_logout).performClick();
        answer(profile, AlertDialog.BUTTON_POSITIVE);
        assertEquals(Login.class, shadowOf(shadowOf(profile).getNextStartedActivity()).getIntentClass());
        assertNull(Api.getReferralCode(profile));
    }

    @Test
    public void close() throws Exception {
        Profile profile = signedIn(newEmail());
        profile.findViewById(R.id.profile_close).performClick();
        assertTrue(profile.isFinishing());
    }
}
