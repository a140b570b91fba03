/*
 * Orders tracks by ascending numAlbum, so a track with 1 comes before one with 3, and equal
 * numbers compare as 0.
 */
package fm.wawa.tv.api.impl;

import fm.wawa.tv.api.beam.Track;

import java.util.Comparator;

public class TrackComparator implements Comparator<Track> {

	@Override
	public int compare(Track track1, Track track2) {
		if (track1.getNumAlbum() > track2.getNumAlbum())
			return 1;
		else if (track1.getNumAlbum() < track2.getNumAlbum())
			return -1;
		else
			return 0;
	}

}
