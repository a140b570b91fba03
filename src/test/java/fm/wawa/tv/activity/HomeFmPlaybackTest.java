/*
 * Robolectric tests of the home screen's radio. clickFmTile waits for the server's tiles, clicks
 * tile 0 and advances the looper so the shared engine prepares and plays, while panel reads the
 * player panel's four texts as one string. Failures are staged through ShadowMediaPlayer, either
 * as a data source that throws or as a scheduled error event.
 */
package fm.wawa.tv.activity;

import static fm.wawa.tv.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import fm.wawa.tv.R;
import fm.wawa.tv.TestSupport;
import fm.wawa.tv.WawaApplication;
import fm.wawa.tv.media.PlayerEngine;

import java.io.IOException;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** The FM radio from the home screen's first tile, its player panel, and the Home key. */
@RunWith(RobolectricTestRunner.class)
public class HomeFmPlaybackTest {

	private MainActivity main;
	/**
	 * The application's engine, fetched once per test after the activity has started.
	 */
	private PlayerEngine engine;

	@Before
	public void setUp() throws Exception {
		TestSupport.setUp();
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		engine = WawaApplication.getInstance().getPlayerEngineInterface();
	}

	/** Waits for the home list, then clicks the radio tile and lets the player run for seconds. */
	private void clickFmTile(int seconds) throws Exception {
		ViewGroup tiles = main.findViewById(R.id.mianHlistview);
		assertTrue(waitFor(() -> tiles.getChildCount() == 6));
		tiles.getChildAt(0).performClick();
		idle(seconds);
	}

	private static void idle(int seconds) {
		// Advances the main looper clock and runs what falls due, which moves playback progress
		// on.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	/** Title, singer, total time and progress as the panel shows them. */
	static String panel(Activity a) {
		// Joined with "|", e.g. "FM Track 1|FM Singer 1|3:01|0:02/"; ArticleShowPlaybackTest
		// reuses it.
		return text(a, R.id.dianTaiSongName) + "|" + text(a, R.id.dianTaiSinger) + "|"
				+ text(a, R.id.musicTimer) + "|" + text(a, R.id.musicProgressTimer);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void fmTilePlaysTheRadioAndThePanelControlsTheEngine() throws Exception {
		clickFmTile(3);
		assertTrue(engine.isPlaying());
		// Three seconds of looper time after the click show as 0:02 of progress.
		assertEquals("FM Track 1|FM Singer 1|3:01|0:02/", panel(main));

		View play = main.findViewById(R.id.dianTaiPlayIcon);
		// The same icon pauses and resumes; resuming needs a second of looper time before
		// isPlaying holds.
		play.performClick();
		assertFalse(engine.isPlaying());
		play.performClick();
		idle(1);
		assertTrue(engine.isPlaying());

		main.findViewById(R.id.dianTaiNextIcon).performClick();
		idle(3);
		assertTrue(engine.isPlaying());
		assertEquals("FM Track 2|FM Singer 2|3:02|0:02/", panel(main));

		// The menu icon shows the playlist of the four radio tracks.
		main.findViewById(R.id.dianTaiMenuIcon).performClick();
		ListView list = main.findViewById(R.id.dianTaiPlayListView);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(4, list.getCount());
		shadowOf(list).performItemClick(3);
		idle(3);
		assertTrue(engine.isPlaying());
		assertEquals("FM Track 4|FM Singer 4|3:04|0:02/", panel(main));

		// Back to the home page and MENU to the player page again: the panel is filled anew.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		// The refilled panel shows progress 0:00, while the title and total time stay those of
		// track 4.
		assertEquals("FM Track 4|FM Singer 4|3:04|0:00/", panel(main));
	}

	@Test
	public void aStreamThatFailsShowsTheStreamError() throws Exception {
		// Stream 901, the one the tile plays first, throws on setDataSource, so playback never
		// starts and the stream error toast is shown.
		ShadowMediaPlayer.addException(DataSource.toDataSource("http://media.example/audio/901.mp3"),
				new IOException("unreadable"));
		clickFmTile(1);
		assertFalse(engine.isPlaying());
		assertEquals("数据读取错误", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void playAfterAStreamErrorStartsTheStreamAgain() throws Exception {
		ShadowMediaPlayer.MediaInfo sound = new ShadowMediaPlayer.MediaInfo(200000, 0);
		// Every source gets this same sound, which reports MEDIA_ERROR_UNKNOWN one second in;
		// three seconds of play reach that point.
		ShadowMediaPlayer.MediaEvent error = sound.scheduleErrorAtOffset(1000, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		ShadowMediaPlayer.setMediaInfoProvider(source -> sound);
		clickFmTile(3);
		assertFalse(engine.isPlaying());
		assertEquals("数据读取错误", ShadowToast.getTextOfLatestToast());

		// With the error event removed, pressing play starts the stream anew and it keeps playing.
		sound.removeEvent(error);
		main.findViewById(R.id.dianTaiPlayIcon).performClick();
		idle(1);
		assertTrue(engine.isPlaying());
	}

	@Test
	public void homeKeyStopsPlaybackAndClosesTheScreens() throws Exception {
		clickFmTile(1);
		// A close-dialogs broadcast with reason "recentapps" leaves both playback and the activity
		// alone.
		main.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "recentapps"));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(engine.isPlaying());
		assertFalse(main.isFinishing());

		// The reason "homekey" stops the engine and finishes the activity.
		main.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(engine.isPlaying());
		assertTrue(main.isFinishing());
	}
}
