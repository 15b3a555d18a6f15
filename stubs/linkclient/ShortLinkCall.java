package linkclient;

import android.os.Bundle;

/** Short-link service stand-in: a request for a short link. */
public record ShortLinkCall(Bundle bundle) {
}
