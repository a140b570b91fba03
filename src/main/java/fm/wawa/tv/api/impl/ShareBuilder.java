/*
 * Builds a Share from a feed entry. It sets the scalar fields with defaults, then a Track or
 * Article chosen by sourcetype, then the author, comments and praising users, each through its own
 * builder. Missing optional blocks leave those fields unset, while "flocation", "createDate" and
 * "isdz" are required.
 */
package fm.wawa.tv.api.impl;

import fm.wawa.tv.api.beam.Article;
import fm.wawa.tv.api.beam.Comment;
import fm.wawa.tv.api.beam.Share;
import fm.wawa.tv.api.beam.Track;
import fm.wawa.tv.api.beam.UserInfo;
import fm.wawa.tv.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareBuilder extends JSONBuilder<Share> {

	@Override
	public Share build(JSONObject jsonObject) throws JSONException {
		Share share = new Share();
		
		// 评论
		share.setRemarks(jsonObject.has("remarks") ? jsonObject.getString("remarks") : null);
		
		// 图片
		share.setFlocation(jsonObject.getString("flocation"));
		
		// 头像
		share.setFphoto(jsonObject.has("fphoto") ? jsonObject.getString("fphoto") : null);
		
		// 推荐时间
		long createDate = TimeUtils.timestampToMillis(jsonObject.getString("createDate"), System.currentTimeMillis());
		// The server's createDate string is converted by TimeUtils, with the current time passed
		// as its second argument.
		share.setCreateDate(createDate);
		
		// 类型：（0：单曲，2：文章）
		share.setSourcetype(jsonObject.has("sourcetype") ? jsonObject.getInt("sourcetype") : -1);
		
		// 被推荐数
		share.setClickcount(jsonObject.has("clickcount") ? jsonObject.getInt("clickcount") : -1);
		
		// A missing "isshare" gives -1 here, while TrackBuilder and ArticleBuilder default the
		// same key to 3.
		share.setIsshare(jsonObject.has("isshare") ? jsonObject.getInt("isshare") : -1);
		
		// 音频制作人, -1没有
		share.setFid(jsonObject.has("fid") ? jsonObject.getInt("fid") : -1);
		
		// 区域
		share.setArea(jsonObject.has("area") ? jsonObject.getString("area") : "");
		
		// 是否已赞
		share.setDZ(jsonObject.getInt("isdz") == 1);
		
		// 是否自赞
		share.setZY(jsonObject.has("iszy") && jsonObject.getInt("iszy") == 1);
		
		// A missing sourcetype becomes -1 and falls to the default branch, so such a share carries
		// neither a track nor an article.
		switch (share.getSourcetype()) {
		case 0:
			// 单曲
			TrackBuilder trackBuilder = new TrackBuilder();
			// The resource object is parsed with TrackBuilder, so it needs "id", "songname",
			// "filename" and "songphoto".
			if (jsonObject.has("resource")) {
				Track track = trackBuilder.build(jsonObject.getJSONObject("resource"));
				share.setTrack(track);
			}
			break;
		case 2:
			// 文章
			ArticleBuilder articleBuilder = new ArticleBuilder();
			// articleModel goes through ArticleBuilder and must hold its required keys, including
			// "zits" and "createDate".
			if (jsonObject.has("articleModel")) {
				Article article = articleBuilder.build(jsonObject.getJSONObject("articleModel"));
				share.setArticle(article);
			}
			break;
		default:
			break;
		}

		// 作者
		UserInfoBuilder userInfoBuilder = new UserInfoBuilder();
		// The author is read by buildForShare, so userdetail needs "id" and "username", not
		// "loginName".
		if (jsonObject.has("userdetail")) {
			UserInfo userInfo = userInfoBuilder.buildForShare(jsonObject.getJSONObject("userdetail"));
			share.setUserInfo(userInfo);
		}
		
		// 评论
		if (jsonObject.has("commentModels")) {
			// buildList throws on an empty array, so an empty commentModels gives an empty list.
			JSONArray comments = jsonObject.getJSONArray("commentModels");
			List<Comment> comment = comments.length() > 0 ? buildList(new CommentBuilder(), comments) : new ArrayList<Comment>();
			share.setComment(comment);
		}
		
		// 赞
		if (jsonObject.has("praiseModels")) {
			JSONArray praises = jsonObject.getJSONArray("praiseModels");
			List<UserInfo> users = new ArrayList<UserInfo>();
			// Each praise entry contributes only its nested "createUser"; a praise without one
			// throws and aborts the whole share.
			for(int i = 0; i < praises.length(); i++){
				JSONObject item = praises.getJSONObject(i);
				UserInfo u = new UserInfoBuilder().buildForShare(item.getJSONObject("createUser"));
				users.add(u);
			}
			share.setPraises(users);
		}
		
		return share;
	}

}
