/*
 * Builds a License from the image, url and id keys, each prefixed with the root set through
 * setRoot; all three keys are required.
 */
package fm.wawa.tv.api.impl;

import fm.wawa.tv.api.beam.License;

import org.json.JSONException;
import org.json.JSONObject;

public class LicenseBuilder extends JSONBuilder<License> {

	@Override
	public License build(JSONObject jsonObject) throws JSONException {
		License license = new License();
		license.setImage(jsonObject.getString(root+"image"));
		license.setUrl(jsonObject.getString(root+"url"));
		license.setId(jsonObject.getInt(root+"id"));
		return license;
	}

}
