package fm.wawa.tv.api.impl;

import fm.wawa.tv.api.beam.Track;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the track from the nested resource object and takes its stream from filename192 rather
 * than filename; no isshare flag is set.
 */
public class TrackBuilderResource extends JSONBuilder<Track> {

	@Override
	public Track build(JSONObject jsonObject) throws JSONException {

			JSONObject jsonObject1 = jsonObject.getJSONObject("resource");
		
		Track track = new Track();
			track.setId(jsonObject1.getInt("id"));
			track.setName(jsonObject1.getString("songname"));
			String stream = jsonObject1.getString("filename192");
			track.setStream(stream);
			track.setUrl(stream);
			
			track.setDuration(jsonObject1.has("time") ? jsonObject1.getInt("time") : 0);
			
			try {
				track.setAutor(jsonObject1.getString("songer"));
			}
			catch (JSONException e) {
				track.setNumAlbum(0);
			}

			track.setImage(jsonObject1.getString("songphoto"));
		return track;
	}
}
