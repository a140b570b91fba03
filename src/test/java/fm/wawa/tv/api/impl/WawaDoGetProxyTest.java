/*
 * Wraps a recording Friends object with WawaDoGetProxy.factory and checks the two modes. While a
 * network is active, every call, return value and exception passes through to the wrapped object
 * unchanged. Once the ConnectivityManager shadow reports no active network, deleteFriend and
 * addFriend answer false and updateUserInfo a Result holding 1, all without reaching the object.
 * Profile still goes through, and a toast is shown.
 */
package fm.wawa.tv.api.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import fm.wawa.tv.api.beam.Result;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WawaDoGetProxyTest {

	interface Friends {
		boolean deleteFriend(String id);
		boolean addFriend(String id);
		Result updateUserInfo(String name);
		String profile(String id);
	}

	/**
	 * Records each call it receives as the method name and argument, so the test can tell which
	 * calls reached it.
	 */
	static class ServerFriends implements Friends {
		final List<String> calls = new ArrayList<String>();
		/**
		 * A single Result instance, so assertSame can prove the online call returns the wrapped
		 * object's own value.
		 */
		final Result result = new Result();

		/**
		 * List.add returns true, so while online these booleans come back true.
		 */
		public boolean deleteFriend(String id) { return calls.add("deleteFriend " + id); }

		public boolean addFriend(String id) { return calls.add("addFriend " + id); }

		public Result updateUserInfo(String name) { calls.add("updateUserInfo " + name); return result; }

		public String profile(String id) {
			calls.add("profile " + id);
			// Throws on an empty id, so the test can see how the proxy passes exceptions on.
			if (id.isEmpty()) {
				throw new IllegalArgumentException("no id");
			}
			return "profile of " + id;
		}
	}

	@Test
	public void passesCallsThroughOnlineAndAnswersTheFriendCallsItselfOffline() {
		ServerFriends server = new ServerFriends();
		Friends friends = (Friends) WawaDoGetProxy.factory(server);

		assertTrue(friends.deleteFriend("u1"));
		assertTrue(friends.addFriend("u1"));
		assertSame(server.result, friends.updateUserInfo("Ann"));
		assertEquals("profile of u1", friends.profile("u1"));
		assertEquals(4, server.calls.size());
		// the wrapped object's exception reaches the caller as it was thrown
		assertEquals("no id", assertThrows(IllegalArgumentException.class, () -> friends.profile("")).getMessage());

		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the app treat itself as offline from this point on.
		shadowOf(cm).setActiveNetworkInfo(null);
		server.calls.clear();
		assertFalse(friends.deleteFriend("u1"));
		assertFalse(friends.addFriend("u1"));
		// Offline, the proxy answers with its own Result holding 1 instead of calling the object.
		assertEquals(1, friends.updateUserInfo("Ann").getResult());
		assertEquals("profile of u2", friends.profile("u2"));
		// Only profile reached the wrapped object while offline.
		assertEquals(List.of("profile u2"), server.calls);
		// The toast is posted to the main looper, so it only shows up after idling.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("当前网络不可用，请检查网络设置。", ShadowToast.getTextOfLatestToast());
	}
}
