package fm.wawa.stub;

// The start (mvn -P start test), not a test: it plays the Android host's part under Robolectric.
// It starts WawaServer on a loopback port (-Dport=N, default any free one), points the app at it
// through the system property wawa.server, runs the app from SplashActivity, lets the splash hand
// over to MainActivity, and prints what the home screen then shows.

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import fm.wawa.tv.R;
import fm.wawa.tv.WawaApplication;
import fm.wawa.tv.activity.MainActivity;
import fm.wawa.tv.activity.SplashActivity;
import fm.wawa.tv.api.beam.Track;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		WawaServer server = WawaServer.start(Integer.getInteger("port", 0), Paths.get("stubs/server/wawa-data.json"));
		System.setProperty("wawa.server", server.baseUrl());
		System.out.println("Wawa server stand-in at " + server.baseUrl());
		try {
			Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
			Intent next = waitFor(() -> {
				// Robolectric's main looper clock only moves when told, so each step advances it
				// 100 ms to let delayed messages come due.
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
			}) ? shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() : null;
			System.out.println("SplashActivity started " + (next == null ? "nothing" : next.getComponent().getShortClassName())
					+ (splash.isFinishing() ? " and finished" : ""));
			if (next == null) {
				return;
			}
			// Robolectric only records the intent SplashActivity started; this builds MainActivity
			// from it by hand, where Android would launch it itself.
			Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
			ViewGroup tiles = main.findViewById(R.id.mianHlistview);
			waitFor(() -> {
				shadowOf(Looper.getMainLooper()).idle();
				return tiles.getChildCount() > 0;
			});
			System.out.println("Home screen: " + tiles.getChildCount() + " tiles");
			for (int i = 0; i < tiles.getChildCount(); i++) {
				TextView text = tiles.getChildAt(i).findViewById(i < 2 ? R.id.sDianTaiGeneralUp : R.id.bDianTaiGeneralUp);
				System.out.println("  tile " + i + ": " + text.getText());
			}
			Track track = WawaApplication.getInstance().getPlayerEngineInterface().getPlaylist().getSelectedTrack().getTrack();
			System.out.println("Now playing (FM): " + track.getName() + " - " + track.getAutor());
			System.out.println("Clock: " + ((TextView) main.findViewById(R.id.mainTextTimer)).getText());
		} finally {
			server.stop();
		}
	}

	/** Runs step on the main thread until it answers true, for at most ten seconds. */
	private static boolean waitFor(BooleanSupplier step) throws InterruptedException {
		for (int i = 0; i < 500; i++) {
			if (step.getAsBoolean()) {
				return true;
			}
			Thread.sleep(20);
		}
		return false;
	}
}
