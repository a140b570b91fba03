/*
 * Message categories; each constant holds a string value spelled the same as its name, read
 * through getValue.
 */
package fm.wawa.tv.api.beam;

public enum MessageType {
	comment("comment"),
	reply("reply"),
	praise("praise"),
	newfriend("newfriend"),
	cms("cms"),
	notify("notify"),
	magazine("magazine"),
	update("update"),
	articleshare("articleshare"),
	musicshare("musicshare"),
	;

	private String value;
	
	MessageType(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
