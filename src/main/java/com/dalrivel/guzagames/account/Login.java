/*
 * Runs the sign-in screen: onCreate loads the shared preferences and registers a result launcher,
 * and onAttachedToWindow gives each sign-in button a LoginClickHandler with its own code. Facebook
 * sign-in goes through loginWithFacebook. It builds a PKCE request, logs a start event, starts
 * FacebookActivity and registers callbacks that onActivityResult later looks up by request code.
 * Results for request code 235 are read as Google sign-in accounts, and their ID token goes to
 * submitLogin, which sends the token-based login request. The email dialog and the forgot-password
 * dialog are each built once and reused, and validateCredentials and passwordError return an error
 * message, or null when the input passes.
 */
package com.dalrivel.guzagames.account;

import random.RandomHolder;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import handlers.LoginClickHandler;
import handlers.LoginResponseHandler;
import handlers.LoginResultHandler;
import handlers.LoginSubmitHandler;
import handlers.RetrieveSubmitHandler;

import callbacks.FacebookCallbackHandler;

import com.facebook.FacebookActivity;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.login.CodeChallengeMethod;
import com.facebook.login.DefaultAudience;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginClient;
import com.facebook.login.LoginLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginTargetApp;
import com.facebook.login.RegisteredCallback;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.dalrivel.guzagames.Home;
import com.dalrivel.guzagames.R;
import com.dalrivel.guzagames.Tos;

import tasks.DelayedAction;

import base.BaseActivity;
import base.Config;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.UUID;

import maps.MapUtils;

import org.json.JSONException;
import org.json.JSONObject;

import collect.CollectionOps;
import collect.IterableAdder;

import api.Api;
import api.LoginRequest;
import api.ParamValues;
import api.RequestRunner;

import logging.LoginLoggers;
import pkce.PkceUtils;
import ranges.CharSpan;
import ranges.IntSpan;
import safety.CrashShield;
import storage.PreferenceStore;
import tokens.TokenState;
import validation.SdkChecks;

import ui.ViewUtils;

public class Login extends BaseActivity {

    public Dialog loginDialog;
    public Dialog forgetDialog;
    public Dialog postLoginDialog;
    public TextView loginErrorView;
    public TextView forgetErrorView;
    public Dialog progressDialog;
    public CallbackManagerImpl callbackManager;
    public ActivityResultLauncher<Intent> activityResultLauncher;
    public boolean isLoggingIn;
    /**
     * Static and assigned in onCreate, so openNextScreen and submitLogin work only after some
     * Login has been created.
     */
    public static SharedPreferences prefs;

    /**
     * Starts Home when the stored "tos" flag is true, and Tos when it is false or missing. Two
     * seconds later it runs DelayedAction with code 9 on the login and dialog. The no-argument
     * Handler binds to the calling thread's Looper, so this must be called on a thread that has
     * one, such as the main thread.
     */
    public static void openNextScreen(Login login, Dialog dialog) {
        if (prefs.getBoolean("tos", false)) {
            login.startActivity(new Intent(login, Home.class));
        } else {
            login.startActivity(new Intent(login, Tos.class));
        }
        new Handler().postDelayed(new DelayedAction(9, login, dialog), 2000L);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Every button shares one handler class, and the integer (0 to 5 here, 6 to 8 in the
        // dialogs) selects the action it performs.
        findViewById(R.id.login_fb_btn).setOnClickListener(new LoginClickHandler(this, 0));
        findViewById(R.id.login_goog_btn).setOnClickListener(new LoginClickHandler(this, 1));
        findViewById(R.id.login_ph_btn).setOnClickListener(new LoginClickHandler(this, 2));
        findViewById(R.id.login_go_register).setOnClickListener(new LoginClickHandler(this, 3));
        findViewById(R.id.login_go_login).setOnClickListener(new LoginClickHandler(this, 4));
        findViewById(R.id.login_tos_btn).setOnClickListener(new LoginClickHandler(this, 5));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        ViewUtils.styleLogoText(this, (TextView) findViewById(R.id.login_logo_text));

        prefs = PreferenceStore.open(getApplicationContext());
        // Any stored "rwlink" value is dropped each time this screen is created.
        prefs.edit().remove("rwlink").apply();

        progressDialog = ViewUtils.createLoadingDialog(this);

        // The launcher has to be registered during onCreate, because AndroidX rejects registration
        // once the activity has reached STARTED.
        activityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new LoginResultHandler(this));
    }

    public final void submitLogin(String type, String token) {
        // The progress dialog shows before the request is queued. The Google failure path in
        // onActivityResult is the place in this class that dismisses it.
        progressDialog.show();

        SharedPreferences preferences = prefs;
        // The handler is given the login type and token, so the response can be matched to the
        // provider that produced it.
        LoginResponseHandler handler = new LoginResponseHandler(this, type, token, 1);
        boolean encrypt = Api.encrypt;
        // The provider token always goes under "t". The other keys come from the shared Api.keys
        // table by index.
        HashMap params = MapUtils.hashMapOf("t", token);
        String[] keys = Api.keys;
        params.put(keys[14], Api.getClientId(this));
        String paramKey = keys[37];
        params.put(paramKey, ParamValues.forKey(paramKey));
        // Both preference values fall back to keys[34] when nothing is stored, so these parameters
        // are never left out.
        params.put(keys[9], preferences.getString(keys[7], keys[34]));
        params.put(keys[41], preferences.getString(keys[1], keys[34]));

        RequestRunner.run(this, new LoginRequest(this, type, params, handler));
    }

    /**
     * Starts a Facebook login with read permissions for email and public profile plus "openid".
     * The steps run in order: check the permissions, build a nonce and PKCE verifier, build the
     * request, log the start event, register a static callback, start FacebookActivity, and
     * register this activity's own callback. If the activity cannot be started, it throws before
     * any instance callback is registered.
     */
    public final void loginWithFacebook() {
        LoginManager loginManager = LoginManager.getInstance();
        Collection<String> permissions = Arrays.asList("email", "public_profile");
        if (permissions != null) {
            // A publish or manage permission stops the login before any request or callback
            // exists.
            for (String permission : permissions) {
                if (LoginManager.isPublishPermission(permission)) {
                    String message = String.join("", "Cannot pass a publish or manage permission (",
                            permission, ") to a request for read authorization");
                    throw new FacebookException(message);
                }
            }
        }

        // A random UUID string contains no spaces and is never empty, so it passes the nonce check
        // below.
        String nonce = UUID.randomUUID().toString();

        // PKCE code verifier built from the unreserved URL characters
        IntSpan lengthRange = new IntSpan(43, 128);
        // The verifier length is drawn from the span 43 to 128, which is the length range the PKCE
        // verifier check accepts.
        int verifierLength = lengthRange.random(RandomHolder.instance);
        CharSpan lowerCase = new CharSpan('a', 'z');
        CharSpan upperCase = new CharSpan('A', 'Z');
        ArrayList letters;
        // Both branches produce a single list that holds the upper-case and lower-case letters.
        if ((Object) lowerCase instanceof Collection) {
            letters = CollectionOps.plusAll(upperCase, (Collection) (Object) lowerCase);
        } else {
            letters = new ArrayList<>();
            IterableAdder.addAll(lowerCase, letters);
            IterableAdder.addAll(upperCase, letters);
        }
        // Digits, both letter cases and the four symbols - . _ ~ make up the character pool. With
        // inclusive spans that is 10 + 52 + 4 = 66 characters.
        ArrayList allowedChars = CollectionOps.plus(CollectionOps.plus(CollectionOps.plus(CollectionOps.plus(
                CollectionOps.plusAll(new CharSpan('0', '9'), letters), '-'), '.'), '_'), '~');
        ArrayList verifierChars = new ArrayList<>(verifierLength);
        SecureRandom secureRandom = new SecureRandom();
        for (int index = 0; index < verifierLength; index++) {
            // The empty check stops nextInt(0) from being called, because that call throws
            // IllegalArgumentException.
            if (allowedChars.isEmpty()) {
                throw new NoSuchElementException("Collection is empty.");
            }
            // Each position gets an independent, uniform pick from the pool using SecureRandom. A
            // length of 50 gives 50 picks.
            verifierChars.add((Character) allowedChars.get(secureRandom.nextInt(allowedChars.size())));
        }
        // The characters are joined with an empty separator, so the verifier string is exactly
        // verifierLength characters long.
        String codeVerifier = CollectionOps.joinToString(verifierChars, "", null, null, null, 62);

        boolean nonceValid = !nonce.isEmpty() && nonce.indexOf(' ') < 0;
        if (!(nonceValid && PkceUtils.isValidCodeVerifier(codeVerifier))) {
            throw new IllegalArgumentException("Failed requirement.");
        }

        HashSet<String> permissionSet;
        if (permissions != null) {
            permissionSet = new HashSet<>(permissions);
        } else {
            permissionSet = new HashSet<>();
        }
        // "openid" is always added, so the request asks for three permissions. The set is then
        // wrapped read-only.
        permissionSet.add("openid");
        Set<String> readOnlyPermissions = Collections.unmodifiableSet(permissionSet);
        Log.w(LoginManager.TAG,
                "You're calling logging in Facebook with an activity supports androidx activity result APIs. Please follow our document to upgrade to new APIs to avoid overriding onActivityResult().");

        // S256 is tried first. If generating the challenge throws FacebookException, the method
        // falls back to PLAIN, and the challenge is then the verifier itself.
        CodeChallengeMethod challengeMethod = CodeChallengeMethod.S256;
        String codeChallenge;
        try {
            codeChallenge = PkceUtils.generateCodeChallenge(codeVerifier);
        } catch (FacebookException e) {
            challengeMethod = CodeChallengeMethod.PLAIN;
            codeChallenge = codeVerifier;
        }

        Set requestPermissions = CollectionOps.toSet((Iterable) readOnlyPermissions);
        String applicationId = FacebookSdk.getApplicationId();
        String authId = UUID.randomUUID().toString();
        LoginTargetApp targetApp = loginManager.loginTargetApp;
        LoginClient.Request request = new LoginClient.Request(requestPermissions, applicationId, authId, targetApp, nonce,
                codeVerifier, codeChallenge, challengeMethod);
        // request.isRerequest is logged as "isReauthorize". isFamilyLogin is set false, so the start
        // event below is always "fb_mobile_login_start".
        request.isRerequest = TokenState.isCurrentTokenActive();
        request.messengerPageId = null;
        request.resetMessengerState = false;
        request.isFamilyLogin = false;
        request.shouldSkipAccountDeduplication = false;

        // The start event is logged only when a logger exists and CrashShield has not flagged it.
        // A JSONException leaves the bundle without "6_extras", and any other Throwable goes to
        // CrashShield instead of stopping the login.
        LoginLogger logger = LoginLoggers.shared.forContext(this);
        if (logger != null) {
            String eventName = request.isFamilyLogin ? "foa_mobile_login_start" : "fb_mobile_login_start";
            if (!CrashShield.isObjectCrashing(logger)) {
                try {
                    Bundle loggingBundle = LoginLogger.newAuthorizationLoggingBundle(authId);
                    try {
                        JSONObject extras = new JSONObject();
                        extras.put("login_behavior", LoginBehavior.NATIVE_WITH_FALLBACK.toString());
                        SdkChecks.ensureInitialized();
                        // Read after ensureInitialized, so the logged request code is the same
                        // offset that the intent is started with below.
                        extras.put("request_code", FacebookSdk.callbackRequestCodeOffset);
                        extras.put("permissions", TextUtils.join(",", request.permissions));
                        extras.put("default_audience", DefaultAudience.FRIENDS.toString());
                        extras.put("isReauthorize", request.isRerequest);
                        String facebookVersion = logger.facebookVersion;
                        if (facebookVersion != null) {
                            extras.put("facebookVersion", facebookVersion);
                        }
                        LoginTargetApp requestTargetApp = request.loginTargetApp;
                        if (requestTargetApp != null) {
                            extras.put("target_app", requestTargetApp.targetApp);
                        }
                        loggingBundle.putString("6_extras", extras.toString());
                    } catch (JSONException e) {
                        // the extras are optional for the start event
                    }
                    logger.logger.logEventImplicitly(eventName, loggingBundle);
                } catch (Throwable e) {
                    CrashShield.handleThrowable(logger, e);
                }
            }
        }

        Object lock = CallbackManagerImpl.lock;
        SdkChecks.ensureInitialized();
        int requestCode = FacebookSdk.callbackRequestCodeOffset;
        RegisteredCallback loginCallback = new RegisteredCallback(loginManager, null);
        // This uses the same lock that onActivityResult takes to read staticCallbacks. An existing
        // entry for this request code is kept, not replaced.
        synchronized (lock) {
            HashMap staticCallbacks = CallbackManagerImpl.staticCallbacks;
            if (!staticCallbacks.containsKey(requestCode)) {
                staticCallbacks.put(requestCode, loginCallback);
            }
        }

        // FacebookActivity receives the request as a Parcelable under "request", inside a bundle
        // stored at the LoginFragment request key.
        Intent intent = new Intent();
        intent.setClass(FacebookSdk.getApplicationContext(), FacebookActivity.class);
        intent.setAction(request.loginBehavior.toString());
        Bundle requestBundle = new Bundle();
        requestBundle.putParcelable("request", request);
        intent.putExtra("com.facebook.LoginFragment:Request", requestBundle);
        boolean started;
        // The login fails if the intent does not resolve or the start throws
        // ActivityNotFoundException. The ERROR result is reported through logCompleteLogin before
        // the exception is rethrown to the caller.
        if (FacebookSdk.getApplicationContext().getPackageManager().resolveActivity(intent, 0) != null) {
            try {
                SdkChecks.ensureInitialized();
                startActivityForResult(intent, FacebookSdk.callbackRequestCodeOffset);
                started = true;
            } catch (ActivityNotFoundException e) {
                started = false;
            }
        } else {
            started = false;
        }
        if (!started) {
            FacebookException exception = new FacebookException("Log in attempt failed: FacebookActivity could not be started. Please make sure you added FacebookActivity to the AndroidManifest.");
            LoginManager.logCompleteLogin(this, LoginClient.Result.Code.ERROR, null, exception, false, request);
            throw exception;
        }

        // Turns on and applies the SDK debug setting when the "debug" config value is "1".
        if (Config.get("debug").equals("1")) {
            FacebookSdk.isDebugEnabled = true;
            FacebookSdk.applyDebugSetting();
        }

        // Each call replaces the callback manager, so only the latest Facebook attempt's
        // FacebookCallbackHandler (code 27) is stored under the request code. onActivityResult
        // checks this map before the static one.
        this.callbackManager = new CallbackManagerImpl();
        LoginManager callbackLoginManager = LoginManager.getInstance();
        CallbackManagerImpl manager = this.callbackManager;
        FacebookCallbackHandler facebookCallback = new FacebookCallbackHandler(this, 27);
        if (!(manager instanceof CallbackManagerImpl)) {
            throw new FacebookException("Unexpected CallbackManager, please use the provided Factory.");
        }
        SdkChecks.ensureInitialized();
        int callbackRequestCode = FacebookSdk.callbackRequestCodeOffset;
        RegisteredCallback resultCallback = new RegisteredCallback(callbackLoginManager, facebookCallback);
        manager.callbacks.put(callbackRequestCode, resultCallback);
    }

    /**
     * The dialog and its listeners are built only on the first call, so later calls show the same
     * dialog and keep whatever was typed.
     */
    public final void showLoginDialog() {
        if (loginDialog == null) {
            loginDialog = ViewUtils.createDialog(this, R.layout.dialog_login, 0.5f);

            Window window = loginDialog.getWindow();
            // Clearing these two flags lets the dialog's EditTexts take focus and bring up the
            // soft keyboard.
            if (window != null)
                window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

            EditText emailInput = loginDialog.findViewById(R.id.dialog_login_emailView);
            EditText passInput = loginDialog.findViewById(R.id.dialog_login_passView);
            loginErrorView = loginDialog.findViewById(R.id.dialog_login_errorView);

            Button submit = loginDialog.findViewById(R.id.dialog_login_submit);
            // The submit handler keeps references to both inputs and the button, and reads them
            // when the button is clicked.
            submit.setOnClickListener(new LoginSubmitHandler(this, emailInput, passInput, submit));

            loginDialog.findViewById(R.id.dialog_login_fpassView).setOnClickListener(new LoginClickHandler(this, 6));
            loginDialog.findViewById(R.id.dialog_login_cancel).setOnClickListener(new LoginClickHandler(this, 7));
        }
        loginDialog.show();
    }

    public final void showForgetDialog() {
        if (forgetDialog == null) {
            forgetDialog = ViewUtils.createDialog(this, R.layout.dialog_forget, 0.5f);

            Window window = forgetDialog.getWindow();
            if (window != null)
                window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

            EditText emailInput = forgetDialog.findViewById(R.id.dialog_retrieve_emailView);
            forgetErrorView = forgetDialog.findViewById(R.id.dialog_retrieve_errorView);

            Button submit = forgetDialog.findViewById(R.id.dialog_retrieve_submit);
            // Code 0 is passed with the email input and button, and the cancel button uses
            // LoginClickHandler code 8.
            submit.setOnClickListener(new RetrieveSubmitHandler(this, emailInput, submit, 0));
            forgetDialog.findViewById(R.id.dialog_retrieve_cancel).setOnClickListener(new LoginClickHandler(this, 8));
        }
        forgetDialog.show();
    }

    public final String validateCredentials(String pass, String repass) {
        if (pass.isEmpty() || !Patterns.EMAIL_ADDRESS.matcher(pass).matches())
            return getString(R.string.invalid_email);

        return passwordError(this, repass);
    }

    /**
     * The password checks of validateCredentials, also used for Profile's new password.
     */
    public static String passwordError(Context context, String repass) {
        // Length limits are inclusive: 8 and 20 characters return null, 7 returns pass_min and 21
        // returns pass_max.
        if (repass.isEmpty())
            return context.getString(R.string.enter_pass);

        if (repass.length() < 8)
            return context.getString(R.string.pass_min);

        if (repass.length() > 20)
            return context.getString(R.string.pass_max);

        return null;
    }

    @Override
    public final void onActivityResult(int activityCode, int resultCode, Intent intent) {
        // Request code 235 is handled as a Google sign-in result, and its account's ID token is
        // submitted with type "g".
        if (activityCode == 235) {
            try {
                GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(intent).getResult(ApiException.class);
                // A null account submits nothing and leaves the progress dialog as it is.
                if (account != null)
                    submitLogin("g", account.getIdToken());
            } catch (ApiException e) {
                // On ApiException the progress dialog is dismissed and a toast shows the status
                // code.
                progressDialog.dismiss();
                Toast.makeText(this, getString(R.string.login_error) + ": " + e.getStatusCode(), Toast.LENGTH_LONG).show();
            }
        } else {
            // Other request codes are passed to the Facebook callbacks only when there is an
            // intent and a callback manager. The instance map is checked first, then the static
            // map under the shared lock.
            if (intent != null && callbackManager != null) {
                CallbackManagerImpl.Callback callback = callbackManager.callbacks.get(activityCode);
                if (callback == null) {
                    synchronized (CallbackManagerImpl.lock) {
                        callback = CallbackManagerImpl.staticCallbacks.get(activityCode);
                    }
                }
                if (callback != null) {
                    callback.onActivityResult(resultCode, intent);
                }
            }
        }
        // super is called for every request code, including 235.
        super.onActivityResult(activityCode, resultCode, intent);
    }

    @Override
    public final void onDestroy() {
        // Clearing the manager stops the Facebook branch of onActivityResult from dispatching once
        // the activity is destroyed.
        callbackManager = null;
        super.onDestroy();
    }
}
