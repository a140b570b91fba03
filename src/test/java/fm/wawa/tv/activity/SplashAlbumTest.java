/*
 * Checks that a SplashActivity started with a "mid" extra finishes and hands over to
 * AlbumInfoActivity with that album id. This must hold both when the ad loads and when the server
 * cannot be reached. The server base URL comes from the wawa.server system property. The second
 * test points that property at a closed port only while the splash runs, then sets it back so the
 * album screen can load its description, title and tracks.
 */
package fm.wawa.tv.activity;

import static fm.wawa.tv.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import fm.wawa.tv.R;
import fm.wawa.tv.TestSupport;

import java.net.ServerSocket;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashAlbumTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.setUp();
	}

	/** Starts the splash with the album id 3 and returns the screen it hands over to. */
	private static Intent splashWithAlbum3() throws Exception {
		// The id goes in as the string "3" but is expected back as the int extra 3, so the splash
		// converts it on the way.
		Intent start = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class).putExtra("mid", "3");
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, start).setup().get();
		// Each poll advances the main looper by 200 ms, so the splash's delayed hand-over gets to
		// run while waitFor keeps checking.
		assertTrue(waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			return splash.isFinishing();
		}));
		// Only the first queued start is read, and it has to be the album screen for the
		// class-name check to pass.
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(AlbumInfoActivity.class.getName(), next.getComponent().getClassName());
		return next;
	}

	@Test
	public void splashWithAnAlbumIdOpensThatAlbumWhenTheAdLoadsToo() throws Exception {
		assertEquals(3, splashWithAlbum3().getIntExtra(AlbumInfoActivity.EXTRA_ID, 0));
	}

	@Test
	public void splashWithAnAlbumIdOpensThatAlbumWhenTheAdFails() throws Exception {
		String server = System.getProperty("wawa.server");
		int closedPort;
		// Binding port 0 gets a free port from the system. Closing the socket leaves no listener
		// on that port, so connections to it are refused.
		try (ServerSocket socket = new ServerSocket(0)) {
			closedPort = socket.getLocalPort();
		}
		System.setProperty("wawa.server", "http://127.0.0.1:" + closedPort + "/");
		Intent next = splashWithAlbum3();
		// Set back before the album screen is built, so that screen fetches its data from the
		// working server.
		System.setProperty("wawa.server", server);

		AlbumInfoActivity album = Robolectric.buildActivity(AlbumInfoActivity.class, next).setup().get();
		TextView desc = album.findViewById(R.id.AlbumDesc);
		assertTrue(waitFor(() -> desc.getText().length() > 0));
		assertEquals("Description of album 3", desc.getText().toString());
		assertEquals("Album 3", ((TextView) album.findViewById(R.id.label_txt)).getText().toString());
		ListView tracks = album.findViewById(R.id.TrackListView);
		assertTrue(waitFor(() -> tracks.getChildCount() == 2));
		assertEquals("Track 108", ((TextView) tracks.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
		// The row puts "--" and two spaces in front of the singer's name.
		assertEquals("--  Singer 3", ((TextView) tracks.getChildAt(0).findViewById(R.id.tv_singer)).getText().toString());
	}
}
