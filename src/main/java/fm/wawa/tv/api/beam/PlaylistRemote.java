/*
 * Data holder for a remote playlist's id, name and duration, each with a getter and setter; the
 * ints read 0 until set.
 */
package fm.wawa.tv.api.beam;

public class PlaylistRemote {
	
	private int id;
	private String name;
	private int duration;
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getDuration() {
		return duration;
	}
	public void setDuration(int duration) {
		this.duration = duration;
	}
}
