/*
 * Builds a Comment whose author comes from "createUser" and, for replies, whose replied-to user
 * comes from "replyUser". Both go through UserInfoBuilder.buildForShare, so each needs "id" and
 * "username".
 */
package fm.wawa.tv.api.impl;

import fm.wawa.tv.api.beam.Comment;
import fm.wawa.tv.api.beam.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentBuilder extends JSONBuilder<Comment> {

	@Override
	public Comment build(JSONObject jsonObject) throws JSONException {
		Comment comment = new Comment();
		comment.setId(jsonObject.getInt("id"));
		comment.setContentId(jsonObject.getInt("contentId"));
		comment.setContent(jsonObject.getString("content"));
		comment.setCreateDate(jsonObject.getString("createDate"));
		comment.setType(jsonObject.getInt("type"));
		
		UserInfoBuilder userInfoBuilder = new UserInfoBuilder();
		// "createUser" is read before the type check, so every comment, reply or not, must carry
		// it or JSONException is thrown.
		UserInfo userInfo = userInfoBuilder.buildForShare(jsonObject.getJSONObject("createUser"));
		// type 2 is a reply and carries the replied-to user
		if(comment.getType() == 2){
			UserInfo replyUserInfo = userInfoBuilder.buildForShare(jsonObject.getJSONObject("replyUser"));
			comment.setReplyUserInfo(replyUserInfo);
		}
		comment.setUserInfo(userInfo);
		
		return comment;
	}
}
