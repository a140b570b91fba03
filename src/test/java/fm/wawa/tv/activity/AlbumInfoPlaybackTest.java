/*
 * Fetches album 1 through HttpUtils and opens AlbumInfoActivity with it the way an album grid
 * would. It then checks that the cover and a track row start the shared player engine on the right
 * track, and that the list marks that track.
 */
package fm.wawa.tv.activity;

import static fm.wawa.tv.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import fm.wawa.tv.R;
import fm.wawa.tv.TestSupport;
import fm.wawa.tv.WawaApplication;
import fm.wawa.tv.api.beam.Album;
import fm.wawa.tv.api.util.HttpUtils;
import fm.wawa.tv.api.util.ICallBack;
import fm.wawa.tv.media.PlayerEngine;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AlbumInfoPlaybackTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.setUp();
	}

	/** Which rows show the playing mark, e.g. "+--". */
	private static String marks(ListView list) {
		StringBuilder marks = new StringBuilder();
		for (int i = 0; i < list.getChildCount(); i++) {
			marks.append(list.getChildAt(i).findViewById(R.id.gif2).getVisibility() == View.VISIBLE ? '+' : '-');
		}
		return marks.toString();
	}

	@Test
	public void coverAndTrackPlayTheAlbumAndTheListMarksThePlayingTrack() throws Exception {
		// The callback may run off the test thread, so the album is handed back through an
		// AtomicReference.
		AtomicReference<Album> album = new AtomicReference<Album>();
		HttpUtils.getAlbumById(1, new ICallBack<Album>() {
			public void onResult(Album result) {
				album.set(result);
			}

			public void onError(Album result) {
			}
		});
		assertTrue(waitFor(() -> album.get() != null));
		// As an album grid starts it: the Album as extra, from an activity.
		Activity grid = Robolectric.buildActivity(Activity.class).setup().get();
		AlbumInfoActivity.launch(grid, album.get());
		AlbumInfoActivity screen = Robolectric.buildActivity(AlbumInfoActivity.class,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
		ListView list = screen.findViewById(R.id.TrackListView);
		// Runs pending layout so the three track rows exist before they are counted.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, list.getChildCount());
		// The singer text of row 1 carries a "--  " prefix before the name.
		assertEquals("--  Singer 1", ((TextView) list.getChildAt(1).findViewById(R.id.tv_singer)).getText().toString());
		// The engine belongs to the application, so it outlives the activity that starts it.
		PlayerEngine engine = WawaApplication.getInstance().getPlayerEngineInterface();

		// The cover starts the album from its first track, id 101, so only row 0 is marked.
		screen.findViewById(R.id.AlbumImage).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(engine.isPlaying());
		assertEquals(101, engine.getPlaylist().getSelectedTrack().getTrack().getId());
		assertEquals("+--", marks(list));

		// Clicking row 2 selects track 103, and the playlist still holds all three tracks.
		shadowOf(list).performItemClick(2);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(engine.isPlaying());
		assertEquals(103, engine.getPlaylist().getSelectedTrack().getTrack().getId());
		assertEquals(3, engine.getPlaylist().size());
		assertEquals("--+", marks(list));
	}
}
