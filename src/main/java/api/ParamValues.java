/*
 * Gives "android" for key "37" and an empty string for every other key.
 */
package api;

public final class ParamValues {

	public static String forKey(String key) {
		return key.equals(Api.keys[37]) ? "android" : "";
	}
}
