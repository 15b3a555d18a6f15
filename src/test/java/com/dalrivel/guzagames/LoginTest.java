package com.dalrivel.guzagames;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.widget.TextView;

import com.dalrivel.guzagames.account.Login;
import com.facebook.FacebookActivity;
import com.google.android.gms.auth.api.signin.SignInHubActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import api.Api;
import phoneauth.PhoneAuthActivity;
import pkce.PkceUtils;
import storage.PreferenceStore;

public class LoginTest extends ScreenTest {

    static Class<?> nextScreen(Activity screen) {
        Intent next = shadowOf(screen).getNextStartedActivity();
        return next == null ? null : shadowOf(next).getIntentClass();
    }

    @Test
    public void screenOpensWithItsButtons() {
        Login login = open(Login.class);
        assertEquals(Typeface.BOLD, ((TextView) login.findViewById(R.id.login_logo_text)).getTypeface().getStyle());
        for (int id : new int[]{R.id.login_fb_btn, R.id.login_goog_btn, R.id.login_ph_btn, R.id.login_go_register, R.id.login_go_login, R.id.login_tos_btn})
            assertTrue(login.findViewById(id).hasOnClickListeners());
    }

    @Test
    public void signUpOpensTosThenClosesLogin() throws Exception {
        Login login = open(Login.class);
        login.findViewById(R.id.login_go_register).performClick();
        assertTrue(login.loginDialog.isShowing());
        login = emailSignIn(newEmail(), "password1");
        assertEquals(Tos.class, nextScreen(login));
        assertFalse(PreferenceStore.open(login).getString(Api.keys[0], "").isEmpty());
        assertFalse(login.isFinishing());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(login.isFinishing());
        assertFalse(login.progressDialog.isShowing());
    }

    @Test
    public void signInAgainOpensHomeOnceTosIsAccepted() throws Exception {
        String email = newEmail();
        emailSignIn(email, "password1");
        Tos tos = open(Tos.class);
        tos.findViewById(R.id.tos_accept).performClick();
        assertEquals(Home.class, nextScreen(tos));
        assertEquals(Home.class, nextScreen(emailSignIn(email, "password1")));
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        String email = newEmail();
        emailSignIn(email, "password1");
        Login login = emailSignIn(email, "password2");
        assertNull(nextScreen(login));
        assertEquals(login.getString(R.string.login_error) + ": Wrong password", toast());
    }

    @Test
    public void validateCredentialsMessages() throws Exception {
        Login login = open(Login.class);
        assertEquals(login.getString(R.string.invalid_email), login.validateCredentials("", "password1"));
        assertEquals(login.getString(R.string.invalid_email), login.validateCredentials("a@b", "password1"));
        assertEquals(login.getString(R.string.enter_pass), login.validateCredentials("a@example.com", ""));
        assertEquals(login.getString(R.string.pass_min), login.validateCredentials("a@example.com", "1234567"));
        assertEquals(login.getString(R.string.pass_max), login.validateCredentials("a@example.com", "123456789012345678901"));
        assertNull(login.validateCredentials("a@example.com", "12345678"));
        login = emailSignIn("bad", "password1");
        assertEquals(login.getString(R.string.invalid_email), login.loginErrorView.getText().toString());
        assertFalse(login.progressDialog.isShowing());
    }

    @Test
    public void passwordReset() throws Exception {
        String email = newEmail();
        emailSignIn(email, "password1");
        Login login = open(Login.class);
        login.findViewById(R.id.login_go_login).performClick();
        login.loginDialog.findViewById(R.id.dialog_login_fpassView).performClick();
        login.loginDialog.findViewById(R.id.dialog_login_cancel).performClick();
        assertFalse(login.loginDialog.isShowing());
        TextView emailView = login.forgetDialog.findViewById(R.id.dialog_retrieve_emailView);
        for (String[] sent : new String[][]{{"bad", login.getString(R.string.invalid_email)},
                {email, login.getString(R.string.reset_sent)}, {newEmail(), "Unknown email"}}) {
            emailView.setText(sent[0]);
            login.forgetErrorView.setText("");
            login.forgetDialog.findViewById(R.id.dialog_retrieve_submit).performClick();
            idle(() -> login.forgetErrorView.length() > 0);
            assertEquals(sent[1], login.forgetErrorView.getText().toString());
        }
        login.forgetDialog.findViewById(R.id.dialog_retrieve_cancel).performClick();
        assertFalse(login.forgetDialog.isShowing());
    }

    @Test
    public void termsButtonOpensTos() {
        Login login = open(Login.class);
        login.findViewById(R.id.login_tos_btn).performClick();
        assertEquals(Tos.class, nextScreen(login));
    }

    @Test
    public void homeOpensProfileAndRefs() {
        Home home = open(Home.class);
        assertTrue(Home.preferences != null);
        home.findViewById(R.id.home_go_profile).performClick();
        assertEquals(com.dalrivel.guzagames.account.Profile.class, nextScreen(home));
        home.findViewById(R.id.home_go_refs).performClick();
        assertEquals(com.dalrivel.guzagames.account.Refs.class, nextScreen(home));
    }

    /** Clicks a provider's button, runs its stand-in activity and hands the result back. */
    static Login provider(int button, Class<? extends Activity> activity, boolean granted) throws Exception {
        Login login = open(Login.class);
        login.findViewById(button).performClick();
        ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(activity, nextScreen(login));
        Activity answered = Robolectric.buildActivity(activity, started.intent).setup().get();
        if (granted)
            shadowOf(login).receiveResult(started.intent, shadowOf(answered).getResultCode(), shadowOf(answered).getResultIntent());
        else
            shadowOf(login).receiveResult(started.intent, Activity.RESULT_CANCELED, new Intent());
        idle(() -> shadowOf(login).peekNextStartedActivity() != null);
        return login;
    }

    @Test
    public void facebookSignsIn() throws Exception {
        assertEquals(Tos.class, nextScreen(provider(R.id.login_fb_btn, FacebookActivity.class, true)));
    }

    @Test
    public void googleSignsIn() throws Exception {
        assertEquals(Tos.class, nextScreen(provider(R.id.login_goog_btn, SignInHubActivity.class, true)));
    }

    @Test
    public void phoneSignsIn() throws Exception {
        PreferenceStore.open(org.robolectric.RuntimeEnvironment.getApplication()).edit().putBoolean("tos", true).apply();
        assertEquals(Home.class, nextScreen(provider(R.id.login_ph_btn, PhoneAuthActivity.class, true)));
    }

    @Test
    public void cancelledProvidersSendNothing() throws Exception {
        Login login = provider(R.id.login_fb_btn, FacebookActivity.class, false);
        assertNull(nextScreen(login));
        assertFalse(login.progressDialog.isShowing());
        login = provider(R.id.login_goog_btn, SignInHubActivity.class, false);
        assertNull(nextScreen(login));
        assertFalse(login.progressDialog.isShowing());
        assertEquals(login.getString(R.string.login_error) + ": 12501", toast());
    }

    @Test
    public void pkceRules() {
        String chars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789-._~";
        assertTrue(PkceUtils.isValidCodeVerifier(chars.substring(0, 43)));
        assertTrue(PkceUtils.isValidCodeVerifier((chars + chars).substring(0, 128)));
        assertFalse(PkceUtils.isValidCodeVerifier(chars.substring(0, 42)));
        assertFalse(PkceUtils.isValidCodeVerifier((chars + chars).substring(0, 129)));
        assertFalse(PkceUtils.isValidCodeVerifier(chars.substring(0, 42) + "+"));
        assertEquals("E9Melhoa2OwvFrEMTJguCHaoeK1t8URWbuGJSstw-cM", PkceUtils.generateCodeChallenge("dBjftJeZ4CVP-mB92K27uhbUJU1p1r_wW1gFWFOEjXk"));
    }
}
