/*
 * Builds a Playlist from a list of tracks by copying them into a fresh Album and handing that
 * album to Playlist.addTracks.
 */
package fm.wawa.tv.util;

import fm.wawa.tv.api.beam.Album;
import fm.wawa.tv.api.beam.Playlist;
import fm.wawa.tv.api.beam.Track;

import java.util.List;

public class Util {

	/**
	 * A playlist of the tracks in their order, held in a new album, with the first track selected.
	 */
	public static Playlist makePlayList(List<Track> tracks) {
		Album album = new Album();
		// The array is sized to the list, so an empty list gives an album with no tracks.
		album.setTracks(tracks.toArray(new Track[tracks.size()]));
		Playlist playlist = new Playlist();
		playlist.addTracks(album);
		return playlist;
	}
}
