/*
 * Checks the start-up path under Robolectric: the splash screen finishes and starts MainActivity,
 * and the home screen built from that intent fills its tile strip from the stub server.
 */
package fm.wawa.tv;

import static fm.wawa.tv.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import fm.wawa.tv.activity.MainActivity;
import fm.wawa.tv.activity.SplashActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashHomeTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.setUp();
	}

	@Test
	public void splashHandsOverToTheHomeScreenFilledFromTheServer() throws Exception {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// The hand-over is timed, so each round moves the main looper clock on by 200 ms before
		// checking whether the splash is finishing.
		assertTrue(waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			return splash.isFinishing();
		}));
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

		// Building MainActivity from the started intent keeps whatever extras the splash put into
		// it.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		ViewGroup tiles = main.findViewById(R.id.mianHlistview);
		// Tiles arrive only after the server answers, so the test waits for all six.
		assertTrue(waitFor(() -> tiles.getChildCount() == 6));
		assertEquals("FM Track 1", ((TextView) tiles.getChildAt(0).findViewById(R.id.sDianTaiGeneralUp)).getText().toString());
		assertEquals("猎乐", ((TextView) tiles.getChildAt(1).findViewById(R.id.sDianTaiGeneralUp)).getText().toString());
		// Tile 5 shows its text in the big text view while tiles 0 and 1 use the small one, so the
		// lookup id differs by position.
		assertEquals("APP", ((TextView) tiles.getChildAt(5).findViewById(R.id.bDianTaiGeneralUp)).getText().toString());
	}
}
