/*
 * Opens ArticleShowActivity with the "yueren" tag and plays the part of the page's script through
 * its JavaScript bridge. It then checks that the chosen track plays on the shared engine, that the
 * player panel shows it, and that the page is told it is playing.
 */
package fm.wawa.tv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;

import fm.wawa.tv.R;
import fm.wawa.tv.TestSupport;
import fm.wawa.tv.WawaApplication;
import fm.wawa.tv.api.beam.Article;
import fm.wawa.tv.media.PlayerEngine;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ArticleShowPlaybackTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.setUp();
	}

	@Test
	public void thePagePlaysTheTrackItChoosesAndThePanelFollows() throws Exception {
		Article article = new Article();
		// Only the id is set, because the tracks reach the activity through the bridge and not
		// through the Article.
		article.setId(1);
		ArticleShowActivity.lanuch(Robolectric.buildActivity(Activity.class).setup().get(), article, "yueren");
		ArticleShowActivity screen = Robolectric.buildActivity(ArticleShowActivity.class,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
		WebView page = screen.findViewById(R.id.webview2);
		// The object the activity registered under "javaObject" is the one the page script would
		// call.
		ArticleShowActivity.JavaScriptInterface bridge =
				(ArticleShowActivity.JavaScriptInterface) shadowOf(page).getJavascriptInterface("javaObject");

		// What the page's script calls: the music list, then the track the reader picked.
		bridge.onMusicList("[{\"id\": 101, \"songname\": \"Track 101\", \"songer\": \"Singer 1\", "
				+ "\"stream\": \"http://media.example/audio/101.mp3\", \"duration\": 200000}, "
				+ "{\"id\": 102, \"songname\": \"Track 102\", \"songer\": \"Singer 1\", "
				+ "\"stream\": \"http://media.example/audio/102.mp3\", \"duration\": 215000}]");
		// Only the id is sent; the title, singer and stream of track 102 come from the list passed
		// just before.
		bridge.play("{\"id\": 102}");
		// Three seconds of looper time let the player prepare and run, so progress reads 0:02.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

		PlayerEngine engine = WawaApplication.getInstance().getPlayerEngineInterface();
		assertTrue(engine.isPlaying());
		assertEquals(102, engine.getPlaylist().getSelectedTrack().getTrack().getId());
		// The duration of track 102, 215000 ms, shows as 3:35.
		assertEquals("Track 102|Singer 1|3:35|0:02/", HomeFmPlaybackTest.panel(screen));
		assertEquals("javascript:onPlaying()", shadowOf(page).getLastLoadedUrl());
	}
}
