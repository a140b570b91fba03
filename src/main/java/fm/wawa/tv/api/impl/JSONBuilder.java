/*
 * Base for the JSON-to-object builders: subclasses implement build for one object, and buildList
 * applies a builder to each element of an array.
 */
package fm.wawa.tv.api.impl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class JSONBuilder<T> {

	/**
	 * Key prefix for subclasses that read prefixed keys; LicenseBuilder prepends it, so after
	 * setRoot("lic_") it reads "lic_id".
	 */
	protected String root = "";

	public abstract T build(JSONObject jsonObject) throws JSONException;

	public void setRoot(String root) {
		this.root = root;
	}

	public static <V> List<V> buildList(JSONBuilder<V> builder, JSONArray jsonArray) throws JSONException {

		int n = jsonArray.length();
		List<V> vList = new ArrayList<V>();

		// Here an empty array is an error, not an empty list, which is why ShareBuilder checks the
		// length before calling.
		if (n < 1) {
			throw new JSONException("No objects in array");
		}

		for (int i = 0; i < n; i++) {
			V item = builder.build(jsonArray.getJSONObject(i));
			vList.add(item);
		}

		return vList;
	}

}
