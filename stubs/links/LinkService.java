package links;

import java.util.*;

import appcore.CoreApp;
import linkclient.LinkClient;

/** Short-link service stand-in: one client per app. */
public abstract class LinkService {
	private static final Map<CoreApp, LinkClient> clients = new HashMap<>();

	public static LinkService getInstance(CoreApp app) {
		return clients.computeIfAbsent(app, LinkClient::new);
	}
}
