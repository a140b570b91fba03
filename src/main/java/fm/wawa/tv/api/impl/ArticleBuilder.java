/*
 * Maps one article JSON object onto an Article. The id, title, image, "zits" hits, articleUrl and
 * createDate are required, and the other fields fall back to defaults.
 */
package fm.wawa.tv.api.impl;

import fm.wawa.tv.api.beam.Article;

import org.json.JSONException;
import org.json.JSONObject;

public class ArticleBuilder extends JSONBuilder<Article> {

	@Override
	public Article build(JSONObject jsonObject) throws JSONException {

		Article article = new Article();

		article.setId(jsonObject.getInt("id"));
		article.setTitle(jsonObject.getString("title"));
		article.setImage(jsonObject.getString("image"));
		article.setHits(jsonObject.getInt("zits"));
		article.setArticleUrl(jsonObject.getString("articleUrl"));
		article.setDescription(jsonObject.has("description") ? jsonObject.getString("description") : "");
		// A missing "result" gives a total count of 2, and a missing "isshare" gives a flag of 3,
		// the same flag default TrackBuilder uses.
		article.setTotalCount(jsonObject.has("result") ? jsonObject.getInt("result") : 2);
		article.setFlag(jsonObject.has("isshare") ? jsonObject.getInt("isshare") : 3);
		// Liked only when "isdz" is present and equal to 1; any other number or a missing key
		// gives false.
		article.setDz(jsonObject.has("isdz") && jsonObject.getInt("isdz") == 1);

		article.setCreateDate(jsonObject.getString("createDate"));

		return article;
	}
}
