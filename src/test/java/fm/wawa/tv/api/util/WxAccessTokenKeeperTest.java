/*
 * Writes a WXAccessToken through WxAccessTokenKeeper with the application context and reads it
 * back with the openid, access token and expiry time unchanged. After clear, a read gives a token
 * with empty strings and an expiry of 0 rather than null.
 */
package fm.wawa.tv.api.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import fm.wawa.tv.api.beam.WXAccessToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WxAccessTokenKeeperTest {

	@Test
	public void aWrittenTokenIsReadBackUntilCleared() {
		Context context = RuntimeEnvironment.getApplication();
		WXAccessToken token = new WXAccessToken();
		token.setOpenid("o1");
		token.setAccess_token("t1");
		token.setExpiresTime(1425200000000L);
		WxAccessTokenKeeper.writeAccessToken(context, token);

		WXAccessToken read = WxAccessTokenKeeper.readAccessToken(context);
		assertEquals("o1", read.getOpenid());
		assertEquals("t1", read.getAccess_token());
		assertEquals(1425200000000L, read.getExpiresTime());

		WxAccessTokenKeeper.clear(context);
		read = WxAccessTokenKeeper.readAccessToken(context);
		assertEquals("", read.getOpenid());
		assertEquals("", read.getAccess_token());
		assertEquals(0, read.getExpiresTime());
	}
}
