/*
 * Parses JSON text into an org.json object; malformed text throws JSONException to the caller.
 */
package fm.wawa.tv.util;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {

	public static JSONObject createJsonObject(String json) throws JSONException {
		return new JSONObject(json);
	}
}
