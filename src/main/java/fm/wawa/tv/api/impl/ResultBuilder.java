/*
 * Reads a server reply's integer "result" code and "message" text into a Result; both keys are
 * required, so a reply lacking either throws JSONException.
 */
package fm.wawa.tv.api.impl;

import fm.wawa.tv.api.beam.Result;

import org.json.JSONException;
import org.json.JSONObject;

public class ResultBuilder extends JSONBuilder<Result> {

	@Override
	public Result build(JSONObject jsonObject) throws JSONException {
		Result result = new Result();
		result.setResult(jsonObject.getInt("result"));
		result.setMessage(jsonObject.getString("message"));
		return result;
	}

}
