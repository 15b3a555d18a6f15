package linkclient;

import android.net.Uri;
import android.os.Bundle;

import com.google.android.gms.tasks.*;

import appcore.CoreApp;
import links.LinkService;

/** Short-link service stand-in: its api makes a short link under the request's domainUriPrefix from the long link of its parameters; the same long link always gives the same short one. */
public final class LinkClient extends LinkService {
    public final CoreApp app;
    public final LinkApi api = new LinkApi();

    public LinkClient(CoreApp app) {
        this.app = app;
    }

    public static final class LinkApi {
        public Task<Uri> doWrite(ShortLinkCall call) {
            String prefix = call.bundle.getString("domainUriPrefix");
            Bundle parameters = call.bundle.getBundle("parameters");
            String longLink = prefix + "/?link=" + Uri.encode(String.valueOf(parameters.getParcelable("link")))
                    + "&apn=" + parameters.getString("apn") + "&amv=" + parameters.getInt("amv");
            return Tasks.forResult(Uri.parse(prefix + "/" + Integer.toString(longLink.hashCode() & 0x7fffffff, 36)));
        }
    }
}
