/*
 * Each server call is a path plus a parser handed to get, which fetches on a new thread and
 * delivers to the callback through the main looper. The public methods only build the query and
 * choose how the body becomes the callback's type. They use Gson with a TypeToken for generic
 * lists and beans, or the org.json-based builders for albums, tracks, articles and versions.
 * Nothing is cached, and each call costs one thread and one connection.
 */
package fm.wawa.tv.api.util;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import fm.wawa.tv.api.beam.Ad;
import fm.wawa.tv.api.beam.Album;
import fm.wawa.tv.api.beam.Article;
import fm.wawa.tv.api.beam.ExitErWeiMaBean;
import fm.wawa.tv.api.beam.HomeBean;
import fm.wawa.tv.api.beam.HomeListBean;
import fm.wawa.tv.api.beam.Track;
import fm.wawa.tv.api.impl.AlbumBuilder;
import fm.wawa.tv.api.impl.AlbumFunctions;
import fm.wawa.tv.api.impl.ArticleFunctions;
import fm.wawa.tv.api.impl.TrackBuilder;
import fm.wawa.tv.api.impl.VersionBuilder;
import fm.wawa.tv.update.Version;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Calls to the Wawa server at the system property wawa.server (default http://wawa.example/).
 * Each request runs on its own thread; the callback runs on the main thread. onResult gets the
 * parsed answer, and a failed request, a non-200 answer or JSON that does not parse gives
 * onError(null).
 */
public class HttpUtils {

	/** Turns an answer body into the type the callback takes. */
	private interface Parser<T> {
		/**
		 * Any exception thrown here ends as onError(null) rather than reaching the caller.
		 */
		T parse(String json) throws Exception;
	}

	/** Ads of one type, as a JSON array of {"url"}. */
	public static void getAdvertisementInfo(int type, ICallBack<List<Ad>> callBack) {
		get("ads?type=" + type, json -> new Gson().fromJson(json, new TypeToken<List<Ad>>() {}.getType()), callBack);
	}

	/** The home sections, as {"data": [{"title", "image", "tracks"}]}. */
	public static void getHomeListMessage(ICallBack<HomeBean<HomeListBean>> callBack) {
		get("home", json -> new Gson().fromJson(json, new TypeToken<HomeBean<HomeListBean>>() {}.getType()), callBack);
	}

	/** The QR image with the given id, as {"image"}. */
	public static void getErWeiMaMsg(String id, ICallBack<ExitErWeiMaBean> callBack) {
		get("erweima?id=" + id, json -> new Gson().fromJson(json, ExitErWeiMaBean.class), callBack);
	}

	/** One page of albums (pageNo from 1), as {"data": [albums]}. */
	public static void getAlbums(int pageNo, int pageSize, ICallBack<HomeBean<Album>> callBack) {
		get("albums?pageNo=" + pageNo + "&pageSize=" + pageSize, json -> {
			// The albums come from AlbumFunctions reading the data array; any other keys of the
			// answer are ignored.
			HomeBean<Album> bean = new HomeBean<Album>();
			bean.setData(AlbumFunctions.getAlbums(new JSONObject(json).getJSONArray("data")));
			return bean;
		}, callBack);
	}

	/** One page (pageNo from 1) of the articles in a category, as a JSON array. */
	public static void getArticles(int category, int pageNo, int pageSize, ICallBack<List<Article>> callBack) {
		get("articles?category=" + category + "&pageNo=" + pageNo + "&pageSize=" + pageSize,
				json -> Arrays.asList(ArticleFunctions.getArticles(new JSONArray(json))), callBack);
	}

	/** At most count tracks picked at random, as a JSON array. */
	public static void getPlayListByRandom(int count, ICallBack<List<Track>> callBack) {
		get("tracks/random?count=" + count, json -> {
			// Not JSONBuilder.buildList, which rejects an empty array.
			JSONArray array = new JSONArray(json);
			// An empty array yields an empty list, which is non-null and so reaches onResult, not
			// onError.
			List<Track> tracks = new ArrayList<Track>();
			TrackBuilder trackBuilder = new TrackBuilder();
			for (int i = 0; i < array.length(); i++) {
				// Each element must be an object; one non-object element throws, and the whole
				// answer then becomes onError(null).
				tracks.add(trackBuilder.build(array.getJSONObject(i)));
			}
			return tracks;
		}, callBack);
	}

	/** The album with the given id; an unknown id is answered 404. */
	public static void getAlbumById(int id, ICallBack<Album> callBack) {
		get("album?id=" + id, json -> new AlbumBuilder().build(new JSONObject(json)), callBack);
	}

	/** The latest version, as {"id"}. */
	public static void getLatestVersion(ICallBack<Version> callBack) {
		get("version", json -> new VersionBuilder().build(new JSONObject(json)), callBack);
	}

	/**
	 * callBack must be non-null, since it is called on the main thread without a check. The path
	 * is appended as is to the base address.
	 */
	private static <T> void get(final String path, final Parser<T> parser, final ICallBack<T> callBack) {
		new Thread(() -> {
			// Stays null unless a 200 answer parsed to a non-null value.
			T result = null;
			try {
				// The base is read from the wawa.server system property on every call, so a change
				// affects later requests only.
				HttpURLConnection conn = (HttpURLConnection) new URL(
						System.getProperty("wawa.server", "http://wawa.example/") + path).openConnection();
				// Any status other than 200, 404 included, leaves result null, so the callback
				// gets onError(null).
				if (conn.getResponseCode() == 200) {
					// The whole body is read into memory and decoded as UTF-8 before parsing.
					result = parser.parse(new String(conn.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
				}
				conn.disconnect();
			} catch (Exception e) {
			}
			// A null result (no answer, or an empty body read by Gson) goes to onError.
			final T answer = result;
			// Posting to the main looper lets the callback touch views; it runs when the main
			// thread reaches the message.
			new Handler(Looper.getMainLooper()).post(() -> {
				// onError always gets null, so callers cannot tell a network failure from a bad
				// status or from bad JSON.
				if (answer != null) {
					callBack.onResult(answer);
				} else {
					callBack.onError(null);
				}
			});
		}).start();
	}
}
