/*
 * Holds one advertisement's url, as Gson reads it from the ads answer in HttpUtils.
 */
package fm.wawa.tv.api.beam;

public class Ad {
	
	private String url;
	
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
}
