/*
 * Reads only the "id" string of a version JSON object into a new Version; any other fields in the
 * object are ignored.
 */
package fm.wawa.tv.api.impl;

import fm.wawa.tv.update.Version;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionBuilder extends JSONBuilder<Version> {
    @Override
    public Version build(JSONObject jsonObject) throws JSONException {
        Version result = new Version();
        result.setId(jsonObject.getString("id"));
        return result;
    }
}
