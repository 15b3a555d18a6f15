/*
 * Drives the app's screens end to end under Robolectric against a GameServer created per test.
 * Helpers open screens, press views and type text, then call settle. settle idles the main looper
 * while a non-cancellable loading dialog shows, so answers from Volley's threads are handled
 * before assertions run. Tests chain through the shared app preferences, so each sign-in decides
 * which screens open next.
 */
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

import gameserver.GameServer;
import phoneauth.PhoneAuthActivity;
import pkce.PkceUtils;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

	@Before
	public void pointAtServer() throws Exception {
		// Must run before any request is built, because ServerRequest reads endpoint at
		// construction.
		api.RequestRunner.endpoint = new GameServer().url();
	}

	/** Idles while a loading dialog shows, up to 5 s, and gives the screen started meanwhile. */
	static Class<?> settle() throws Exception {
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		// 100 rounds of at most 50 ms give the limit. The loop stops early once a screen was
		// started or no blocking dialog shows.
		for (int i = 0; i < 100; i++) {
			shadowOf(getMainLooper()).idle();
			// A dialog counts as blocking when it is showing and not cancellable, the form
			// createLoadingDialog builds.
			if (app.peekNextStartedActivity() != null || ShadowDialog.getShownDialogs().stream().noneMatch(d -> d.isShowing() && !shadowOf(d).isCancelable()))
				break;
			Thread.sleep(50);
		}
		// getNextStartedActivity consumes the intent, so each started screen is reported once; an
		// intent without a component gives null.
		Intent next = app.getNextStartedActivity();
		return next == null || next.getComponent() == null ? null : shadowOf(next).getIntentClass();
	}

	static <T extends Activity> T open(Class<T> screen) throws Exception {
		T opened = Robolectric.buildActivity(screen).setup().get();
		// Keeps settling until a round starts nothing, so screens that start other screens on
		// their own are drained before the test goes on.
		while (settle() != null)
			;
		return opened;
	}

	static View view(Object screen, int id) {
		// Both dialogs and activities are accepted, because tests reach views inside loginDialog
		// and forgetDialog as well as on screens.
		return id == 0 ? ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE)
				: screen instanceof Dialog ? ((Dialog) screen).findViewById(id) : ((Activity) screen).findViewById(id);
	}

	/** Id 0 is the latest dialog's yes. */
	static Class<?> press(Object screen, int id) throws Exception {
		// Toasts are reset first, so a later read gives only this press's toast, or null when it
		// showed none.
		ShadowToast.reset();
		view(screen, id).performClick();
		return settle();
	}

	static String text(Object screen, int id) {
		return ((TextView) view(screen, id)).getText().toString();
	}

	static void type(Object screen, int id, String text) {
		((TextView) view(screen, id)).setText(text);
	}

	static Login emailSignIn(String email, String pass) throws Exception {
		Login login = open(Login.class);
		press(login, R.id.login_go_login);
		type(login.loginDialog, R.id.dialog_login_emailView, email);
		type(login.loginDialog, R.id.dialog_login_passView, pass);
		// Clicked directly rather than through press, so the caller's own settle sees the screen
		// this sign-in starts.
		view(login.loginDialog, R.id.dialog_login_submit).performClick();
		return login;
	}

	static <T extends Activity> T signedIn(String email, Class<T> screen) throws Exception {
		// Every account here uses password1; settle lets the sign-in finish before Home and the
		// target screen open.
		emailSignIn(email, "password1");
		settle();
		open(Home.class);
		return open(screen);
	}

	@Test
	public void emailSignUpTosHomeAndSignIn() throws Exception {
		Login login = open(Login.class);
		assertEquals(Tos.class, press(login, R.id.login_tos_btn));
		press(login, R.id.login_go_register);
		assertTrue(login.loginDialog.isShowing());
		login = emailSignIn("ana@b.com", "password1");
		// Before terms are accepted, a sign-in leads to Tos; after tos_accept, the same sign-in
		// leads to Home.
		assertEquals(Tos.class, settle());
		// Looper time is advanced so that Login's delayed close has run before it is checked.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(login.isFinishing() && !login.progressDialog.isShowing());
		assertEquals(Home.class, press(open(Tos.class), R.id.tos_accept));
		emailSignIn("ana@b.com", "password1");
		assertEquals(Home.class, settle());
		emailSignIn("ana@b.com", "password2");
		// A wrong password starts no screen, and the toast carries the server's refusal after the
		// sign-in error prefix.
		assertNull(settle());
		assertEquals("Sign-in failed: Wrong password", ShadowToast.getTextOfLatestToast());
		Home home = open(Home.class);
		assertEquals(Profile.class, press(home, R.id.home_go_profile));
		assertEquals(Refs.class, press(home, R.id.home_go_refs));
	}

	@Test
	public void credentialChecksAndPasswordReset() throws Exception {
		Login login = emailSignIn("ana@b.com", "password1");
		settle();
		assertEquals("Invalid email", login.validateCredentials("a@b", "password1"));
		assertEquals("Enter your password", login.validateCredentials("a@b.com", ""));
		// 21 characters is one more than the 20-character limit the message names.
		assertEquals("Password: 20 characters at most", login.validateCredentials("a@b.com", "123456789012345678901"));
		press(login.loginDialog, R.id.dialog_login_fpassView);
		press(login.loginDialog, R.id.dialog_login_cancel);
		assertFalse(login.loginDialog.isShowing());
		// Each case types an email, clears the error view and waits for the handler's text: empty
		// gives the local check, a known address the reset answer, and an unknown one the server's
		// refusal.
		for (String[] c : new String[][]{{"", "Invalid email"}, {"ana@b.com", "Reset link sent"}, {"bo@b.com", "Unknown email"}}) {
			type(login.forgetDialog, R.id.dialog_retrieve_emailView, c[0]);
			login.forgetErrorView.setText("");
			press(login.forgetDialog, R.id.dialog_retrieve_submit);
			// The reset request shows no loading dialog, so this loop polls up to 100 times and
			// sleeps 50 ms only when settle started nothing.
			for (int i = 0; i < 100 && login.forgetErrorView.length() == 0; i++)
				Thread.sleep(settle() == null ? 50 : 0);
			assertEquals(c[1], login.forgetErrorView.getText().toString());
		}
		press(login.forgetDialog, R.id.dialog_retrieve_cancel);
		assertFalse(login.forgetDialog.isShowing());
	}

	/**
	 * Presses a provider button and runs the started activity. It returns that activity's own
	 * result when granted, or RESULT_CANCELED (0) with an empty intent otherwise.
	 */
	static Class<?> provider(int button, Class<? extends Activity> activity, boolean granted) throws Exception {
		Login login = open(Login.class);
		assertEquals(activity, press(login, button));
		Intent started = shadowOf(login).getNextStartedActivityForResult().intent;
		ShadowActivity answered = shadowOf(Robolectric.buildActivity(activity, started).setup().get());
		shadowOf(login).receiveResult(started, granted ? answered.getResultCode() : 0, granted ? answered.getResultIntent() : new Intent());
		return settle();
	}

	@Test
	public void providersSignInOrCancel() throws Exception {
		assertEquals(Tos.class, provider(R.id.login_fb_btn, FacebookActivity.class, true));
		assertEquals(Tos.class, provider(R.id.login_goog_btn, SignInHubActivity.class, true));
		assertEquals(Tos.class, provider(R.id.login_ph_btn, PhoneAuthActivity.class, true));
		assertNull(provider(R.id.login_fb_btn, FacebookActivity.class, false));
		assertNull(provider(R.id.login_goog_btn, SignInHubActivity.class, false));
		// The last cancelled case leaves a toast carrying the provider's result code after the
		// prefix.
		assertEquals("Sign-in failed: 12501", ShadowToast.getTextOfLatestToast());
		// The first verifier is 14 characters times 3, which is 42 and one short of the minimum;
		// the second has a '+', which is not allowed. Both fail.
		assertFalse(PkceUtils.isValidCodeVerifier("-._~0123456789".repeat(3)) || PkceUtils.isValidCodeVerifier("a".repeat(42) + "+"));
		// Checks the challenge derived from a fixed verifier against its expected encoded digest.
		assertEquals("E9Melhoa2OwvFrEMTJguCHaoeK1t8URWbuGJSstw-cM", PkceUtils.generateCodeChallenge("dBjftJeZ4CVP-mB92K27uhbUJU1p1r_wW1gFWFOEjXk"));
	}

	@Test
	public void profileDataNamePasswordAndCode() throws Exception {
		// Another account's code is read first, so this account can enter it later as a valid
		// inviter code.
		String firstCode = text(signedIn("bo@b.com", Profile.class), R.id.profile_codeView);
		Profile profile = signedIn("ana@b.com", Profile.class);
		assertEquals("ana@b.com", text(profile, R.id.profile_emailView));
		// The code entry shows because this account has no inviter yet.
		assertTrue(profile.countryView.length() > 0 && profile.accountIndex == 2 && profile.codeHolder.isShown());
		press(profile, R.id.profile_nameView);
		profile.nameInput.setText("Ana");
		// Id 0 confirms the name dialog; a reopened Profile then shows the name the server stored.
		press(profile, 0);
		assertEquals("Ana", text(open(Profile.class), R.id.profile_nameView));
		List<String> toasts = new ArrayList<>();
		// A 7-character password is refused locally; "password2" is accepted and sent.
		for (String pass : new String[]{"1234567", "password2"}) {
			profile.newPassInput.setText(pass);
			press(profile, R.id.profile_new_passBtn);
			toasts.add(ShadowToast.getTextOfLatestToast());
		}
		// Signing in with the new password shows the change reached the server.
		emailSignIn("ana@b.com", "password2");
		assertEquals(Tos.class, settle());
		// Tries an unknown code, the account's own code, the other account's code (accepted with
		// no toast, hence null), and that code again (refused as already entered).
		for (String code : new String[]{"NOSUCH", text(profile, R.id.profile_codeView), firstCode, firstCode}) {
			profile.codeInput.setText(code);
			press(profile, R.id.profile_codeBtn);
			toasts.add(ShadowToast.getTextOfLatestToast());
		}
		assertEquals(firstCode, text(profile, R.id.profile_invitedByView));
		assertFalse(profile.codeHolder.isShown());
		assertEquals("[Password: 8 characters at least, Password changed, Unknown code, That is your own code, null, "
				+ "A code was already entered]", toasts.toString());
	}

	@Test
	public void profileAvatar() throws Exception {
		Profile profile = signedIn("ana@b.com", Profile.class);
		press(profile, R.id.profile_avatarNew);
		assertEquals(131, shadowOf(profile).getLastRequestedPermission().requestCode);
		// A result of 0 is PERMISSION_GRANTED, after which Profile starts an image pick.
		profile.onRequestPermissionsResult(131, new String[0], new int[]{0});
		Intent pick = shadowOf(profile).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// A cancelled pick sends nothing, so the loading dialog stays hidden.
		shadowOf(profile).receiveResult(pick, Activity.RESULT_CANCELED, null);
		assertFalse(profile.loadingDialog.isShowing());
		Uri image = Uri.parse("content://images/1");
		// The pick result points at a registered three-byte stream, which ResultHandler reads,
		// encodes and sends as the avatar.
		shadowOf(profile.getContentResolver()).registerInputStream(image, new ByteArrayInputStream(new byte[]{1, 2, 3}));
		shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(image));
		settle();
		// A new Profile loads the avatar back from the server and shows a drawable.
		assertNotNull(open(Profile.class).avatarView.getDrawable());
	}

	@Test
	public void profileDeleteLogOutAndClose() throws Exception {
		Profile profile = signedIn("ana@b.com", Profile.class);
		press(profile, R.id.profile_go_delete);
		// Confirming deletion returns to Login; signing in again with the same email then gives
		// accountIndex 2.
		assertEquals(Login.class, press(profile, 0));
		profile = signedIn("ana@b.com", Profile.class);
		assertEquals(2, profile.accountIndex);
		press(profile, R.id.profile_go_logout);
		assertEquals(Login.class, press(profile, 0));
		// Logging out removed the stored referral code.
		assertNull(api.Api.getReferralCode(profile));
		press(profile, R.id.profile_close);
		assertTrue(profile.isFinishing());
	}

	@Test
	public void refsLinkEarningsHistoryCopyShareAndBack() throws Exception {
		// The second account enters the first account's code, so the first account's referrals
		// then hold one joined user.
		String code = signedIn("ana@b.com", Refs.class).refCode;
		signedIn("bo@b.com", Profile.class).updateCode(code);
		settle();
		Refs refs = signedIn("ana@b.com", Refs.class);
		assertEquals(code, text(refs, R.id.refs_codeView));
		// The generated link fills the link field, and the copy-link button is visible.
		assertTrue(text(refs, R.id.refs_refUrl_inputView).startsWith("https://guzaexample.page.link/") && refs.copyLinkButton.isShown());
		// One joined referral gives an amount of 50 and a description starting with that count.
		assertEquals("50", text(refs, R.id.refs_referrer_amtView));
		assertTrue(text(refs, R.id.refs_descView).startsWith("1 joined"));
		press(refs, R.id.refs_go_history);
		assertEquals("bo", ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getItemAtPosition(0));
		ClipboardManager clipboard = refs.getSystemService(ClipboardManager.class);
		press(refs, R.id.refs_copyBtn);
		assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText());
		press(refs, R.id.refs_copyLink_btn);
		assertEquals(refs.dynamicLink, clipboard.getPrimaryClip().getItemAt(0).getText());
		ComponentName telegram = new ComponentName("org.telegram.messenger", "Share");
		IntentFilter send = new IntentFilter(Intent.ACTION_SEND, "text/plain");
		send.addCategory(Intent.CATEGORY_DEFAULT);
		// Only the first share package gets an activity with a text send filter, so that share
		// starts, while the third finds no app.
		shadowOf(refs.getPackageManager()).addActivityIfNotPresent(telegram);
		shadowOf(refs.getPackageManager()).addIntentFilterForActivity(telegram, send);
		// Clicked directly, because press would settle and consume the started intent before the
		// next line reads it.
		view(refs, R.id.refs_go_telegram).performClick();
		assertEquals(refs.dynamicLink, shadowOf(refs).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
		press(refs, R.id.refs_go_whatsapp);
		assertEquals("That app is not installed", ShadowToast.getTextOfLatestToast());
		press(refs, R.id.refs_back);
		assertTrue(refs.isFinishing());
		// A link already stored under "rwlink" is shown as it is by a new Refs screen.
		Home.preferences.edit().putString("rwlink", "kept").apply();
		assertEquals("kept", text(open(Refs.class), R.id.refs_refUrl_inputView));
	}
}
