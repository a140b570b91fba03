/*
 * Reads the uploaded file's "url" string from an upload response, throwing JSONException when it
 * is absent.
 */
package fm.wawa.tv.api.impl;

import org.json.JSONException;
import org.json.JSONObject;

public class FileUploadResultBuilder extends JSONBuilder<String> {

	@Override
	public String build(JSONObject jsonObject) throws JSONException {
		return jsonObject.getString("url");
	}
}
