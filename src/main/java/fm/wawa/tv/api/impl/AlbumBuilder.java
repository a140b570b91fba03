/*
 * Turns one album JSON object into an Album. It copies the required fields and defaults the hit
 * and track counts to 0. Each entry of the "list" array becomes a Track through TrackBuilder.
 */
package fm.wawa.tv.api.impl;

import fm.wawa.tv.api.beam.Album;
import fm.wawa.tv.api.beam.Track;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlbumBuilder extends JSONBuilder<Album> {

	@Override
	public Album build(JSONObject jsonObject) throws JSONException {
		Album album = new Album();
		album.setImage(jsonObject.getString("mphoto"));
		album.setName(jsonObject.getString("mname"));
		album.setId(jsonObject.getInt("mid"));
		album.setDesc(jsonObject.getString("mdesc"));
		album.setSources(jsonObject.getString("resourcecode"));

		album.setHits(jsonObject.has("hist") ? jsonObject.getInt("hist") : 0);
		album.setNum(jsonObject.has("mnum") ? jsonObject.getInt("mnum") : 0);

		// The "list" key is required, so a missing key throws JSONException; an empty array gives
		// a zero-length track array.
		JSONArray jsonarr = jsonObject.getJSONArray("list");

		Track[] tracks = new Track[jsonarr.length()];
		TrackBuilder trackBuilder = new TrackBuilder();
		for (int i = 0; i < jsonarr.length(); i++) {
			tracks[i] = trackBuilder.build(jsonarr.getJSONObject(i));
		}

		album.setTracks(tracks);

		return album;
	}

}
