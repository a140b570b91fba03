/*
 * Converts a JSON array of feed entries into a List of Share in array order, reusing one
 * ShareBuilder; an empty array yields an empty list, and a malformed entry throws JSONException.
 */
package fm.wawa.tv.api.impl;

import fm.wawa.tv.api.beam.Share;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class ShareFunctions {

	public static List<Share> getShares(JSONArray jsonArrayShares) throws JSONException {

		int n = jsonArrayShares.length();
		List<Share> shares = new ArrayList<Share>();

		ShareBuilder shareBuilder = new ShareBuilder();
		for (int i = 0; i < n; i++) {
			Share share = shareBuilder.build(jsonArrayShares.getJSONObject(i));
			shares.add(share);
		}

		return shares;
	}

}
