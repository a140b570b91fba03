/*
 * Builds one UserLabel from a "dicts" entry, with the integer "dictid" as id, "sign" as name and
 * "image" as picture, all required.
 */
package fm.wawa.tv.api.impl;

import fm.wawa.tv.api.beam.UserLabel;

import org.json.JSONException;
import org.json.JSONObject;

public class UserLabelBuilder extends JSONBuilder<UserLabel>{

	@Override
	public UserLabel build(JSONObject jsonObject) throws JSONException {
		UserLabel label = new UserLabel();
		label.setId(jsonObject.getInt("dictid"));
		label.setName(jsonObject.getString("sign"));
		label.setImg(jsonObject.getString("image"));
		return label;
	}

}
