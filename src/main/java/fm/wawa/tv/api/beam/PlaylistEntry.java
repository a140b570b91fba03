/*
 * Serializable like Playlist, so it travels with it. The album has only a setter, and
 * PlayerEngineImpl compares entries by reference.
 */
package fm.wawa.tv.api.beam;

import java.io.Serializable;

/**
 * One row of a Playlist: a track and the album it was added with.
 */
public class PlaylistEntry implements Serializable {

	private Album album;
	private Track track;

	public void setAlbum(Album album) {
		this.album = album;
	}
	public Track getTrack() {
		return track;
	}
	public void setTrack(Track track) {
		this.track = track;
	}
}
