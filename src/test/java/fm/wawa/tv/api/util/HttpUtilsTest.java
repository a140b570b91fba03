/*
 * Calls each HttpUtils request against the server named by the wawa.server property and checks the
 * parsed beans that reach the ICallBack. It also checks that a refused connection, a 404 and a 200
 * carrying the wrong JSON shape all end in onError with a null value. Answer records the result
 * and whether onResult ran on the main looper. Its await and awaitError poll with waitFor because
 * the requests finish asynchronously. setUp keeps the base URL and tearDown writes it back, so
 * tests that change the property leave it as they found it.
 */
package fm.wawa.tv.api.util;

import static fm.wawa.tv.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import fm.wawa.tv.TestSupport;
import fm.wawa.tv.api.beam.Ad;
import fm.wawa.tv.api.beam.Album;
import fm.wawa.tv.api.beam.Article;
import fm.wawa.tv.api.beam.ExitErWeiMaBean;
import fm.wawa.tv.api.beam.HomeBean;
import fm.wawa.tv.api.beam.HomeListBean;
import fm.wawa.tv.api.beam.Track;
import fm.wawa.tv.update.Version;

import java.net.ServerSocket;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** HttpUtils against the stand-in server (stubs/server/wawa-data.json). */
@RunWith(RobolectricTestRunner.class)
public class HttpUtilsTest {

	/** What reached the callback, on which thread. */
	static class Answer<T> implements ICallBack<T> {
		T result;
		boolean done;
		boolean error;
		boolean onMain;

		/**
		 * Also records whether it ran on the main looper, which await requires.
		 */
		public void onResult(T t) {
			result = t;
			onMain = Looper.myLooper() == Looper.getMainLooper();
			done = true;
		}

		/**
		 * Does not record the thread; awaitError only needs the error flag and a null value.
		 */
		public void onError(T t) {
			result = t;
			error = true;
			done = true;
		}

		/**
		 * Fails the test if onError ran, or if onResult ran off the main thread.
		 */
		T await() throws InterruptedException {
			assertTrue(waitFor(() -> done));
			assertTrue("onError", !error && onMain);
			return result;
		}

		void awaitError() throws InterruptedException {
			assertTrue(waitFor(() -> done));
			assertTrue(error);
			assertNull(result);
		}
	}

	private String server;

	@Before
	public void setUp() throws Exception {
		// TestSupport.setUp gives the server in use; its base URL is kept so wawa.server can be
		// restored after each test.
		server = TestSupport.setUp().baseUrl();
	}

	@After
	public void tearDown() {
		System.setProperty("wawa.server", server);
	}

	@Test
	public void eachCallBringsWhatTheServerComputed() throws Exception {
		Answer<HomeBean<Album>> albums = new Answer<>();
		// Page 2 at six per page starts at album 7, and only albums 7 and 8 come back.
		HttpUtils.getAlbums(2, 6, albums);
		List<Album> page = albums.await().getData();
		assertEquals(List.of(7, 8), page.stream().map(Album::getId).collect(Collectors.toList()));
		assertEquals("Track 122", page.get(1).getTracks()[0].getName());

		Answer<List<Article>> articles = new Answer<>();
		// Each first argument gives its own article list: with 29, page 2 holds ids 9 and 10, and
		// with 543, page 1 holds 1 and 2.
		HttpUtils.getArticles(29, 2, 6, articles);
		assertEquals(List.of(9, 10), articles.await().stream().map(Article::getId).collect(Collectors.toList()));
		Answer<List<Article>> other = new Answer<>();
		HttpUtils.getArticles(543, 1, 6, other);
		assertEquals(List.of(1, 2), other.await().stream().map(Article::getId).collect(Collectors.toList()));

		Answer<List<Track>> random = new Answer<>();
		// The five random tracks must be distinct, and each must stream from an audio path.
		HttpUtils.getPlayListByRandom(5, random);
		List<Track> tracks = random.await();
		Set<Integer> ids = tracks.stream().map(Track::getId).collect(Collectors.toSet());
		assertEquals(5, ids.size());
		assertTrue(tracks.stream().allMatch(t -> t.getStream().contains("/audio/")));

		Answer<Album> album = new Answer<>();
		HttpUtils.getAlbumById(5, album);
		assertEquals("Album 5", album.await().getName());
		assertEquals(4, album.result.getTracks().length);
		Answer<Album> unknown = new Answer<>();
		// An unknown album id ends in onError with a null result.
		HttpUtils.getAlbumById(99, unknown);
		unknown.awaitError();

		Answer<List<Ad>> ads = new Answer<>();
		HttpUtils.getAdvertisementInfo(2, ads);
		assertEquals(1, ads.await().size());
		assertEquals("http://media.example/img/ad2.jpg", ads.result.get(0).getUrl());
		// no ads of that type: an empty list, still through onResult
		Answer<List<Ad>> none = new Answer<>();
		HttpUtils.getAdvertisementInfo(3, none);
		assertTrue(none.await().isEmpty());

		Answer<ExitErWeiMaBean> qr = new Answer<>();
		HttpUtils.getErWeiMaMsg("1001", qr);
		assertEquals("http://media.example/img/qr1001.png", qr.await().getImage());

		Answer<HomeBean<HomeListBean>> home = new Answer<>();
		HttpUtils.getHomeListMessage(home);
		// Six home sections; the third carries the FM tracks the player tests rely on.
		assertEquals(6, home.await().getData().size());
		assertEquals("FM Track 1", home.result.getData().get(2).getTracks().get(0).getName());

		Answer<Version> version = new Answer<>();
		HttpUtils.getLatestVersion(version);
		assertEquals("2", version.await().getId());
	}

	@Test
	public void noServerOrABadAnswerGivesOnError() throws Exception {
		int closed;
		// A free port whose socket is already closed refuses connections, so the request fails
		// before any HTTP answer.
		try (ServerSocket socket = new ServerSocket(0)) {
			closed = socket.getLocalPort();
		}
		System.setProperty("wawa.server", "http://127.0.0.1:" + closed + "/");
		Answer<HomeBean<Album>> down = new Answer<>();
		HttpUtils.getAlbums(1, 6, down);
		down.awaitError();

		// 404
		System.setProperty("wawa.server", server + "missing/");
		Answer<Version> missing = new Answer<>();
		HttpUtils.getLatestVersion(missing);
		missing.awaitError();

		// 200 with JSON of another shape: the version object for the album page, ads for the QR image
		System.setProperty("wawa.server", server + "version?");
		Answer<HomeBean<Album>> notAPage = new Answer<>();
		HttpUtils.getAlbums(1, 6, notAPage);
		notAPage.awaitError();
		System.setProperty("wawa.server", server + "ads?");
		Answer<ExitErWeiMaBean> notAnImage = new Answer<>();
		HttpUtils.getErWeiMaMsg("1001", notAnImage);
		notAnImage.awaitError();
	}
}
