package com.dalrivel.guzagames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import com.dalrivel.guzagames.account.Profile;
import com.dalrivel.guzagames.account.Refs;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import api.Api;

public class RefsTest extends ScreenTest {

    /** Signs up a new email, passes Home and opens Refs, waiting for its link and data. */
    static Refs signedIn(String email) throws Exception {
        emailSignIn(email, "password1");
        open(Home.class);
        Refs refs = open(Refs.class);
        idle(() -> !refs.loadingDialog.isShowing() && refs.dynamicLink != null);
        return refs;
    }

    @Test
    public void codeAndShortLink() throws Exception {
        Refs refs = signedIn(newEmail());
        assertEquals(Api.getReferralCode(refs), text(refs, R.id.refs_codeView));
        assertTrue(text(refs, R.id.refs_refUrl_inputView).startsWith(refs.getString(R.string.dynamic_link) + "/"));
        assertEquals(refs.dynamicLink, Home.preferences.getString("rwlink", null));
        assertEquals(View.VISIBLE, refs.copyLinkButton.getVisibility());
        Refs again = open(Refs.class);
        assertEquals(refs.dynamicLink, text(again, R.id.refs_refUrl_inputView));
    }

    @Test
    public void earningsAndHistory() throws Exception {
        String email = newEmail();
        Refs refs = signedIn(email);
        assertEquals("0", text(refs, R.id.refs_referrer_amtView));
        emailSignIn("joiner" + newEmail(), "password1");
        Profile joiner = open(Profile.class);
        joiner.updateCode(refs.refCode);
        idle(() -> !joiner.loadingDialog.isShowing());
        refs = signedIn(email);
        assertEquals("50", text(refs, R.id.refs_referrer_amtView));
        assertTrue(text(refs, R.id.refs_descView).startsWith("1 joined"));
        refs.findViewById(R.id.refs_go_history).performClick();
        AlertDialog history = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(history.getListView().getAdapter().getItem(0).toString().startsWith("joiner"));
    }

    @Test
    public void copyCodeAndLink() throws Exception {
        Refs refs = signedIn(newEmail());
        ClipboardManager clipboard = refs.getSystemService(ClipboardManager.class);
        refs.findViewById(R.id.refs_copyBtn).performClick();
        assertEquals(refs.refCode, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        refs.copyLinkButton.performClick();
        assertEquals(refs.dynamicLink, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(refs.getString(R.string.copied), toast());
    }

    @Test
    public void shareToAnInstalledAppOrToastWhenMissing() throws Exception {
        Refs refs = signedIn(newEmail());
        ComponentName telegram = new ComponentName("org.telegram.messenger", "Share");
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
        send.addDataType("text/plain");
        send.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(refs.getPackageManager()).addActivityIfNotPresent(telegram);
        shadowOf(refs.getPackageManager()).addIntentFilterForActivity(telegram, send);
        refs.findViewById(R.id.refs_go_telegram).performClick();
        Intent shared = shadowOf(refs).getNextStartedActivity();
        assertEquals(refs.dynamicLink, shared.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("org.telegram.messenger", shared.getPackage());
        refs.findViewById(R.id.refs_go_whatsapp).performClick();
        assertEquals(refs.getString(R.string.app_missing), toast());
    }

    @Test
    public void back() throws Exception {
        Refs refs = signedIn(newEmail());
        refs.findViewById(R.id.refs_back).performClick();
        assertTrue(refs.isFinishing());
    }
}
