/*
 * Mutable bean holding an openid, an access token string and a long expiry value behind plain
 * accessors.
 */
package fm.wawa.tv.api.beam;

public class WXAccessToken {
	
	private String openid;
	private String access_token;
	/**
	 * Its unit is not fixed here, and nothing in this class checks it against the clock.
	 */
	private long expiresTime;
	
	public String getOpenid() {
		return openid;
	}
	public void setOpenid(String openid) {
		this.openid = openid;
	}
	public String getAccess_token() {
		return access_token;
	}
	public void setAccess_token(String access_token) {
		this.access_token = access_token;
	}
	public long getExpiresTime() {
		return expiresTime;
	}
	public void setExpiresTime(long expiresTime) {
		this.expiresTime = expiresTime;
	}
}
