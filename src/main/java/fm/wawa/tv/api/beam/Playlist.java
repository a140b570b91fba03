/*
 * Keeps playlist entries in order with a selected index that PlayerEngineImpl reads on play and
 * moves on skip. Entries are only ever appended, never removed.
 */
package fm.wawa.tv.api.beam;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Ordered entries with one selected; the first entry is selected until select is called.
 * Travels as an Intent extra.
 */
public class Playlist implements Serializable {

	/**
	 * NORMAL stops after the last track, REPEAT goes on from the first.
	 */
	public enum PlaylistPlaybackMode {
		NORMAL,
		REPEAT
	}

	private ArrayList<PlaylistEntry> entries = new ArrayList<PlaylistEntry>();
	/**
	 * Must lie in 0..size-1 whenever the list is non-empty, because select does no range check and
	 * getSelectedTrack indexes the list directly.
	 */
	private int selected = 0;

	/**
	 * Appends every track of the album, keeping the album's Track objects.
	 */
	public void addTracks(Album album) {
		// album.getTracks() must be non-null. Tracks already present are appended again, unlike in
		// selectOrAdd.
		for (Track track : album.getTracks()) {
			PlaylistEntry entry = new PlaylistEntry();
			entry.setAlbum(album);
			entry.setTrack(track);
			entries.add(entry);
		}
	}

	/**
	 * Selects the entry whose track has this track's id, or appends the track and selects it.
	 */
	public void selectOrAdd(Track track, Album album) {
		// Matching is by id alone, so the first entry with that id wins even if its album differs.
		// For example, with ids [3,7,9], track 7 selects index 1.
		for (int i = 0; i < entries.size(); i++) {
			if (entries.get(i).getTrack().getId() == track.getId()) {
				select(i);
				return;
			}
		}
		PlaylistEntry entry = new PlaylistEntry();
		entry.setAlbum(album);
		entry.setTrack(track);
		entries.add(entry);
		select(entries.size() - 1);
	}

	public void select(int index) {
		selected = index;
	}

	public int getSelectedIndex() {
		return selected;
	}

	/**
	 * Null while the playlist is empty.
	 */
	public PlaylistEntry getSelectedTrack() {
		return entries.isEmpty() ? null : entries.get(selected);
	}

	public PlaylistEntry[] getAllTracks() {
		return entries.toArray(new PlaylistEntry[entries.size()]);
	}

	public int size() {
		return entries.size();
	}

	public PlaylistEntry getTrack(int index) {
		return entries.get(index);
	}
}
