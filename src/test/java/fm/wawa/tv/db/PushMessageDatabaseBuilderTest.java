/*
 * Checks that PushMessageDatabaseBuilder's deconstruct and build undo each other. A message parsed
 * by MessageBuilder, with its read flag set, becomes ContentValues, is loaded as one row of a
 * MatrixCursor and is rebuilt. The id, type, sender fields, time, detail JSON and read flag must
 * all survive.
 */
package fm.wawa.tv.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.MatrixCursor;

import fm.wawa.tv.api.beam.PushMessage;
import fm.wawa.tv.api.impl.MessageBuilder;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushMessageDatabaseBuilderTest {

	@Test
	public void aMessageSurvivesItsRow() throws Exception {
		PushMessage msg = new MessageBuilder().build(new JSONObject("{'id':'m1','type':'musicshare','from':"
				+ "{'id':'u1','username':'Ann','genter':'f','pimg':'http://m/u1.jpg'},'detail':{'text':'hello','n':2},"
				+ "'date':1425200000000}"));
		// MessageBuilder gives 0, so setting 1 shows that the flag is stored and not just
		// defaulted.
		msg.setRead(1);

		PushMessageDatabaseBuilder builder = new PushMessageDatabaseBuilder();
		ContentValues row = builder.deconstruct(msg);
		// The columns deconstruct writes become the cursor's columns, in the same order as their
		// values, so the test needs no column names.
		String[] columns = row.keySet().toArray(new String[0]);
		Object[] values = new Object[columns.length];
		for (int i = 0; i < columns.length; i++) {
			values[i] = row.get(columns[i]);
		}
		MatrixCursor cursor = new MatrixCursor(columns);
		cursor.addRow(values);
		// build reads the current row, so the cursor has to be moved onto it first.
		assertTrue(cursor.moveToFirst());

		PushMessage back = builder.build(cursor);
		assertEquals("m1", back.getId());
		assertEquals(msg.getType(), back.getType());
		assertEquals("u1", back.getFrom().getId());
		assertEquals("Ann", back.getFrom().getName());
		assertEquals("f", back.getFrom().getGender());
		assertEquals("http://m/u1.jpg", back.getFrom().getPimg());
		assertEquals(1425200000000L, back.getTime());
		assertEquals("hello", back.getContent().getString("text"));
		assertEquals(2, back.getContent().getInt("n"));
		assertEquals(1, back.getRead());
	}
}
