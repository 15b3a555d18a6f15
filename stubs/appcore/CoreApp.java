package appcore;

/** Stand-in for the app-core SDK that the short-link service needs: the default app and its options. */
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
