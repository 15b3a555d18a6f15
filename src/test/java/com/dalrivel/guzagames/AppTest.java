package com.dalrivel.guzagames;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.graphics.Typeface;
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

    /** Clicks a view, or the positive button of the latest dialog, and waits for the answer. */
    static void click(View view, Dialog loading) throws Exception {
        (view != null ? view : ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE)).performClick();
        shadowOf(getMainLooper()).idle();
        idle(() -> !loading.isShowing());
    }

    static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Clicks the view of an Activity or a Dialog. */
    static void press(Object screen, int id) {
        View view = screen instanceof Dialog ? ((Dialog) screen).findViewById(id) : ((Activity) screen).findViewById(id);
        view.performClick();
    }

    static String newEmail() {
        return UUID.randomUUID().toString().substring(0, 8) + "@example.com";
    }

    static Login emailSignIn(String email, String pass) throws Exception {
        Login login = open(Login.class);
        press(login, R.id.login_go_login);
        ((TextView) login.loginDialog.findViewById(R.id.dialog_login_emailView)).setText(email);
        ((TextView) login.loginDialog.findViewById(R.id.dialog_login_passView)).setText(pass);
        press(login.loginDialog, R.id.dialog_login_submit);
        idle(() -> !login.progressDialog.isShowing() || shadowOf(login).peekNextStartedActivity() != null);
        return login;
    }

    /** Signs up a new account, passes Home and opens the screen. */
    static <T extends Activity> T signedIn(String email, Class<T> screen) throws Exception {
        emailSignIn(email, "password1");
        open(Home.class);
        return open(screen);
    }

    @Test
    public void loginScreenOpens() throws Exception {
        Login login = open(Login.class);
        assertEquals(Typeface.BOLD, ((TextView) login.findViewById(R.id.login_logo_text)).getTypeface().getStyle());
        for (int id : new int[]{R.id.login_fb_btn, R.id.login_goog_btn, R.id.login_ph_btn, R.id.login_go_register, R.id.login_go_login, R.id.login_tos_btn})
            assertTrue(login.findViewById(id).hasOnClickListeners());
    }

    @Test
    public void signUpOpensTosThenClosesLogin() throws Exception {
        Login login = open(Login.class);
        press(login, R.id.login_go_register);
        assertTrue(login.loginDialog.isShowing());
        login = emailSignIn(newEmail(), "password1");
        assertEquals(Tos.class, next(login));
        assertFalse(login.isFinishing());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(login.isFinishing() && !login.progressDialog.isShowing());
    }

    @Test
    public void acceptedTosLeadsHome() throws Exception {
        String email = newEmail();
        emailSignIn(email, "password1");
        Tos tos = open(Tos.class);
        press(tos, R.id.tos_accept);
        assertEquals(Home.class, next(tos));
        assertEquals(Home.class, next(emailSignIn(email, "password1")));
    }

    @Test
    public void wrongPasswordAndBadEmail() throws Exception {
        String email = newEmail();
        emailSignIn(email, "password1");
        Login login = emailSignIn(email, "password2");
        assertNull(next(login));
        assertEquals(string(R.string.login_error) + ": Wrong password", toast());
        login = emailSignIn("bad", "password1");
        assertEquals(string(R.string.invalid_email), text(login.loginErrorView));
        assertFalse(login.progressDialog.isShowing());
    }

    @Test
    public void validateCredentialsMessages() throws Exception {
        Login login = open(Login.class);
        String[][] cases = {{"", "password1", "invalid_email"}, {"a@b", "password1", "invalid_email"}, {"a@b.com", "", "enter_pass"},
                {"a@b.com", "1234567", "pass_min"}, {"a@b.com", "123456789012345678901", "pass_max"}};
        for (String[] c : cases)
            assertEquals(string(login.getResources().getIdentifier(c[2], "string", login.getPackageName())), login.validateCredentials(c[0], c[1]));
        assertNull(login.validateCredentials("a@b.com", "12345678"));
    }

    @Test
    public void passwordReset() throws Exception {
        String email = newEmail();
        Login login = emailSignIn(email, "password1");
        press(login, R.id.login_go_login);
        press(login.loginDialog, R.id.dialog_login_fpassView);
        press(login.loginDialog, R.id.dialog_login_cancel);
        assertFalse(login.loginDialog.isShowing());
        String[][] cases = {{"bad", string(R.string.invalid_email)}, {email, string(R.string.reset_sent)}, {newEmail(), "Unknown email"}};
        for (String[] c : cases) {
            ((TextView) login.forgetDialog.findViewById(R.id.dialog_retrieve_emailView)).setText(c[0]);
            login.forgetErrorView.setText("");
            press(login.forgetDialog, R.id.dialog_retrieve_submit);
            idle(() -> login.forgetErrorView.length() > 0);
            assertEquals(c[1], text(login.forgetErrorView));
        }
        press(login.forgetDialog, R.id.dialog_retrieve_cancel);
        assertFalse(login.forgetDialog.isShowing());
    }

    @Test
    public void termsAndHomeButtons() throws Exception {
        Login login = open(Login.class);
        press(login, R.id.login_tos_btn);
        assertEquals(Tos.class, next(login));
        Home home = open(Home.class);
        assertNotNull(Home.preferences);
        press(home, R.id.home_go_profile);
        assertEquals(Profile.class, next(home));
        press(home, R.id.home_go_refs);
        assertEquals(Refs.class, next(home));
    }

    /** Clicks a provider's button, runs its stand-in activity, and hands its result back, or a cancel. */
    static Login provider(int button, Class<? extends Activity> activity, boolean granted) throws Exception {
        Login login = open(Login.class);
        login.findViewById(button).performClick();
        Intent started = shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals(activity, next(login));
        ShadowActivity answered = shadowOf(Robolectric.buildActivity(activity, started).setup().get());
        shadowOf(login).receiveResult(started, granted ? answered.getResultCode() : 0, granted ? answered.getResultIntent() : new Intent());
        idle(() -> shadowOf(login).peekNextStartedActivity() != null);
        return login;
    }

    @Test
    public void facebookSignsIn() throws Exception {
        assertEquals(Tos.class, next(provider(R.id.login_fb_btn, FacebookActivity.class, true)));
    }

    @Test
    public void googleSignsIn() throws Exception {
        assertEquals(Tos.class, next(provider(R.id.login_goog_btn, SignInHubActivity.class, true)));
    }

    @Test
    public void phoneSignsIn() throws Exception {
        storage.PreferenceStore.open(RuntimeEnvironment.getApplication()).edit().putBoolean("tos", true).apply();
        assertEquals(Home.class, next(provider(R.id.login_ph_btn, PhoneAuthActivity.class, true)));
    }

    @Test
    public void cancelledProvidersSendNothing() throws Exception {
        assertNull(next(provider(R.id.login_fb_btn, FacebookActivity.class, false)));
        Login login = provider(R.id.login_goog_btn, SignInHubActivity.class, false);
        assertNull(next(login));
        assertFalse(login.progressDialog.isShowing());
        assertEquals(string(R.string.login_error) + ": 12501", toast());
    }

    @Test
    public void pkceRules() {
        String chars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789-._~";
        assertTrue(PkceUtils.isValidCodeVerifier(chars.substring(0, 43)) && PkceUtils.isValidCodeVerifier((chars + chars).substring(0, 128)));
        assertFalse(PkceUtils.isValidCodeVerifier(chars.substring(0, 42)) || PkceUtils.isValidCodeVerifier((chars + chars).substring(0, 129))
                || PkceUtils.isValidCodeVerifier(chars.substring(0, 42) + "+"));
        assertEquals("E9Melhoa2OwvFrEMTJguCHaoeK1t8URWbuGJSstw-cM", PkceUtils.generateCodeChallenge("dBjftJeZ4CVP-mB92K27uhbUJU1p1r_wW1gFWFOEjXk"));
    }

    @Test
    public void profileShowsTheAccount() throws Exception {
        String email = newEmail();
        Profile profile = signedIn(email, Profile.class);
        assertEquals(email, text(profile.emailView));
        assertEquals(email.split("@")[0], text(profile.nameView));
        assertEquals(Api.getReferralCode(profile), text(profile.codeView));
        assertTrue(profile.countryView.length() > 0 && profile.accountIndex > 0 && profile.codeHolder.isShown());
    }

    @Test
    public void newPassword() throws Exception {
        String email = newEmail();
        Profile profile = signedIn(email, Profile.class);
        profile.newPassInput.setText("short");
        click(profile.findViewById(R.id.profile_new_passBtn), profile.loadingDialog);
        assertEquals(string(R.string.pass_min), toast());
        profile.newPassInput.setText("password2");
        click(profile.findViewById(R.id.profile_new_passBtn), profile.loadingDialog);
        assertEquals(string(R.string.pass_changed), toast());
        assertNotNull(next(emailSignIn(email, "password2")));
    }

    @Test
    public void newAvatarOrCancelledPick() throws Exception {
        Profile profile = signedIn(newEmail(), Profile.class);
        press(profile, R.id.profile_avatarNew);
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
        idle(() -> !profile.loadingDialog.isShowing());
        assertNotNull(open(Profile.class).avatarView.getDrawable());
    }

    @Test
    public void newName() throws Exception {
        Profile profile = signedIn(newEmail(), Profile.class);
        profile.nameView.performClick();
        profile.nameInput.setText("Ana");
        click(null, profile.loadingDialog);
        assertEquals("Ana", text(profile.nameView));
        assertEquals("Ana", text(open(Profile.class).nameView));
    }

    @Test
    public void inviterCodeOnceAndRefusals() throws Exception {
        String firstCode = signedIn(newEmail(), Profile.class).codeView.getText().toString();
        Profile second = signedIn(newEmail(), Profile.class);
        String[][] cases = {{"NOSUCH", "Unknown code"}, {text(second.codeView), "That is your own code"}, {firstCode, null},
                {firstCode, "A code was already entered"}};
        for (String[] c : cases) {
            ShadowToast.reset();
            second.codeInput.setText(c[0]);
            click(second.findViewById(R.id.profile_codeBtn), second.loadingDialog);
            assertEquals(c[1], toast());
        }
        assertEquals(firstCode, text(second.invitedByView));
        assertFalse(second.codeHolder.isShown());
    }

    @Test
    public void deleteThenSignUpAnew() throws Exception {
        String email = newEmail();
        Profile profile = signedIn(email, Profile.class);
        press(profile, R.id.profile_go_delete);
        click(null, profile.loadingDialog);
        assertEquals(Login.class, next(profile));
        assertTrue(signedIn(email, Profile.class).accountIndex > profile.accountIndex);
    }

    @Test
    public void logOutAndClose() throws Exception {
        Profile profile = signedIn(newEmail(), Profile.class);
        press(profile, R.id.profile_go_logout);
        click(null, profile.loadingDialog);
        assertEquals(Login.class, next(profile));
        assertNull(Api.getReferralCode(profile));
        profile = open(Profile.class);
        press(profile, R.id.profile_close);
        assertTrue(profile.isFinishing());
    }

    @Test
    public void refsCodeAndShortLinkOrKeptLink() throws Exception {
        Refs refs = signedIn(newEmail(), Refs.class);
        assertEquals(Api.getReferralCode(refs), text(refs.findViewById(R.id.refs_codeView)));
        assertTrue(text(refs.refUrlView).startsWith(string(R.string.dynamic_link) + "/"));
        assertTrue(refs.copyLinkButton.isShown());
        Home.preferences.edit().putString("rwlink", "kept").apply();
        assertEquals("kept", text(open(Refs.class).refUrlView));
    }

    @Test
    public void refsEarningsAndHistory() throws Exception {
        String email = newEmail();
        String code = signedIn(email, Refs.class).refCode;
        Profile joiner = signedIn("joiner" + newEmail(), Profile.class);
        joiner.updateCode(code);
        idle(() -> !joiner.loadingDialog.isShowing());
        Refs refs = signedIn(email, Refs.class);
        assertEquals("50", text(refs.referrerAmountView));
        assertTrue(text(refs.descView).startsWith("1 joined"));
        press(refs, R.id.refs_go_history);
        assertTrue(((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getAdapter().getItem(0).toString().startsWith("joiner"));
    }

    @Test
    public void refsCopyShareAndBack() throws Exception {
        Refs refs = signedIn(newEmail(), Refs.class);
        ClipboardManager clipboard = refs.getSystemService(ClipboardManager.class);
        press(refs, R.id.refs_copyBtn);
        assertEquals(refs.refCode, clipboard.getPrimaryClip().getItemAt(0).getText());
        refs.copyLinkButton.performClick();
        assertEquals(refs.dynamicLink, clipboard.getPrimaryClip().getItemAt(0).getText());
        ComponentName telegram = new ComponentName("org.telegram.messenger", "Share");
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND, "text/plain");
        send.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(refs.getPackageManager()).addActivityIfNotPresent(telegram);
        shadowOf(refs.getPackageManager()).addIntentFilterForActivity(telegram, send);
        press(refs, R.id.refs_go_telegram);
        assertEquals(refs.dynamicLink, shadowOf(refs).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
        press(refs, R.id.refs_go_whatsapp);
        assertEquals(string(R.string.app_missing), toast());
        press(refs, R.id.refs_back);
        assertTrue(refs.isFinishing());
    }
}
