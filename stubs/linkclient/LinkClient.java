package linkclient;

import android.net.Uri;

import com.google.android.gms.tasks.*;

import appcore.CoreApp;
import links.LinkService;

/** Short-link service stand-in: the same link always gets the same short link under domainUriPrefix. */
public final class LinkClient extends LinkService {
	public final CoreApp app;
	public final LinkApi api = new LinkApi();

	public LinkClient(CoreApp app) {
		this.app = app;
	}

	public static final class LinkApi {
		public Task<Uri> doWrite(ShortLinkCall call) {
			String prefix = call.bundle().getString("domainUriPrefix");
			Object link = call.bundle().getBundle("parameters").getParcelable("link");
			return Tasks.forResult(Uri.parse(prefix + "/" + Integer.toString(link.hashCode() & 0x7fffffff, 36)));
		}
	}
}
