/*
 * Builds a Track from the object nested under "resource". It takes the stream and url from
 * "filename192", not from "filename" as TrackBuilder does, and sets no flag.
 */
package fm.wawa.tv.api.impl;

import fm.wawa.tv.api.beam.Track;

import org.json.JSONException;
import org.json.JSONObject;

public class TrackBuilderResource extends JSONBuilder<Track> {

	@Override
	public Track build(JSONObject jsonObject) throws JSONException {

		JSONObject resource = jsonObject.getJSONObject("resource");

		Track track = new Track();
		track.setId(resource.getInt("id"));
		track.setName(resource.getString("songname"));
		String stream = resource.getString("filename192");
		track.setStream(stream);
		track.setUrl(stream);

		track.setDuration(resource.has("time") ? resource.getInt("time") : 0);

		// As in TrackBuilder, a missing "songer" leaves the author unset and sets numAlbum to 0.
		try {
			track.setAutor(resource.getString("songer"));
		}
		catch (JSONException e) {
			track.setNumAlbum(0);
		}

		track.setImage(resource.getString("songphoto"));
		return track;
	}
}
