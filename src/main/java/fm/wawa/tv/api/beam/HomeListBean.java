/*
 * One home section from HttpUtils.getHomeListMessage: a title, an image and its tracks. Gson fills
 * all three, and each stays null when the answer lacks it.
 */
package fm.wawa.tv.api.beam;

import java.util.List;

public class HomeListBean {
	
	private String title;
	private String image;
	private List<Track> tracks;
	
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public List<Track> getTracks() {
		return tracks;
	}
	public void setTracks(List<Track> tracks) {
		this.tracks = tracks;
	}
}
