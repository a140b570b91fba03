/*
 * Builds a PushMessage from a push JSON object. The sender goes through
 * UserInfoBuilder.buildForShare, the raw "detail" object is kept as the content, and the long
 * "date" becomes the time.
 */
package fm.wawa.tv.api.impl;

import fm.wawa.tv.api.beam.MessageType;
import fm.wawa.tv.api.beam.PushMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageBuilder extends JSONBuilder<PushMessage> {
	@Override
	public PushMessage build(JSONObject jsonObject) throws JSONException {
		PushMessage msg = new PushMessage();
		msg.setId(jsonObject.getString("id"));
		msg.setType(MessageType.valueOf(jsonObject.getString("type")));
		msg.setFrom(new UserInfoBuilder().buildForShare(jsonObject.getJSONObject("from")));
		msg.setContent(jsonObject.getJSONObject("detail"));
		msg.setTime(jsonObject.getLong("date"));
		// Each newly parsed message starts as unread, with a read value of 0.
		msg.setRead(0);
		return msg;
	}
}
