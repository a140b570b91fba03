/*
 * Profile data for one user, with a getter and setter per field. toString writes a short JSON
 * object instead of the usual object text. The id is a String here, unlike the int ids of the
 * other holders. result and message are also both Strings, not the int and String pair of Result.
 */
package fm.wawa.tv.api.beam;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
	
	private String id;
	private String name;
	private String word;
	private String gender;
	private int userType;
	private String result;
	private String message;
	private String pimg;
	private String addr;
	private String emotion;
	private String constellation;
	private String age;
	private String sign;
	private String subscription;
	/**
	 * Stored as given and not copied; null until set.
	 */
	private ArrayList<UserLabel> labels;
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getWord() {
		return word;
	}
	public void setWord(String word) {
		this.word = word;
	}
	public String getGender() {
		return gender;
	}
	public void setGender(String gender) {
		this.gender = gender;
	}
	public int getUserType() {
		return userType;
	}
	public void setUserType(int userType) {
		this.userType = userType;
	}
	public String getResult() {
		return result;
	}
	public void setResult(String result) {
		this.result = result;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public String getPimg() {
		return pimg;
	}
	public void setPimg(String pimg) {
		this.pimg = pimg;
	}
	public String getAddr() {
		return addr;
	}
	public void setAddr(String addr) {
		this.addr = addr;
	}
	public String getEmotion() {
		return emotion;
	}
	public void setEmotion(String emotion) {
		this.emotion = emotion;
	}
	public String getConstellation() {
		return constellation;
	}
	public void setConstellation(String constellation) {
		this.constellation = constellation;
	}
	public String getAge() {
		return age;
	}
	public void setAge(String age) {
		this.age = age;
	}
	public String getSign() {
		return sign;
	}
	public void setSign(String sign) {
		this.sign = sign;
	}
	public String getSubscription() {
		return subscription;
	}
	public void setSubscription(String subscription) {
		this.subscription = subscription;
	}
	public ArrayList<UserLabel> getLabels() {
		return labels;
	}
	public void setLabels(ArrayList<UserLabel> labels) {
		this.labels = labels;
	}
	/**
	 * The compact JSON shape UserInfoBuilder.buildForShare reads back: id, username, genter, pimg.
	 */
	@Override
	public String toString() {
		// Only four fields go out, and the rest, labels included, are dropped. org.json's put
		// removes the key for a null value, so a user with no pimg yields an object with no pimg
		// key.
		JSONObject json = new JSONObject();
		try {
			json.put("id", id);
			json.put("username", name);
			// Keys differ from the field names: name goes out as username and gender as genter,
			// and readers must match these keys.
			json.put("genter", gender);
			json.put("pimg", pimg);
		} catch (JSONException e) {
			// A JSONException is only printed, and the keys written before it are still returned.
			e.printStackTrace();
		}
		return json.toString();
	}
}
