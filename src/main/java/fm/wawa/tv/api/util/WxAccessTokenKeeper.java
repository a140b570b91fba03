/*
 * Persists a token's openid, access token and expiry time in one SharedPreferences file. It can
 * also read them back into a new WXAccessToken or wipe that file. Null arguments make writes and
 * clears do nothing and make reads return null.
 */
package fm.wawa.tv.api.util;

import android.content.Context;
import android.content.SharedPreferences;

import fm.wawa.tv.api.beam.WXAccessToken;

public class WxAccessTokenKeeper {
	    private static final String PREFERENCES_NAME = "com_wexin_sdk_android";
	    
	    private static final String KEY_ACCESS_TOKEN = "access_token";  
	    private static final String KEY_EXPIRES_IN = "expires_in";  
	    private static final String KEY_UID = "openid";
	    
	    /** 
	     * 保存 WXAccessToken 到 SharedPreferences 
	     * @param context Activity 上下文环境 
	     * @param token   WXAccessToken 
	     */  
	    public static void writeAccessToken(Context context, WXAccessToken token) {  
	        if (null == context || null == token) {  
	            return;  
	        }  
	          
	        // Writes, reads and clears all open the same file name with the same mode, so they see
	        // the same stored values.
	        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);  
	        SharedPreferences.Editor editor = pref.edit();  
	        editor.putString(KEY_UID, token.getOpenid());
	        editor.putString(KEY_ACCESS_TOKEN, token.getAccess_token());  
	        // The expires_in key holds whatever getExpiresTime returns, stored as a long.
	        editor.putLong(KEY_EXPIRES_IN, token.getExpiresTime());  
	        // commit writes synchronously, so a read right after this returns the new values.
	        editor.commit();  
	    } 
	    
	    /** 
	     * 从 SharedPreferences 读取 WXAccessToken 信息 
	     * @param context Activity 上下文环境 
	     * @return 返回 Token 对象 
	     */  
	    public static WXAccessToken readAccessToken(Context context) {
	    	if (null == context) {  
	    		return null;  
	    	}  

	    	// A token is returned even when nothing was saved. Its fields then hold the getString
	    	// and getLong defaults, so callers must check the values rather than null.
	    	WXAccessToken token = new WXAccessToken();
	    	SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);  
	    	token.setOpenid(pref.getString(KEY_UID, ""));
	    	token.setAccess_token(pref.getString(KEY_ACCESS_TOKEN, ""));  
	    	token.setExpiresTime(pref.getLong(KEY_EXPIRES_IN, 0));  
	    	return token;  
	    }
	    
	    
	    
	    /** 
	     * 清空 SharedPreferences 中  WXAccessToken 信息。 
	     * @param context 应用程序上下文环境 
	     */  
	    public static void clear(Context context) {  
	        if (null == context) {  
	            return;  
	        }  
	          
	        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);  
	        SharedPreferences.Editor editor = pref.edit();  
	        // clear removes every key in this preferences file, not just the three token keys.
	        editor.clear();  
	        editor.commit();  
	    }  
}
