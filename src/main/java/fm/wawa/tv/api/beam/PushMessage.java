/*
 * Data holder for one pushed message: its sender, its type, a raw JSONObject content, and its time
 * and read values. The content stays an org.json object, so callers read its keys themselves. time
 * is a long and read is an int, and both are 0 until set.
 */
package fm.wawa.tv.api.beam;

import org.json.JSONObject;

public class PushMessage {
	
	private String id;
	private MessageType type;
	private UserInfo from;
	private JSONObject content;
	private long time;
	private int read;
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public MessageType getType() {
		return type;
	}
	public void setType(MessageType type) {
		this.type = type;
	}
	public UserInfo getFrom() {
		return from;
	}
	public void setFrom(UserInfo from) {
		this.from = from;
	}
	public JSONObject getContent() {
		return content;
	}
	public void setContent(JSONObject content) {
		this.content = content;
	}
	public long getTime() {
		return time;
	}
	public void setTime(long time) {
		this.time = time;
	}
	public int getRead() {
		return read;
	}
	public void setRead(int read) {
		this.read = read;
	}
}
