package linkclient;

import android.os.Bundle;

/** Short-link service stand-in: a request for a short link. */
public final class ShortLinkCall {
    final Bundle bundle;

    public ShortLinkCall(Bundle bundle) {
        this.bundle = bundle;
    }
}
