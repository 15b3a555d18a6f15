/*
 * Shows the user's referral code and share link, and loads referral data. onCreate shows the
 * loading dialog and reads a saved "rwlink" link from Home.preferences. With no saved link, it
 * builds a short-link request for the refer page and writes it through the link client, whose
 * success listener receives the preferences and a ResultHandler. With a saved link,
 * showDynamicLink displays it straight away. On both paths onCreate then wires the share buttons
 * and calls fetchReferralData.
 */
package com.dalrivel.guzagames.account;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import responses.ReferralsResponseHandler;

import handlers.RefsClickHandler;
import handlers.ResultHandler;

import com.dalrivel.guzagames.Home;
import com.dalrivel.guzagames.R;
import com.dalrivel.guzagames.helper.Dlink;

import failures.LinkFailureListener;

import base.BaseActivity;
import base.Config;

import linkclient.LinkClient;
import linkclient.ShortLinkCall;

import links.LinkService;

import listeners.LinkSuccessListener;

import appcore.CoreApp;

import api.Api;
import api.ReferralsRequest;
import api.RequestRunner;

import ui.ViewUtils;

public class Refs extends BaseActivity {

    public static final int DEFAULT_STATE = 0;
    public Dialog loadingDialog;
    public Dialog pendingDialog;
    public TextView refUrlView;
    public TextView referrerAmountView;
    public TextView descView;
    public ImageView copyLinkButton;
    public String dynamicLink;
    public String refCode;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog is shown before the layout is set. fetchReferralData checks isShowing, so the
        // dialog is not shown a second time.
        loadingDialog = ViewUtils.createLoadingDialog(this);
        loadingDialog.show();

        getWindow().setNavigationBarColor(Color.WHITE);

        setContentView(R.layout.refs);

        TextView codeView = findViewById(R.id.refs_codeView);
        refUrlView = findViewById(R.id.refs_refUrl_inputView);
        referrerAmountView = findViewById(R.id.refs_referrer_amtView);
        descView = findViewById(R.id.refs_descView);

        // The same referral code is shown in the view and used as the "iby" query value of the
        // refer link.
        refCode = Api.getReferralCode(this);
        codeView.setText(refCode);
        copyLinkButton = findViewById(R.id.refs_copyLink_btn);

        dynamicLink = Home.preferences.getString("rwlink", null);
        if (dynamicLink == null) {
            new Dlink();
            SharedPreferences prefs = Home.preferences;
            ResultHandler linkHandler = new ResultHandler(this, 5);
            String link = "https://" + getString(R.string.domain_name) + "/refer/?iby=" + Api.getReferralCode(this);

            // build the short dynamic link request
            LinkService linkService;
            // Taken under the LinkService class lock, and the result is cast to LinkClient to
            // reach its app and api.
            synchronized (LinkService.class) {
                linkService = LinkService.getInstance(CoreApp.getDefault());
            }
            LinkClient client = (LinkClient) linkService;
            Bundle builderBundle = new Bundle();
            CoreApp app = client.app;
            // checkNotDeleted runs before the options are read, so the API key is taken only from
            // an app instance that is still live.
            app.checkNotDeleted();
            builderBundle.putString("apiKey", app.options.apiKey);
            Bundle parameters = new Bundle();
            builderBundle.putBundle("parameters", parameters);
            parameters.putParcelable("link", Uri.parse(link));
            String domainPrefix = getString(R.string.dynamic_link);
            if (domainPrefix.matches("(https:\\/\\/)?[a-z0-9]{3,}\\.app\\.goo\\.gl$")
                    || domainPrefix.matches("(https:\\/\\/)?[a-z0-9]{3,}\\.page\\.link$")) {
                builderBundle.putString("domain", domainPrefix.replace("https://", ""));
            }
            builderBundle.putString("domainUriPrefix", domainPrefix);
            String packageName = getPackageName();
            Bundle androidParameters = new Bundle();
            androidParameters.putString("apn", packageName);
            // "amv" is parsed from the "ver_c" config value, so a value that is not numeric throws
            // NumberFormatException.
            androidParameters.putInt("amv", Integer.parseInt(Config.get("ver_c")));
            // The Android values are merged directly into the parameters bundle, not nested inside
            // it.
            parameters.putAll(androidParameters);
            if (builderBundle.getString("apiKey") == null) {
                throw new IllegalArgumentException("Missing API key. Set with setApiKey().");
            }
            // Nothing here stores "dynamicLink", so longLink is null, and an empty domain prefix
            // always throws.
            Uri longLink = (Uri) builderBundle.getParcelable("dynamicLink");
            if (TextUtils.isEmpty(builderBundle.getString("domainUriPrefix")) && longLink == null) {
                throw new IllegalArgumentException("FDL domain is missing. Set with setDomainUriPrefix() or setDynamicLinkDomain().");
            }
            ShortLinkCall call = new ShortLinkCall(builderBundle);
            // The success listener receives the shared preferences and linkHandler. The failure
            // listener reports to the same linkHandler with code 4.
            client.api.doWrite(call)
                    .addOnSuccessListener(new LinkSuccessListener(22, prefs, linkHandler))
                    .addOnFailureListener(new LinkFailureListener(linkHandler, 4));
        } else
            showDynamicLink();

        // RefsClickHandler codes 0 to 5 belong to these buttons, and code 6 is given to the
        // copy-link button only once a link is shown.
        findViewById(R.id.refs_copyBtn).setOnClickListener(new RefsClickHandler(this, 0));

        findViewById(R.id.refs_go_history).setOnClickListener(new RefsClickHandler(this, 1));

        findViewById(R.id.refs_back).setOnClickListener(new RefsClickHandler(this, 2));

        findViewById(R.id.refs_go_telegram).setOnClickListener(new RefsClickHandler(this, 3));

        findViewById(R.id.refs_go_facebook).setOnClickListener(new RefsClickHandler(this, 4));

        findViewById(R.id.refs_go_whatsapp).setOnClickListener(new RefsClickHandler(this, 5));

        // Referral data is fetched on both paths, whether or not a saved link was found.
        fetchReferralData();
    }

    public final void fetchReferralData() {
        if (!loadingDialog.isShowing())
            loadingDialog.show();

        // ReferralsResponseHandler with code 5 handles the response of the queued referrals
        // request.
        ReferralsResponseHandler handler = new ReferralsResponseHandler(this, 5);
        RequestRunner.run(this, new ReferralsRequest(this, handler));
    }

    /**
     * Expects dynamicLink to be set already. It shows the link, reveals the copy button and gives
     * it handler code 6.
     */
    public final void showDynamicLink() {
        refUrlView.setText(dynamicLink);
        refUrlView.setTypeface(Typeface.SANS_SERIF);
        // The padding is given in dp and converted to pixels for the screen density: 10 dp on the
        // left and 42 dp on the right.
        refUrlView.setPadding(ViewUtils.dpToPx(this, 10), 0, ViewUtils.dpToPx(this, 42), 0);
        copyLinkButton.setVisibility(View.VISIBLE);
        copyLinkButton.setOnClickListener(new RefsClickHandler(this, 6));
    }
}
