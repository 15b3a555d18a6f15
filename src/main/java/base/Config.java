/*
 * Maps a setting name to its fixed string value; any unknown name gives null.
 */
package base;

/** The app's settings. */
public final class Config {

	public static String get(String name) {
		return switch (name) {
			case "ver_c" -> "1";
			case "debug" -> "0";
			case "endpoint" -> "https://games.example.com/api/";
			case "fb_app_id" -> "100000000000000";
			case "api_key" -> "placeholder-api-key";
			default -> null;
		};
	}
}
