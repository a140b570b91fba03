/*
 * Feeds hand-written JSON through the parsing helpers AlbumFunctions, ArticleFunctions,
 * CommentFunctions, ShareFunctions and RSSFunctions, and through the builders for users, licences,
 * tracks, push messages and playlists. For each one it pins down which keys are read, which
 * defaults fill in for missing optional keys, and which missing key makes the whole call throw
 * JSONException. The three constants are reused as nested objects, so the same track, user and
 * article shapes turn up inside albums, comments and shares. The tests share no state.
 */
package fm.wawa.tv.api.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import fm.wawa.tv.api.beam.Album;
import fm.wawa.tv.api.beam.Article;
import fm.wawa.tv.api.beam.Comment;
import fm.wawa.tv.api.beam.License;
import fm.wawa.tv.api.beam.MessageType;
import fm.wawa.tv.api.beam.PushMessage;
import fm.wawa.tv.api.beam.Share;
import fm.wawa.tv.api.beam.Track;
import fm.wawa.tv.api.beam.UserInfo;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;

/** The server objects mapped into the beans by the Functions helpers and the builders. */
public class BuildersTest {

	/**
	 * A track with every optional key set. "time" gives the duration, "songer" the author and
	 * "isshare" the flag, and "filename" serves as both the stream and the url.
	 */
	private static final String TRACK = "{'id':101,'songname':'Song','filename':'http://m/101.mp3','time':200000,"
			+ "'songer':'Singer','songphoto':'http://m/101.jpg','isshare':1}";
	/**
	 * A user in the shape comments carry: "username" and "genter" but no "loginName". That missing
	 * key is why UserInfoBuilder.build rejects it further down.
	 */
	private static final String USER = "{'id':'u1','username':'Ann','genter':'f','pimg':'http://m/u1.jpg'}";
	/**
	 * Has none of description, result, isshare or isdz, so the first article below shows the
	 * defaults: an empty description, a total count of 2, flag 3 and not dz.
	 */
	private static final String ARTICLE = "{'id':7,'title':'T','image':'i','zits':9,'articleUrl':'http://m/7.html',"
			+ "'createDate':'2015-03-01'}";

	@Test
	public void albumsKeepOrderAndReadHitsFromHistAndTheirTracks() throws JSONException {
		// Hits for an album are read from "hist". The second album uses "hits" instead and has no
		// "mnum", and the second track has no time, songer or isshare.
		List<Album> albums = AlbumFunctions.getAlbums(new JSONArray("[{'mid':1,'mname':'A','mphoto':'p','mdesc':'d',"
				+ "'resourcecode':'wawa','hist':10,'mnum':3,'list':[" + TRACK + ",{'id':102,'songname':'S2',"
				+ "'filename':'http://m/102.mp3','songphoto':'q'}]},"
				+ "{'mid':2,'mname':'B','mphoto':'p','mdesc':'d','resourcecode':'wawa','hits':5,'list':[]}]"));
		assertEquals(2, albums.size());
		Album a = albums.get(0);
		assertEquals(1, a.getId());
		assertEquals(10, a.getHits());
		assertEquals(3, a.getNum());
		Track[] tracks = a.getTracks();
		assertEquals("Song", tracks[0].getName());
		assertEquals("http://m/101.mp3", tracks[0].getStream());
		assertEquals("http://m/101.mp3", tracks[0].getUrl());
		assertEquals(200000, tracks[0].getDuration());
		// no time, songer or isshare: duration 0, no author, flag 3
		assertEquals(102, tracks[1].getId());
		assertEquals(0, tracks[1].getDuration());
		assertNull(tracks[1].getAutor());
		assertEquals(3, tracks[1].getFlag());
		// "hits" is not the key: 0, like the missing mnum
		assertEquals(0, albums.get(1).getHits());
		assertEquals(0, albums.get(1).getNum());

		// An empty array gives an empty list. The failing album lacks "resourcecode", while hist
		// and mnum only default, so resourcecode is required, and one bad element fails the whole
		// array.
		assertTrue(AlbumFunctions.getAlbums(new JSONArray()).isEmpty());
		assertThrows(JSONException.class, () -> AlbumFunctions.getAlbums(
				new JSONArray("[{'mid':1,'mname':'A','mphoto':'p','mdesc':'d','list':[]}]")));
	}

	@Test
	public void articlesReadHitsFromZitsAndDefaultTheRest() throws JSONException {
		// Hits come from "zits". The second article supplies every optional key, so its
		// description, total count, flag (1 from isshare) and dz come through as given.
		Article[] articles = ArticleFunctions.getArticles(new JSONArray("[" + ARTICLE + ",{'id':8,'title':'U',"
				+ "'image':'i','zits':4,'articleUrl':'u','createDate':'c','description':'D','result':12,'isshare':1,"
				+ "'isdz':1}]"));
		assertEquals(7, articles[0].getId());
		assertEquals(9, articles[0].getHits());
		assertEquals("", articles[0].getDescription());
		assertEquals(2, articles[0].getTotalCount());
		assertEquals(3, articles[0].getFlag());
		assertFalse(articles[0].isDz());
		assertEquals("D", articles[1].getDescription());
		assertEquals(12, articles[1].getTotalCount());
		assertEquals(1, articles[1].getFlag());
		assertTrue(articles[1].isDz());

		// Putting "hits" in place of "zits" throws, so zits is required here, unlike hist for
		// albums, which falls back to 0.
		assertThrows(JSONException.class, () -> ArticleFunctions.getArticles(new JSONArray(
				"[{'id':7,'title':'T','image':'i','hits':9,'articleUrl':'u','createDate':'c'}]")));
	}

	@Test
	public void onlyTypeTwoCommentsCarryTheRepliedToUser() throws JSONException {
		// Type 1 is a plain comment; only type 2 also reads "replyUser".
		Comment[] comments = CommentFunctions.getComments(new JSONArray("[{'id':1,'contentId':5,'content':'hi',"
				+ "'createDate':'c','type':1,'createUser':" + USER + "},{'id':2,'contentId':5,'content':'re',"
				+ "'createDate':'c','type':2,'createUser':{'id':'u2','username':'Bob'},'replyUser':" + USER + "}]"));
		assertEquals("Ann", comments[0].getUserInfo().getName());
		assertEquals("f", comments[0].getUserInfo().getGender());
		assertNull(comments[0].getReplyUserInfo());
		// The second creator has no "genter", which gives an empty gender rather than null.
		assertEquals("", comments[1].getUserInfo().getGender());
		assertEquals("u1", comments[1].getReplyUserInfo().getId());

		// A type 2 comment without "replyUser" throws, so that key is required for this type.
		assertThrows(JSONException.class, () -> CommentFunctions.getComments(new JSONArray("[{'id':2,'contentId':5,"
				+ "'content':'re','createDate':'c','type':2,'createUser':" + USER + "}]")));
	}

	@Test
	public void sharesAttachTheirTrackOrArticleByTypeWithCommentsAndPraises() throws JSONException {
		// Read before parsing, so the fallback creation time can be bounded between this moment
		// and the time after the call.
		long before = System.currentTimeMillis();
		// Three shares. Sourcetype 0 attaches the resource track and sourcetype 2 the
		// articleModel, and a missing sourcetype gives -1 with neither attached. Only the first
		// has a full date-time, comments and praises.
		List<Share> shares = ShareFunctions.getShares(new JSONArray("[{'flocation':'f','isdz':1,'sourcetype':0,"
				+ "'createDate':'2015-03-01 10:20:30','resource':" + TRACK + ",'articleModel':" + ARTICLE + ","
				+ "'userdetail':" + USER + ",'commentModels':[{'id':1,'contentId':5,'content':'hi','createDate':'c',"
				+ "'type':1,'createUser':" + USER + "}],'praiseModels':[{'createUser':" + USER + "},"
				+ "{'createUser':{'id':'u2','username':'Bob'}}]},"
				+ "{'flocation':'f','isdz':0,'sourcetype':2,'createDate':'c','resource':" + TRACK + ","
				+ "'articleModel':" + ARTICLE + "},"
				+ "{'flocation':'f','isdz':0,'createDate':'c','resource':" + TRACK + "}]"));
		Share track = shares.get(0);
		assertEquals(101, track.getTrack().getId());
		assertNull(track.getArticle());
		// A full date-time is read in the JVM's default time zone and kept as epoch milliseconds.
		assertEquals(LocalDateTime.of(2015, 3, 1, 10, 20, 30).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli(),
				track.getCreateDate());
		assertTrue(track.isDZ());
		assertEquals("Ann", track.getUserInfo().getName());
		assertEquals("hi", track.getComment().get(0).getContent());
		// Praises are the createUser of each praiseModels entry, in order, so index 1 is the
		// second user.
		assertEquals("Bob", track.getPraises().get(1).getName());
		// There is no "fid" key, so fid falls back to -1.
		assertEquals(-1, track.getFid());

		Share article = shares.get(1);
		assertEquals(7, article.getArticle().getId());
		assertNull(article.getTrack());
		assertFalse(article.isDZ());
		// a date that is not one falls back to the time of parsing
		assertTrue(article.getCreateDate() >= before && article.getCreateDate() <= System.currentTimeMillis());

		Share none = shares.get(2);
		assertEquals(-1, none.getSourcetype());
		// Without "commentModels" the comment list is null, while an empty array gives an empty
		// list, as the next check shows.
		assertNull(none.getTrack());
		assertNull(none.getComment());

		// no comments yet: an empty list, not a failed share
		assertTrue(ShareFunctions.getShares(new JSONArray(
				"[{'flocation':'f','isdz':0,'createDate':'c','commentModels':[]}]")).get(0).getComment().isEmpty());
		// The failing share differs from the one above only by lacking "isdz" and commentModels,
		// and commentModels is optional, so isdz is required.
		assertThrows(JSONException.class, () -> ShareFunctions.getShares(new JSONArray(
				"[{'flocation':'f','createDate':'c'}]")));
	}

	@Test
	public void userProfilesKeepTheLabelsBeforeABadOneAndDefaultTheRest() throws JSONException {
		// The third label has no "image", and reading stops there. The two labels before it are
		// kept, and the fourth is dropped even though it is well formed.
		UserInfo user = new UserInfoBuilder().build(new JSONObject("{'id':'u1','loginName':'ann','genter':'f',"
				+ "'dicts':[{'dictid':1,'sign':'rock','image':'a'},{'dictid':2,'sign':'jazz','image':'b'},"
				+ "{'dictid':3,'sign':'bad'},{'dictid':4,'sign':'pop','image':'d'}]}"));
		assertEquals("ann", user.getName());
		assertEquals("f", user.getGender());
		// Nothing in the object sets a type or a subscription, and the builder gives 3 and "none".
		assertEquals(3, user.getUserType());
		assertEquals("none", user.getSubscription());
		assertEquals(2, user.getLabels().size());
		assertEquals("jazz", user.getLabels().get(1).getName());
		// With no "dicts" key the labels are null, not an empty list. The comment-shaped USER has
		// no loginName and throws.
		assertNull(new UserInfoBuilder().build(new JSONObject("{'id':'u1','loginName':'ann'}")).getLabels());
		assertThrows(JSONException.class, () -> new UserInfoBuilder().build(new JSONObject(USER)));

		// buildForFriends takes the profile from "userdetail" but the subscription from the outer
		// object, which wins over the inner "none".
		UserInfo friend = new UserInfoBuilder().buildForFriends(new JSONObject("{'subscription':'both',"
				+ "'userdetail':{'id':'u1','username':'Ann','subscription':'none'}}"));
		assertEquals("Ann", friend.getName());
		assertEquals("both", friend.getSubscription());
	}

	@Test
	public void smallBuildersFollowTheirOwnKeys() throws JSONException {
		LicenseBuilder licenseBuilder = new LicenseBuilder();
		// With root "lic_" every key is read with that prefix, so the bare "id" of 9 is ignored
		// and the id is 3.
		licenseBuilder.setRoot("lic_");
		License license = licenseBuilder.build(new JSONObject("{'lic_id':3,'lic_image':'i','lic_url':'u','id':9}"));
		assertEquals(3, license.getId());
		assertEquals("u", license.getUrl());

		// Reads from the nested "resource" object and takes "filename192" over "filename" for the
		// stream. The flag comes out 0 with no isshare here, unlike the 3 AlbumFunctions gives.
		Track track = new TrackBuilderResource().build(new JSONObject("{'resource':{'id':5,'songname':'S',"
				+ "'filename':'http://m/low.mp3','filename192':'http://m/192.mp3','songphoto':'p'}}"));
		assertEquals("http://m/192.mp3", track.getStream());
		assertEquals(0, track.getFlag());

		// The type string must match a MessageType name exactly: "reply" works and "REPLY" throws
		// IllegalArgumentException, the same exception Enum.valueOf gives. Detail stays a
		// JSONObject, and read starts at 0.
		PushMessage msg = new MessageBuilder().build(new JSONObject("{'id':'m1','type':'reply','from':" + USER
				+ ",'detail':{'text':'hello'},'date':1425200000000}"));
		assertEquals(MessageType.reply, msg.getType());
		assertEquals("Ann", msg.getFrom().getName());
		assertEquals("hello", msg.getContent().getString("text"));
		assertEquals(0, msg.getRead());
		assertThrows(IllegalArgumentException.class, () -> new MessageBuilder().build(new JSONObject(
				"{'id':'m1','type':'REPLY','from':" + USER + ",'detail':{},'date':1}")));

		// buildList keeps the array's order, so index 1 holds id 2. An empty array throws rather
		// than giving an empty list.
		assertEquals(2, JSONBuilder.buildList(new PlaylistBuilder(), new JSONArray(
				"[{'id':1,'name':'a','duration':3},{'id':2,'name':'b','duration':4}]")).get(1).getId());
		assertThrows(JSONException.class, () -> JSONBuilder.buildList(new PlaylistBuilder(), new JSONArray()));
	}

	@Test
	public void rssGivesOneTrackIdPerEnclosure() {
		// Each enclosure gives the value of its trackid, and a value that is not a number gives 0
		// in its place rather than being skipped. Input that does not parse, and null, both give
		// null.
		assertArrayEquals(new int[] { 12, 0, 34 }, RSSFunctions.getTracksIdFromRss("<rss><channel>"
				+ "<item><enclosure url=\"http://media-host.example/?trackid=12\"/></item>"
				+ "<item><enclosure url=\"http://media-host.example/?trackid=x\"/></item>"
				+ "<item><enclosure url=\"http://media-host.example/?trackid=34\"/></item></channel></rss>"));
		assertNull(RSSFunctions.getTracksIdFromRss("not xml"));
		assertNull(RSSFunctions.getTracksIdFromRss(null));
	}
}
