/*
 * Holds the image url that Gson reads from the answer of HttpUtils.getErWeiMaMsg.
 */
package fm.wawa.tv.api.beam;

public class ExitErWeiMaBean {
	
	private String image;
	
	public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = image;
	}
}
