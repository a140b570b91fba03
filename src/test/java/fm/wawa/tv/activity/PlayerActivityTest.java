/*
 * Drives the player screen end to end under Robolectric. The home screen's tiles load, the second
 * tile opens a section screen, and MENU there starts PlayerActivity. Its play, next and playlist
 * icons are then checked against the one PlayerEngine held by WawaApplication. Each screen is
 * built from the Intent the screen before it queued with the application shadow, so the steps only
 * work in this order. The second test opens an empty Playlist in the engine and expects neither
 * the player's next icon nor an album screen to fail on it.
 */
package fm.wawa.tv.activity;

import static fm.wawa.tv.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import fm.wawa.tv.R;
import fm.wawa.tv.TestSupport;
import fm.wawa.tv.WawaApplication;
import fm.wawa.tv.api.beam.Playlist;
import fm.wawa.tv.media.PlayerEngine;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The player screen a section screen opens with MENU, and the playlist screen it opens. */
@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.setUp();
	}

	/**
	 * Takes the next Intent an activity asked to start from the application's shadow. Each call
	 * consumes one, so the calls must follow the starts in order, and it gives null when none is
	 * queued.
	 */
	private static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/**
	 * Advances the main looper's clock by three seconds, running the posted and delayed tasks that
	 * fall in that time. Playback progress follows this clock, which is why the elapsed time reads
	 * 0:02 after one call.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
	}

	@Test
	public void menuOpensThePlayerWhosePlayNextAndPlaylistChoiceActOnTheEngine() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ViewGroup tiles = main.findViewById(R.id.mianHlistview);
		// The tiles fill asynchronously, so waitFor polls until all six exist before the second
		// one is clicked.
		assertTrue(waitFor(() -> tiles.getChildCount() == 6));
		tiles.getChildAt(1).performClick();
		GuideDiferentFragmentActivity section = Robolectric.buildActivity(GuideDiferentFragmentActivity.class,
				nextStarted()).setup().get();
		// MENU on the section screen is what starts the player; nextStarted below picks up that
		// Intent.
		section.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, nextStarted()).setup().get();
		// The panel string joins title, singer, length and elapsed time with "|"; before play is
		// pressed, the elapsed time is 0:00.
		assertEquals("FM Track 1|FM Singer 1|3:01|0:00/", HomeFmPlaybackTest.panel(player));
		PlayerEngine engine = WawaApplication.getInstance().getPlayerEngineInterface();

		View play = player.findViewById(R.id.dianTaiPlayIcon);
		// The play icon toggles: the first click starts playback, the second pauses it and the
		// third resumes it. Each state is checked on the engine itself, not on the view.
		play.performClick();
		idle();
		assertTrue(engine.isPlaying());
		assertEquals("FM Track 1|FM Singer 1|3:01|0:02/", HomeFmPlaybackTest.panel(player));
		play.performClick();
		assertFalse(engine.isPlaying());
		play.performClick();
		idle();
		assertTrue(engine.isPlaying());

		// Next moves to the second track and keeps playing, so after the same idle the elapsed
		// time again reads 0:02.
		player.findViewById(R.id.dianTaiNextIcon).performClick();
		idle();
		assertEquals("FM Track 2|FM Singer 2|3:02|0:02/", HomeFmPlaybackTest.panel(player));

		player.findViewById(R.id.dianTaiMenuIcon).performClick();
		DianTaiPlayListActivity choice = Robolectric.buildActivity(DianTaiPlayListActivity.class,
				nextStarted()).setup().get();
		ListView list = choice.findViewById(R.id.dianTaiPlayListView);
		// Idling lets the list's adapter fill before its rows are counted.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(4, list.getCount());
		// Position 3 is the fourth row, so FM Track 4 plays, and the choice screen finishes to
		// hand control back to the player.
		shadowOf(list).performItemClick(3);
		idle();
		assertTrue(choice.isFinishing());
		assertTrue(engine.isPlaying());
		assertEquals("FM Track 4|FM Singer 4|3:04|0:02/", HomeFmPlaybackTest.panel(player));
	}

	@Test
	public void anEmptyPlaylistInTheEngineBreaksNeitherNextOnThePlayerNorAnAlbumsTracks() throws Exception {
		PlayerEngine engine = WawaApplication.getInstance().getPlayerEngineInterface();
		// The empty playlist is opened before the player is built, so the player starts on it.
		engine.openPlaylist(new Playlist());
		PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class).setup().get();
		// Next with no track to move to must not throw, and it leaves the engine stopped.
		player.findViewById(R.id.dianTaiNextIcon).performClick();
		assertFalse(engine.isPlaying());

		// The album screen still has to list album 3's two tracks while the engine holds the empty
		// playlist.
		AlbumInfoActivity album = Robolectric.buildActivity(AlbumInfoActivity.class, new Intent(
				RuntimeEnvironment.getApplication(), AlbumInfoActivity.class).putExtra(AlbumInfoActivity.EXTRA_ID, 3))
				.setup().get();
		ListView tracks = album.findViewById(R.id.TrackListView);
		assertTrue(waitFor(() -> tracks.getChildCount() == 2));
	}
}
