/*
 * Maps a track JSON object onto a Track, using the "filename" value as both the stream and the
 * url.
 */
package fm.wawa.tv.api.impl;

import fm.wawa.tv.api.beam.Track;

import org.json.JSONException;
import org.json.JSONObject;

public class TrackBuilder extends JSONBuilder<Track> {

	@Override
	public Track build(JSONObject jsonObject) throws JSONException {

		Track track = new Track();

		track.setId(jsonObject.getInt("id"));
		track.setName(jsonObject.getString("songname"));
		String stream = jsonObject.getString("filename");
		track.setStream(stream);
		track.setUrl(stream);
		
		track.setDuration(jsonObject.has("time") ? jsonObject.getInt("time") : 0);
		
		// A missing "songer" is caught here: the author stays unset and numAlbum is set to 0, and
		// the call does not fail.
		try {
			track.setAutor(jsonObject.getString("songer"));
		}
		catch (JSONException e) {
			track.setNumAlbum(0);
		}

		track.setImage(jsonObject.getString("songphoto"));
		track.setFlag(jsonObject.has("isshare") ? jsonObject.getInt("isshare") : 3);
		return track;
	}
}
