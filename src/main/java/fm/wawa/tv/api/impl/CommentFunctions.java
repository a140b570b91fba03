/*
 * Converts a JSON array of comments into a Comment array of equal length, order kept, with one
 * CommentBuilder; an empty array gives an empty array rather than an error.
 */
package fm.wawa.tv.api.impl;

import fm.wawa.tv.api.beam.Comment;

import org.json.JSONArray;
import org.json.JSONException;

public class CommentFunctions {

	public static Comment[] getComments(JSONArray jsonArrayComments) throws JSONException {

		int n = jsonArrayComments.length();
		Comment[] comments = new Comment[n];

		CommentBuilder commentBuilder = new CommentBuilder();
		for (int i = 0; i < n; i++) {
			comments[i] = commentBuilder.build(jsonArrayComments.getJSONObject(i));
		}

		return comments;
	}

}
