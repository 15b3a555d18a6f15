package appcore;

/** Stand-in for the app-core SDK of the short-link service. */
public final class CoreApp {
	private static CoreApp defaultApp;
	public final Options options = new Options();

	public static synchronized void initializeApp(String apiKey) {
		if (defaultApp == null) {
			defaultApp = new CoreApp();
			defaultApp.options.apiKey = apiKey;
		}
	}

	public static CoreApp getDefault() {
		return defaultApp;
	}

	public void checkNotDeleted() {
	}

	public static final class Options {
		public String apiKey;
	}
}
