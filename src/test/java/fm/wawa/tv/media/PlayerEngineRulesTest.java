/*
 * Plays a two-track playlist on the application's PlayerEngine and advances the main looper past
 * each track to check the end-of-track rules. Normal mode moves to the next track and stops after
 * the last, and REPEAT wraps back to the first. Opening another playlist keeps the earlier one,
 * which prevList brings back as the same object.
 */
package fm.wawa.tv.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import fm.wawa.tv.TestSupport;
import fm.wawa.tv.WawaApplication;
import fm.wawa.tv.api.beam.Playlist;
import fm.wawa.tv.api.beam.Track;
import fm.wawa.tv.util.Util;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayerEngineRulesTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.setUp();
	}

	/**
	 * Sets only the id and the stream URL; the id is what the checks read back through the
	 * playlist.
	 */
	private static Track track(int id) {
		Track track = new Track();
		track.setId(id);
		track.setStream("http://media.example/audio/" + id + ".mp3");
		return track;
	}

	/** Plays on past the end of the current track (each has 200 s of sound). */
	private static void playOnPastTheTrack() {
		// 201 seconds is one past the 200 s length, so the track's end is reached within a single
		// call.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(201));
	}

	@Test
	public void finishedTracksMoveOnNormalStopsAfterTheLastRepeatWrapsAndPrevListReopens() {
		PlayerEngine engine = WawaApplication.getInstance().getPlayerEngineInterface();
		Playlist albums = Util.makePlayList(Arrays.asList(track(101), track(102)));
		engine.openPlaylist(albums);
		engine.play();
		// Play completes on the main looper, so the looper is idled before isPlaying is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(engine.isPlaying());

		playOnPastTheTrack();
		assertEquals(102, albums.getSelectedTrack().getTrack().getId());
		assertTrue(engine.isPlaying());
		playOnPastTheTrack();
		// In normal mode, the end of the last track stops playback instead of wrapping.
		assertFalse(engine.isPlaying());

		engine.setPlaybackMode(Playlist.PlaylistPlaybackMode.REPEAT);
		// play starts the selected track, 102, again, so when it ends REPEAT wraps to 101 and
		// keeps playing.
		engine.play();
		playOnPastTheTrack();
		assertEquals(101, albums.getSelectedTrack().getTrack().getId());
		assertTrue(engine.isPlaying());

		// Opening a one-track list replaces the albums list, which prevList then restores.
		engine.openPlaylist(Util.makePlayList(Arrays.asList(track(901))));
		engine.prevList();
		assertSame(albums, engine.getPlaylist());
	}
}
