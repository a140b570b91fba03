/*
 * Parses a JSON array of articles into an Article array of the same length, in array order, with
 * one shared ArticleBuilder; the first element that fails throws and no array is returned.
 */
package fm.wawa.tv.api.impl;

import fm.wawa.tv.api.beam.Article;

import org.json.JSONArray;
import org.json.JSONException;

public class ArticleFunctions {

	public static Article[] getArticles(JSONArray jsonArrayArticles) throws JSONException {

		int n = jsonArrayArticles.length();
		Article[] articles = new Article[n];

		ArticleBuilder articleBuilder = new ArticleBuilder();
		for (int i = 0; i < n; i++) {
			articles[i] = articleBuilder.build(jsonArrayArticles.getJSONObject(i));
		}

		return articles;
	}

}
