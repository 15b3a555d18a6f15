/*
 * Receives a request's outcome: either the parsed JSON answer or a refusal message.
 */
package api;

import org.json.JSONObject;

public interface ApiCallback {

	void onAnswer(JSONObject answer);

	void onRefused(String message);
}
