package com.dalrivel.guzagames;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.dalrivel.guzagames.account.*;
import com.facebook.FacebookActivity;
import com.google.android.gms.auth.api.signin.SignInHubActivity;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.io.ByteArrayInputStream;
import java.time.Duration;
import java.util.*;
import java.util.function.BooleanSupplier;

import gameserver.GameServer;
import phoneauth.PhoneAuthActivity;
import pkce.PkceUtils;

/** The screens' jobs as the app joins them, against the game-server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Before
    public void pointAtServer() throws Exception {
        api.RequestRunner.endpoint = new GameServer().url();
    }

    /** Runs the main looper until done holds, for five seconds at most. */
    static void idle(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
        }
    }

    /** Opens a screen and waits for its requests; the screens started before it are dropped. */
    static <T extends Activity> T open(Class<T> screen) throws Exception {
        T opened = Robolectric.buildActivity(screen).setup().get();
        idle(() -> !(opened instanceof Profile && ((Profile) opened).loadingDialog.isShowing())
                && !(opened instanceof Refs && (((Refs) opened).loadingDialog.isShowing() || ((Refs) opened).dynamicLink == null)));
        while (shadowOf(opened).getNextStartedActivity() != null)
            ;
        return opened;
    }

    /** Clicks a view of a screen or dialog, or with id 0 the latest dialog's yes, and gives awaitNext(loading). */
    static Class<?> press(Object screen, int id, Dialog loading) throws Exception {
        Object view = id == 0 ? ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE)
                : screen instanceof Dialog ? ((Dialog) screen).findViewById(id) : ((Activity) screen).findViewById(id);
        ShadowToast.reset();
        ((View) view).performClick();
        shadowOf(getMainLooper()).idle();
        return awaitNext(loading);
    }

    /** Waits while loading shows, and gives the screen started meanwhile. */
    static Class<?> awaitNext(Dialog loading) throws Exception {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        idle(() -> loading == null || !loading.isShowing() || app.peekNextStartedActivity() != null);
        Intent next = app.getNextStartedActivity();
        return next == null || next.getComponent() == null ? null : shadowOf(next).getIntentClass();
    }

    static String text(Object view) {
        return ((TextView) view).getText().toString();
    }

    /** Signs in with the email dialog of a new Login and gives the screen it opened. */
    static Class<?> emailSignIn(String email, String pass) throws Exception {
        Login login = open(Login.class);
        press(login, R.id.login_go_login, null);
        ((TextView) login.loginDialog.findViewById(R.id.dialog_login_emailView)).setText(email);
        ((TextView) login.loginDialog.findViewById(R.id.dialog_login_passView)).setText(pass);
        return press(login.loginDialog, R.id.dialog_login_submit, login.progressDialog);
    }

    static <T extends Activity> T signedIn(String email, Class<T> screen) throws Exception {
        emailSignIn(email, "password1");
        open(Home.class);
        return open(screen);
    }

    @Test
    public void emailSignUpTosHomeAndSignIn() throws Exception {
        Login login = open(Login.class);
        assertEquals(Tos.class, press(login, R.id.login_tos_btn, null));
        press(login, R.id.login_go_register, null);
        ((TextView) login.loginDialog.findViewById(R.id.dialog_login_emailView)).setText("ana@example.com");
        ((TextView) login.loginDialog.findViewById(R.id.dialog_login_passView)).setText("password1");
        assertEquals(Tos.class, press(login.loginDialog, R.id.dialog_login_submit, login.progressDialog));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(login.isFinishing() && !login.progressDialog.isShowing());
        assertEquals(Home.class, press(open(Tos.class), R.id.tos_accept, null));
        assertEquals(Home.class, emailSignIn("ana@example.com", "password1"));
        assertNull(emailSignIn("ana@example.com", "password2"));
        assertEquals(login.getString(R.string.login_error) + ": Wrong password", ShadowToast.getTextOfLatestToast());
        Home home = open(Home.class);
        assertEquals(Profile.class, press(home, R.id.home_go_profile, null));
        assertEquals(Refs.class, press(home, R.id.home_go_refs, null));
    }

    @Test
    public void credentialChecksAndPasswordReset() throws Exception {
        emailSignIn("ana@example.com", "password1");
        Login login = open(Login.class);
        String[][] cases = {{"a@b", "password1", "invalid_email"}, {"a@b.com", "", "enter_pass"}, {"a@b.com", "1234567", "pass_min"},
                {"a@b.com", "123456789012345678901", "pass_max"}, {"a@b.com", "12345678", null}};
        for (String[] c : cases)
            assertEquals(c[2] == null ? null : login.getString(login.getResources().getIdentifier(c[2], "string", login.getPackageName())),
                    login.validateCredentials(c[0], c[1]));
        press(login, R.id.login_go_login, null);
        press(login.loginDialog, R.id.dialog_login_fpassView, null);
        press(login.loginDialog, R.id.dialog_login_cancel, null);
        assertFalse(login.loginDialog.isShowing());
        for (String[] c : new String[][]{{"", "Invalid email"}, {"ana@example.com", "Reset link sent"}, {"bo@example.com", "Unknown email"}}) {
            ((TextView) login.forgetDialog.findViewById(R.id.dialog_retrieve_emailView)).setText(c[0]);
            login.forgetErrorView.setText("");
            press(login.forgetDialog, R.id.dialog_retrieve_submit, null);
            idle(() -> login.forgetErrorView.length() > 0);
            assertEquals(c[1], text(login.forgetErrorView));
        }
        press(login.forgetDialog, R.id.dialog_retrieve_cancel, null);
        assertFalse(login.forgetDialog.isShowing());
    }

    /** Clicks a provider's button, runs its stand-in activity, and hands back its result, or a cancel. */
    static Class<?> provider(int button, Class<? extends Activity> activity, boolean granted) throws Exception {
        Login login = open(Login.class);
        assertEquals(activity, press(login, button, null));
        Intent started = shadowOf(login).getNextStartedActivityForResult().intent;
        ShadowActivity answered = shadowOf(Robolectric.buildActivity(activity, started).setup().get());
        shadowOf(login).receiveResult(started, granted ? answered.getResultCode() : 0, granted ? answered.getResultIntent() : new Intent());
        return awaitNext(login.progressDialog);
    }

    @Test
    public void providersSignInOrCancel() throws Exception {
        assertEquals(Tos.class, provider(R.id.login_fb_btn, FacebookActivity.class, true));
        assertEquals(Tos.class, provider(R.id.login_goog_btn, SignInHubActivity.class, true));
        assertEquals(Tos.class, provider(R.id.login_ph_btn, PhoneAuthActivity.class, true));
        assertNull(provider(R.id.login_fb_btn, FacebookActivity.class, false));
        assertNull(provider(R.id.login_goog_btn, SignInHubActivity.class, false));
        assertEquals("Sign-in failed: 12501", ShadowToast.getTextOfLatestToast());
        String chars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789-._~" + "0123456789".repeat(7);
        for (int length : new int[]{42, 43, 128, 129})
            assertEquals(length == 43 || length == 128, PkceUtils.isValidCodeVerifier(chars.substring(0, length)));
        assertFalse(PkceUtils.isValidCodeVerifier(chars.substring(0, 42) + "+"));
        assertEquals("E9Melhoa2OwvFrEMTJguCHaoeK1t8URWbuGJSstw-cM", PkceUtils.generateCodeChallenge("dBjftJeZ4CVP-mB92K27uhbUJU1p1r_wW1gFWFOEjXk"));
    }

    @Test
    public void profileDataNamePasswordAndCode() throws Exception {
        String firstCode = text(signedIn("bo@example.com", Profile.class).codeView);
        Profile profile = signedIn("ana@example.com", Profile.class);
        assertEquals("ana@example.com", text(profile.emailView));
        assertEquals(api.Api.getReferralCode(profile), text(profile.codeView));
        assertTrue(profile.countryView.length() > 0 && profile.accountIndex == 2 && profile.codeHolder.isShown());
        press(profile, R.id.profile_nameView, null);
        profile.nameInput.setText("Ana");
        press(profile, 0, profile.loadingDialog);
        assertEquals("Ana", text(open(Profile.class).nameView));
        List<String> toasts = new ArrayList<>();
        for (String pass : new String[]{"short", "password2"}) {
            profile.newPassInput.setText(pass);
            press(profile, R.id.profile_new_passBtn, profile.loadingDialog);
            toasts.add(ShadowToast.getTextOfLatestToast());
        }
        assertEquals(Tos.class, emailSignIn("ana@example.com", "password2"));
        for (String code : new String[]{"NOSUCH", text(profile.codeView), firstCode, firstCode}) {
            profile.codeInput.setText(code);
            press(profile, R.id.profile_codeBtn, profile.loadingDialog);
            toasts.add(ShadowToast.getTextOfLatestToast());
        }
        assertEquals(firstCode, text(profile.invitedByView));
        assertFalse(profile.codeHolder.isShown());
        assertEquals("[Password: 8 characters at least, Password changed, Unknown code, That is your own code, null, "
                + "A code was already entered]", toasts.toString());
    }

    @Test
    public void profileAvatar() throws Exception {
        Profile profile = signedIn("ana@example.com", Profile.class);
        press(profile, R.id.profile_avatarNew, null);
        assertEquals(131, shadowOf(profile).getLastRequestedPermission().requestCode);
        profile.onRequestPermissionsResult(131, new String[0], new int[]{0});
        Intent pick = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(profile).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertFalse(profile.loadingDialog.isShowing());
        Uri image = Uri.parse("content://images/1");
        shadowOf(profile.getContentResolver()).registerInputStream(image, new ByteArrayInputStream(new byte[]{1, 2, 3}));
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(image));
        assertTrue(profile.loadingDialog.isShowing());
        assertNotNull(open(Profile.class).avatarView.getDrawable());
    }

    @Test
    public void profileDeleteLogOutAndClose() throws Exception {
        Profile profile = signedIn("ana@example.com", Profile.class);
        press(profile, R.id.profile_go_delete, null);
        assertEquals(Login.class, press(profile, 0, profile.loadingDialog));
        profile = signedIn("ana@example.com", Profile.class);
        assertEquals(2, profile.accountIndex);
        press(profile, R.id.profile_go_logout, null);
        assertEquals(Login.class, press(profile, 0, null));
        assertNull(api.Api.getReferralCode(profile));
        press(profile, R.id.profile_close, null);
        assertTrue(profile.isFinishing());
    }

    @Test
    public void refsLinkEarningsHistoryCopyShareAndBack() throws Exception {
        String code = signedIn("ana@example.com", Refs.class).refCode;
        signedIn("bo@example.com", Profile.class).updateCode(code);
        Refs refs = signedIn("ana@example.com", Refs.class);
        assertEquals(code, text(refs.findViewById(R.id.refs_codeView)));
        assertTrue(text(refs.refUrlView).startsWith(refs.getString(R.string.dynamic_link) + "/") && refs.copyLinkButton.isShown());
        assertEquals("50", text(refs.referrerAmountView));
        assertTrue(text(refs.descView).startsWith("1 joined"));
        press(refs, R.id.refs_go_history, null);
        assertEquals("bo", ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getItemAtPosition(0));
        ClipboardManager clipboard = refs.getSystemService(ClipboardManager.class);
        press(refs, R.id.refs_copyBtn, null);
        assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText());
        press(refs, R.id.refs_copyLink_btn, null);
        assertEquals(refs.dynamicLink, clipboard.getPrimaryClip().getItemAt(0).getText());
        ComponentName telegram = new ComponentName("org.telegram.messenger", "Share");
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND, "text/plain");
        send.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(refs.getPackageManager()).addActivityIfNotPresent(telegram);
        shadowOf(refs.getPackageManager()).addIntentFilterForActivity(telegram, send);
        refs.findViewById(R.id.refs_go_telegram).performClick();
        assertEquals(refs.dynamicLink, shadowOf(refs).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
        press(refs, R.id.refs_go_whatsapp, null);
        assertEquals(refs.getString(R.string.app_missing), ShadowToast.getTextOfLatestToast());
        press(refs, R.id.refs_back, null);
        assertTrue(refs.isFinishing());
        Home.preferences.edit().putString("rwlink", "kept").apply();
        assertEquals("kept", text(open(Refs.class).refUrlView));
    }
}
