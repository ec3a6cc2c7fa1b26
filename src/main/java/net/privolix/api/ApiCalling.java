/*
 * Base for the API clients. It holds one process-wide uid and apikey in static fields, sends each
 * request through a fresh ClientHttpURLConnection, and turns JSON text into org.json arrays and
 * objects. When auth is requested and both credentials are set, they are appended to the URL as
 * query text, so callers pass a URL that already ends in "?" or "&".
 */
package net.privolix.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiCalling {
	/**
	 * uidを保持
	 */
	private static int uid =0;
	/**
	 * apikeyを保持
	 */
	private static String apikey = null;

	/**
	 * API用ドメイン サーバを変更する場合はここを修正すること
	 * The Java system property api.domain, when set, replaces it.
	 */
	private static String domain = System.getProperty("api.domain", "https://api.photo-service.example/");
	/**
	 * Replaced by each getHttpConnection call, so it only refers to the latest request.
	 */
	private ClientHttpURLConnection ht;

	public String getHttpConnection(String urlcode,String reqMethod ,boolean auth){
		ht = new ClientHttpURLConnection();
		// Credentials are added only when uid is non-zero and apikey is non-null; otherwise the
		// URL is sent unchanged.
		if(auth&&uid!=0&&apikey!=null){
		urlcode = urlcode + "uid=" + uid + "&apikey=" + apikey;
		}
		return ht.TryConnect(urlcode,reqMethod);
	}

	public String getHttpConnection(String urlcode,String reqMethod,boolean auth ,String parameter){
		ht = new ClientHttpURLConnection();
		// Stored on the connection and written as the request body when reqMethod is POST.
		ht.setParameter(parameter);
		if(auth&&uid!=0&&apikey!=null){
		urlcode = urlcode + "uid=" + uid + "&apikey=" + apikey;
		}
		return ht.TryConnect(urlcode,reqMethod);

	}

	public JSONArray setJsonArray(String str) throws JSONException{
		return new JSONArray(str);

	}
	public JSONObject setJsonObject(JSONArray jr) throws JSONException{
		// Re-parses the text of element 0, so that element must hold a JSON object.
		return new JSONObject(jr.get(0).toString());

	}
	public JSONObject setJsonObject(JSONArray jr,int i) throws JSONException{
		return new JSONObject(jr.get(i).toString());

	}
	/**
	 * uidを設定します
	 * @param uid 変更する数値
	 */
	public static final void setUid(int uid) {
		ApiCalling.uid = uid;
	}
	/**
	 * uidを返します
	 * @return uidの数値(int型)
	 */
	public static final int getUid() {
		return uid;
	}
	/**
	 * apikeyを設定します
	 * @param apikey 変更する文字列
	 */
	public static final void setApikey(String apikey) {
		ApiCalling.apikey = apikey;
	}
	/**
	 * apikeyを返します
	 * @return apikeyの文字列
	 */
	public static final String getApikey() {
		return apikey;
	}
	public static String getDomain(){
		return ApiCalling.domain;
	}
}
