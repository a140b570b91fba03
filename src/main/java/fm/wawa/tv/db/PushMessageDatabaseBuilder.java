/*
 * Maps a PushMessage to and from a database row. deconstruct flattens the sender and content to
 * their toString text, the type to its value and the read flag to its own column. build parses
 * these back from the cursor's current row.
 */
package fm.wawa.tv.db;

import android.content.ContentValues;
import android.database.Cursor;

import fm.wawa.tv.api.beam.MessageType;
import fm.wawa.tv.api.beam.PushMessage;
import fm.wawa.tv.api.impl.UserInfoBuilder;
import fm.wawa.tv.util.JsonUtil;

import org.json.JSONException;

public class PushMessageDatabaseBuilder extends
		DatabaseBuilder<PushMessage> {
	private final static String MSG_ID = "msg_id";
	private final static String MSG_FROM = "msg_from";
	private final static String MSG_TYPE = "msg_type";
	private final static String MSG_TO = "msg_to";
	private final static String MSG_TIME = "msg_date";
	private final static String MSG_CONTENT = "msg_content";
	private final static String MSG_READ = "msg_read";

	@Override
	public PushMessage build(Cursor cursor) {
		// Column indexes are looked up by name on each call. A missing column gives -1, and
		// reading that index then fails.
		int from_index = cursor.getColumnIndex(MSG_FROM);
		int type_index = cursor.getColumnIndex(MSG_TYPE);
		int time_index = cursor.getColumnIndex(MSG_TIME);
		int content_index = cursor.getColumnIndex(MSG_CONTENT);
		int id_index = cursor.getColumnIndex(MSG_ID);
		int read_index = cursor.getColumnIndex(MSG_READ);
		PushMessage pushmessage = new PushMessage();
		// A JSON parse failure is only printed. The message is still returned, with fields set
		// before the failure filled in and later ones left unset.
		try {
			pushmessage.setId(cursor.getString(id_index));
			pushmessage.setFrom(new UserInfoBuilder()
					.buildForShare(JsonUtil.createJsonObject(cursor
							.getString(from_index))));
			// valueOf matches the enum constant name, while deconstruct stores
			// getType().getValue(), so the two texts must match for a row to round-trip. An
			// unknown name throws IllegalArgumentException, which this catch does not handle.
			pushmessage.setType(MessageType.valueOf(cursor
					.getString(type_index)));
			pushmessage.setTime(cursor.getLong(time_index));
			pushmessage.setContent(JsonUtil.createJsonObject(cursor
					.getString(content_index)));
			pushmessage.setRead(cursor.getInt(read_index));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return pushmessage;
	}

	@Override
	public ContentValues deconstruct(PushMessage obj) {
		ContentValues cv = new ContentValues();
		cv.put(MSG_ID, obj.getId());
		cv.put(MSG_TYPE, obj.getType().getValue());
		// The sender's toString text is what build later parses as JSON and passes to
		// buildForShare.
		cv.put(MSG_FROM, obj.getFrom().toString());
		cv.put(MSG_TIME, obj.getTime());
		cv.put(MSG_CONTENT, obj.getContent().toString());
		cv.put(MSG_READ, obj.getRead());
		return cv;
	}

}
