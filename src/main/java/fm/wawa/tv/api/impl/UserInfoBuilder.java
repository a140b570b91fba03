/*
 * Builds UserInfo from the several user JSON shapes the server returns. build reads full profiles
 * keyed by "loginName" and attaches labels. buildForShare reads the compact "username" form found
 * in shares, comments and messages, and the buildForFriends, buildForFollower and
 * buildForAllFriends methods handle friend and follower lists. Absent optional keys become "",
 * subscription becomes "none", and "id" plus a name key are required in every method.
 */
package fm.wawa.tv.api.impl;

import fm.wawa.tv.api.beam.UserInfo;
import fm.wawa.tv.api.beam.UserLabel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoBuilder extends JSONBuilder<UserInfo> {

	@Override
	public UserInfo build(JSONObject jsonObject) throws JSONException {
		
		UserInfo user = new UserInfo();
		user.setId(jsonObject.getString("id"));
		user.setWord(jsonObject.has("word") ? jsonObject.getString("word") : "");
		user.setName(jsonObject.getString("loginName"));
		user.setGender(jsonObject.has("genter") ? jsonObject.getString("genter") : "");
		// A missing userType becomes 3; in every method of this builder the gender is read from
		// the key "genter".
		user.setUserType(jsonObject.has("userType") ? jsonObject.getInt("userType") : 3);
		user.setResult(jsonObject.has("result") ? jsonObject.getString("result") : "");
		user.setMessage(jsonObject.has("message") ? jsonObject.getString("message") : "");
		
		/**用户头像*/
		user.setPimg(jsonObject.has("pimg") ? jsonObject.getString("pimg") : "");
		/**地区*/
		user.setAddr(jsonObject.has("area") ? jsonObject.getString("area") : "");
		/**情感*/
		user.setEmotion(jsonObject.has("emotion") ? jsonObject.getString("emotion") : "");
		/**星座*/
		user.setConstellation(jsonObject.has("constellation") ? jsonObject.getString("constellation") : "");
		/**年龄*/
		user.setAge(jsonObject.has("age") ? jsonObject.getString("age") : "");
		/**签名*/
		user.setSign(jsonObject.has("sign") ? jsonObject.getString("sign") : "");
		/**关注状态, 默认无关注(none)*/
		user.setSubscription(jsonObject.has("subscription") ? jsonObject.getString("subscription") : "none");
		
		/**用户标签**/
		if(jsonObject.has("dicts")){
			// setLabels is called only when "dicts" exists; without it the labels are not touched.
			ArrayList<UserLabel>labels = build(jsonObject.getJSONArray("dicts"));
			user.setLabels(labels);
		}
		
		return user;
	}
	
	/**
	 * Overload of build for label arrays. Each element goes through UserLabelBuilder, and a
	 * JSONException is printed and swallowed, so the labels parsed before the bad element are
	 * returned and the profile still builds. For example, if the third of five entries fails, two
	 * labels come back.
	 */
	private ArrayList<UserLabel> build(JSONArray arr){
		ArrayList<UserLabel> labels = new ArrayList<UserLabel>();
		
		UserLabelBuilder builder = new UserLabelBuilder();
		try {
			for (int i = 0; i < arr.length(); i++) {
				labels.add(builder.build(arr.getJSONObject(i)));
			}
		} catch (JSONException e) {			
			e.printStackTrace();
		}
		return labels;
	}

	/**
	 * Compact form that sets only the id, "username", gender and photo; the other profile fields
	 * stay unset.
	 */
	public UserInfo buildForShare(JSONObject jsonObject) throws JSONException {
		
		UserInfo user = new UserInfo();
		user.setId(jsonObject.getString("id"));
		user.setName(jsonObject.getString("username"));
		user.setGender(jsonObject.has("genter") ? jsonObject.getString("genter") : "");
		user.setPimg(jsonObject.has("pimg") ? jsonObject.getString("pimg") : "");
		return user;
	}

	/**
	 * Expects a wrapper object: the profile comes from its "userdetail", but "subscription" is
	 * read from the wrapper itself, so a subscription inside userdetail is ignored.
	 */
	public UserInfo buildForFriends(JSONObject json) throws JSONException {
		
		JSONObject jsonObject = json.getJSONObject("userdetail");
		
		UserInfo user = new UserInfo();
		user.setId(jsonObject.getString("id"));
		user.setName(jsonObject.getString("username"));
		user.setGender(jsonObject.has("genter") ? jsonObject.getString("genter") : "");
		user.setPimg(jsonObject.has("pimg") ? jsonObject.getString("pimg") : "");
		user.setSign(jsonObject.has("sign") ? jsonObject.getString("sign") : "");
		/**地区*/
		user.setAddr(jsonObject.has("area") ? jsonObject.getString("area") : "");
		/**情感*/
		user.setEmotion(jsonObject.has("emotion") ? jsonObject.getString("emotion") : "");
		/**星座*/
		user.setConstellation(jsonObject.has("constellation") ? jsonObject.getString("constellation") : "");
		/**年龄*/
		user.setAge(jsonObject.has("age") ? jsonObject.getString("age") : "");
		/**关注状态, 默认无关注(none)*/
		user.setSubscription(json.has("subscription") ? json.getString("subscription") : "none");
		return user;
	}
	
	/**
	 * Same four fields as buildForShare, but the name comes from "loginName".
	 */
	public UserInfo buildForFollower(JSONObject jsonObject) throws JSONException {
		UserInfo user = new UserInfo();
		user.setId(jsonObject.getString("id"));
		user.setName(jsonObject.getString("loginName"));
		user.setGender(jsonObject.has("genter") ? jsonObject.getString("genter") : "");
		user.setPimg(jsonObject.has("pimg") ? jsonObject.getString("pimg") : "");
		return user;
	}
	
	/**
	 * Flat counterpart of buildForFriends: the same fields, including subscription, are read
	 * directly from the given object, and the name comes from "loginName".
	 */
	public UserInfo buildForAllFriends(JSONObject jsonObject) throws JSONException {
		
		UserInfo user = new UserInfo();
		user.setId(jsonObject.getString("id"));
		user.setName(jsonObject.getString("loginName"));
		user.setGender(jsonObject.has("genter") ? jsonObject.getString("genter") : "");
		user.setPimg(jsonObject.has("pimg") ? jsonObject.getString("pimg") : "");
		user.setSign(jsonObject.has("sign") ? jsonObject.getString("sign") : "");
		/**地区*/
		user.setAddr(jsonObject.has("area") ? jsonObject.getString("area") : "");
		/**情感*/
		user.setEmotion(jsonObject.has("emotion") ? jsonObject.getString("emotion") : "");
		/**星座*/
		user.setConstellation(jsonObject.has("constellation") ? jsonObject.getString("constellation") : "");
		/**年龄*/
		user.setAge(jsonObject.has("age") ? jsonObject.getString("age") : "");
		/**关注状态, 默认无关注(none)*/
		user.setSubscription(jsonObject.has("subscription") ? jsonObject.getString("subscription") : "none");
		return user;
	}
}
