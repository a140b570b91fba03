/*
 * Maps a playlist JSON object onto a PlaylistRemote with an integer duration and id and a name; a
 * missing key or a non-numeric duration or id raises JSONException.
 */
package fm.wawa.tv.api.impl;

import fm.wawa.tv.api.beam.PlaylistRemote;

import org.json.JSONException;
import org.json.JSONObject;

public class PlaylistBuilder extends JSONBuilder<PlaylistRemote> {

	@Override
	public PlaylistRemote build(JSONObject jsonObject) throws JSONException {
		PlaylistRemote playlistRemote = new PlaylistRemote();
		playlistRemote.setDuration(jsonObject.getInt("duration"));
		playlistRemote.setId(jsonObject.getInt("id"));
		playlistRemote.setName(jsonObject.getString("name"));
		return playlistRemote;
	}
}
