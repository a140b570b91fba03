/*
 * Carries the server's latest version id as text, which VersionManager parses as an int.
 */
package fm.wawa.tv.update;

public class Version {
	
	private String id;
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
}
