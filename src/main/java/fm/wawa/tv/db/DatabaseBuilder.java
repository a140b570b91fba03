/*
 * Converts one type to ContentValues for storage and rebuilds it from a Cursor row.
 */
package fm.wawa.tv.db;

import android.content.ContentValues;
import android.database.Cursor;

public abstract class DatabaseBuilder<T> {

	public abstract ContentValues deconstruct(T t);

	public abstract T build(Cursor cursor);

}
