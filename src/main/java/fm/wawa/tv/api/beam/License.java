/*
 * Data holder for an id, an image and a url, each with a getter and setter; id reads 0 until set.
 */
package fm.wawa.tv.api.beam;

public class License {
	
	private int id;
	private String image;
	private String url;
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
}
