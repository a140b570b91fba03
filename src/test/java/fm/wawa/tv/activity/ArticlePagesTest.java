/*
 * Drives the article pages reached from home tiles 2 to 5. Each tile starts
 * GuideDiferentFragmentActivity, whose ViewFlipper holds grids of articles, and clicking an
 * article starts ArticleShowActivity with the Article as its "data" extra. openPage keeps the page
 * it opened in a field, so a test can reach that page's flipper afterwards.
 */
package fm.wawa.tv.activity;

import static fm.wawa.tv.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.test.platform.app.InstrumentationRegistry;

import fm.wawa.tv.R;
import fm.wawa.tv.TestSupport;
import fm.wawa.tv.api.beam.Article;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ArticlePagesTest {

	private ViewGroup tiles;
	/**
	 * Set by openPage and read afterwards by the key test.
	 */
	private GuideDiferentFragmentActivity page;

	@Before
	public void setUp() throws Exception {
		TestSupport.setUp();
		// Leaves touch mode so D-pad keys move focus and selection, as on a TV remote.
		InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		tiles = main.findViewById(R.id.mianHlistview);
		// The home tiles come from the server, so setUp waits for all six before any test clicks
		// one.
		assertTrue(waitFor(() -> tiles.getChildCount() == 6));
	}

	/** Opens a home tile's page and answers its first article grid, checking its first title. */
	private GridView openPage(int tile, String firstTitle) throws Exception {
		tiles.getChildAt(tile).performClick();
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		page = Robolectric.buildActivity(GuideDiferentFragmentActivity.class, intent).setup().get();
		ViewFlipper flipper = page.findViewById(R.id.articleContent);
		// Articles load after the page starts, so the wait needs both a page in the flipper and
		// rows in its current grid.
		assertTrue(waitFor(() -> flipper.getChildCount() > 0 && ((GridView) flipper.getCurrentView()).getChildCount() > 0));
		GridView grid = (GridView) flipper.getCurrentView();
		assertEquals(firstTitle, ((TextView) grid.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
		return grid;
	}

	/** Clicks the article at index and answers the page it starts. */
	private Intent click(GridView grid, int index) {
		// Position and id are both set to index, as the grid's item listener receives them.
		grid.performItemClick(grid.getChildAt(index), index, index);
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ArticleShowActivity.class.getName(), intent.getComponent().getClassName());
		return intent;
	}

	@Test
	public void eachCategoryShowsItsArticlesAndOpensOne() throws Exception {
		Intent article = click(openPage(3, "Article 3"), 0);
		assertEquals("Article 3", ((Article) article.getSerializableExtra("data")).getTitle());
		// The articles of tile 3 are started without an mTag extra.
		assertNull(article.getStringExtra("mTag"));
		assertEquals("Article 11", ((Article) click(openPage(4, "Article 11"), 0).getSerializableExtra("data")).getTitle());
		assertEquals("Article 13", ((Article) click(openPage(5, "Article 13"), 0).getSerializableExtra("data")).getTitle());
	}

	@Test
	public void anArticleOfTheYuerenPageAsksForItsMusicListOnceLoaded() throws Exception {
		// Tile 2 is the yueren page, and its second article is the one opened.
		Intent intent = click(openPage(2, "Article 1"), 1);
		assertEquals("Article 2", ((Article) intent.getSerializableExtra("data")).getTitle());
		ArticleShowActivity show = Robolectric.buildActivity(ArticleShowActivity.class, intent).setup().get();
		WebView web = show.findViewById(R.id.webview2);
		// Robolectric loads no page, so the test calls the WebViewClient's onPageFinished itself
		// with the last loaded URL.
		shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
		shadowOf(Looper.getMainLooper()).idle();
		// Once the page has loaded, the activity asks the page for its music list through a
		// javascript: URL.
		assertEquals("javascript:musicList()", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void leftAndRightMoveAlongAnArticleGrid() throws Exception {
		GridView grid = openPage(3, "Article 3");
		ViewFlipper flipper = page.findViewById(R.id.articleContent);
		grid.requestFocus();
		for (int i = 0; i < 3; i++) {
			page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
		}
		// Three presses from the start leave the selection at position 2.
		assertEquals(2, grid.getSelectedItemPosition());
		for (int i = 0; i < 3; i++) {
			page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
		}
		// Left on the first column turns the page; from the first page the flipper wraps round.
		assertEquals(1, flipper.getDisplayedChild());
	}
}
