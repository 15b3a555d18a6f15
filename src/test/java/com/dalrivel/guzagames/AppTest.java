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
import java.util.UUID;
import java.util.function.BooleanSupplier;

import api.*;
import gameserver.GameServer;
import phoneauth.PhoneAuthActivity;
import pkce.PkceUtils;

/** The screens' jobs as the app joins them, against the game-server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
    static GameServer server;

    @Before
    public void pointAtServer() throws Exception {
        if (server == null)
            server = new GameServer();
        RequestRunner.endpoint = server.url();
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

    static Class<?> next(Activity screen) {
        Intent next = shadowOf(screen).getNextStartedActivity();
        return next == null ? null : shadowOf(next).getIntentClass();
    }

    static String text(Object view) {
        return ((TextView) view).getText().toString();
    }

    static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Clicks a view of a screen or dialog, or with id 0 the latest dialog's yes, then waits while loading shows. */
    static void press(Object screen, int id, Dialog loading) throws Exception {
        Object view = id == 0 ? ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE)
                : screen instanceof Dialog ? ((Dialog) screen).findViewById(id) : ((Activity) screen).findViewById(id);
        ((View) view).performClick();
        shadowOf(getMainLooper()).idle();
        idle(() -> loading == null || !loading.isShowing() || shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
    }

    static String newEmail() {
        return UUID.randomUUID().toString().substring(0, 8) + "@example.com";
    }

    static Login emailSignIn(String email, String pass) throws Exception {
        Login login = open(Login.class);
        press(login, R.id.login_go_login, null);
        ((TextView) login.loginDialog.findViewById(R.id.dialog_login_emailView)).setText(email);
        ((TextView) login.loginDialog.findViewById(R.id.dialog_login_passView)).setText(pass);
        press(login.loginDialog, R.id.dialog_login_submit, login.progressDialog);
        return login;
    }

    /** Signs in by email, passes Home and opens the screen. */
    static <T extends Activity> T signedIn(String email, Class<T> screen) throws Exception {
        emailSignIn(email, "password1");
        open(Home.class);
        return open(screen);
    }

    @Test
    public void emailSignUpTosHomeAndSignInAgain() throws Exception {
        Login login = open(Login.class);
        press(login, R.id.login_tos_btn, null);
        assertEquals(Tos.class, next(login));
        press(login, R.id.login_go_register, null);
        assertTrue(login.loginDialog.isShowing());
        String email = newEmail();
        login = emailSignIn(email, "password1");
        assertEquals(Tos.class, next(login));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(login.isFinishing() && !login.progressDialog.isShowing());
        Tos tos = open(Tos.class);
        press(tos, R.id.tos_accept, null);
        assertEquals(Home.class, next(tos));
        assertEquals(Home.class, next(emailSignIn(email, "password1")));
        assertNull(next(emailSignIn(email, "password2")));
        assertEquals(string(R.string.login_error) + ": Wrong password", toast());
        Home home = open(Home.class);
        press(home, R.id.home_go_profile, null);
        assertEquals(Profile.class, next(home));
        press(home, R.id.home_go_refs, null);
        assertEquals(Refs.class, next(home));
    }

    @Test
    public void credentialChecksAndPasswordReset() throws Exception {
        String email = newEmail();
        Login login = emailSignIn(email, "password1");
        String[][] cases = {{"", "password1", "invalid_email"}, {"a@b", "password1", "invalid_email"}, {"a@b.com", "", "enter_pass"},
                {"a@b.com", "1234567", "pass_min"}, {"a@b.com", "123456789012345678901", "pass_max"}};
        for (String[] c : cases)
            assertEquals(string(login.getResources().getIdentifier(c[2], "string", login.getPackageName())), login.validateCredentials(c[0], c[1]));
        assertNull(login.validateCredentials("a@b.com", "12345678"));
        press(login, R.id.login_go_login, null);
        press(login.loginDialog, R.id.dialog_login_fpassView, null);
        press(login.loginDialog, R.id.dialog_login_cancel, null);
        assertFalse(login.loginDialog.isShowing());
        String[][] resets = {{"bad", string(R.string.invalid_email)}, {email, string(R.string.reset_sent)}, {newEmail(), "Unknown email"}};
        for (String[] reset : resets) {
            ((TextView) login.forgetDialog.findViewById(R.id.dialog_retrieve_emailView)).setText(reset[0]);
            login.forgetErrorView.setText("");
            press(login.forgetDialog, R.id.dialog_retrieve_submit, null);
            idle(() -> login.forgetErrorView.length() > 0);
            assertEquals(reset[1], text(login.forgetErrorView));
        }
        press(login.forgetDialog, R.id.dialog_retrieve_cancel, null);
        assertFalse(login.forgetDialog.isShowing());
    }

    /** Clicks a provider's button, runs its stand-in activity, and hands its result back, or a cancel. */
    static Class<?> provider(int button, Class<? extends Activity> activity, boolean granted) throws Exception {
        Login login = open(Login.class);
        press(login, button, null);
        Intent started = shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals(activity, next(login));
        ShadowActivity answered = shadowOf(Robolectric.buildActivity(activity, started).setup().get());
        shadowOf(login).receiveResult(started, granted ? answered.getResultCode() : 0, granted ? answered.getResultIntent() : new Intent());
        idle(() -> !login.progressDialog.isShowing() || shadowOf(login).peekNextStartedActivity() != null);
        return next(login);
    }

    @Test
    public void providersSignInOrCancel() throws Exception {
        assertEquals(Tos.class, provider(R.id.login_fb_btn, FacebookActivity.class, true));
        assertEquals(Tos.class, provider(R.id.login_goog_btn, SignInHubActivity.class, true));
        assertEquals(Tos.class, provider(R.id.login_ph_btn, PhoneAuthActivity.class, true));
        assertNull(provider(R.id.login_fb_btn, FacebookActivity.class, false));
        assertNull(provider(R.id.login_goog_btn, SignInHubActivity.class, false));
        assertEquals(string(R.string.login_error) + ": 12501", toast());
        String chars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789-._~";
        assertTrue(PkceUtils.isValidCodeVerifier(chars.substring(0, 43)) && PkceUtils.isValidCodeVerifier((chars + chars).substring(0, 128)));
        assertFalse(PkceUtils.isValidCodeVerifier(chars.substring(0, 42)) || PkceUtils.isValidCodeVerifier((chars + chars).substring(0, 129))
                || PkceUtils.isValidCodeVerifier(chars.substring(0, 42) + "+"));
        assertEquals("E9Melhoa2OwvFrEMTJguCHaoeK1t8URWbuGJSstw-cM", PkceUtils.generateCodeChallenge("dBjftJeZ4CVP-mB92K27uhbUJU1p1r_wW1gFWFOEjXk"));
    }

    @Test
    public void profileDataNamePasswordAndCode() throws Exception {
        String email = newEmail();
        String firstCode = signedIn(newEmail(), Profile.class).codeView.getText().toString();
        Profile profile = signedIn(email, Profile.class);
        assertEquals(email, text(profile.emailView));
        assertEquals(Api.getReferralCode(profile), text(profile.codeView));
        assertTrue(profile.countryView.length() > 0 && profile.accountIndex > 0 && profile.codeHolder.isShown());
        press(profile, R.id.profile_nameView, null);
        profile.nameInput.setText("Ana");
        press(profile, 0, profile.loadingDialog);
        assertEquals("Ana", text(open(Profile.class).nameView));
        for (String pass : new String[]{"short", "password2"}) {
            profile.newPassInput.setText(pass);
            press(profile, R.id.profile_new_passBtn, profile.loadingDialog);
            assertEquals(string(pass.length() < 8 ? R.string.pass_min : R.string.pass_changed), toast());
        }
        assertNotNull(next(emailSignIn(email, "password2")));
        String[][] cases = {{"NOSUCH", "Unknown code"}, {text(profile.codeView), "That is your own code"}, {firstCode, null}, {firstCode, "A code was already entered"}};
        for (String[] c : cases) {
            ShadowToast.reset();
            profile.codeInput.setText(c[0]);
            press(profile, R.id.profile_codeBtn, profile.loadingDialog);
            assertEquals(c[1], toast());
        }
        assertEquals(firstCode, text(profile.invitedByView));
        assertFalse(profile.codeHolder.isShown());
    }

    @Test
    public void profileAvatar() throws Exception {
        Profile profile = signedIn(newEmail(), Profile.class);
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
        String email = newEmail();
        Profile profile = signedIn(email, Profile.class);
        int deleted = profile.accountIndex;
        press(profile, R.id.profile_go_delete, null);
        press(profile, 0, profile.loadingDialog);
        assertEquals(Login.class, next(profile));
        profile = signedIn(email, Profile.class);
        assertTrue(profile.accountIndex > deleted);
        press(profile, R.id.profile_go_logout, null);
        press(profile, 0, null);
        assertEquals(Login.class, next(profile));
        assertNull(Api.getReferralCode(profile));
        press(profile, R.id.profile_close, null);
        assertTrue(profile.isFinishing());
    }

    @Test
    public void refsLinkEarningsHistoryCopyShareAndBack() throws Exception {
        String email = newEmail();
        String code = signedIn(email, Refs.class).refCode;
        signedIn(newEmail(), Profile.class).updateCode(code);
        Refs refs = signedIn(email, Refs.class);
        assertEquals(code, text(refs.findViewById(R.id.refs_codeView)));
        assertTrue(text(refs.refUrlView).startsWith(string(R.string.dynamic_link) + "/") && refs.copyLinkButton.isShown());
        assertEquals("50", text(refs.referrerAmountView));
        assertTrue(text(refs.descView).startsWith("1 joined"));
        press(refs, R.id.refs_go_history, null);
        assertEquals(1, ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getCount());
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
        press(refs, R.id.refs_go_telegram, null);
        assertEquals(refs.dynamicLink, shadowOf(refs).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
        press(refs, R.id.refs_go_whatsapp, null);
        assertEquals(string(R.string.app_missing), toast());
        press(refs, R.id.refs_back, null);
        assertTrue(refs.isFinishing());
        Home.preferences.edit().putString("rwlink", "kept").apply();
        assertEquals("kept", text(open(Refs.class).refUrlView));
    }
}
