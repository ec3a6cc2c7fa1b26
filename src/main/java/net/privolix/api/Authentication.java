/*
 * Drives account linking with the API. setAuth stores a uid and apikey both in this instance and
 * in the shared static fields, then setToken fetches the twitter and facebook token values into
 * instance fields. The register and cooperation methods POST those tokens, or tokens given as
 * arguments, and getUserInfo parses the reply into a map of user fields, refreshing the stored
 * credentials on the way. Each of them returns null when the reply is missing, unparsable or its
 * status is not true.
 */
package net.privolix.api;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Authentication extends ApiCalling {
	/**
	 * uidを保持
	 */
	private String uid = null;
	/**
	 * apikeyを保持
	 */
	private String apikey = null;
	/**
	 * twitterのidを保持
	 */
	private String idtwitter = null;
	/**
	 * twitterのtkを保持
	 */
	private String tk = null;
	/**
	 * twitterのtksを保持
	 */
	private String tks = null;
	/**
	 * facebookのidを保持
	 */
	private String fbid = null;
	/**
	 * facebookのtokenを保持
	 */
	private String ftk = null;



	/**
	 * uidとapikeyと設定します。
	 * 一度でも設定したら後で設定の必要はありません。
	 * @param uid 変更する文字列
	 * @param apikey 変更する文字列
	 * @return 変更されたかどうかを真偽値で返します
	 */
	public boolean setAuth(String uid,String apikey){
		boolean check = false;
		// Both must be non-null, and uid must parse as an int, or Integer.parseInt throws
		// NumberFormatException; the instance copies are kept so later calls can repeat setAuth.
		if(uid != null && apikey != null){
		this.uid = uid;
		this.apikey = apikey;
		setUid(Integer.parseInt(uid));
		setApikey(apikey);
		// True means the token fetch also worked; with a valid pair but a failed fetch the
		// credentials are still stored and false is returned.
		if(setToken()){
		check = true;
		}
		}
		return check;
	}
	/**
	 * twitter認証を行っている場合に使用し、uidとApikeyを持っている前提でトークンを自動取得します。
	 *
	 * @return 取得できたかどうかを真偽値で返します
	 * 取得できた場合true
	 */
	public boolean setToken(){
		boolean check = false;
		// The trailing "?" lets getHttpConnection append "uid=...&apikey=...".
		String url = getDomain() + "mytokens.php?";
		// auth is true, so the request goes to mytokens.php?uid=...&apikey=... built from the
		// static credentials.
		String list = getHttpConnection(url,"GET",true);
		try{
		if(list!=null){
		// Each JSON value is wrapped in brackets and taken back out as element 0; the expected
		// shape is {response:{status, user:{idtwitter, tk, tks, fbid, ftk}}}.
		JSONArray jsons = setJsonArray("[" + list + "]");
		 JSONArray res = setJsonArray("[" + setJsonObject(jsons).get("response").toString()+ "]");
		 JSONObject usr = new JSONObject(res.get(0).toString());

		 // Token fields change only when status is the text true; a missing key throws
		 // JSONException and the method returns false.
		 if(usr.get("status").toString().equals("true")){
			JSONArray usrObj = setJsonArray("[" + usr.get("user").toString() + "]");
			JSONObject userObj = new JSONObject(usrObj.get(0).toString());
			 idtwitter = userObj.get("idtwitter").toString();
			 tk = userObj.get("tk").toString();
			 tks = userObj.get("tks").toString();
			 fbid = userObj.get("fbid").toString();
			 ftk = userObj.get("ftk").toString();
			 check = true;
			}


		}
		}catch(NoClassDefFoundError	 e){
			check = false;
		} catch (JSONException e) {
			check = false;
		}
		return check;
	}

	public ParameterData RegisterTW(){
		String url = new StringBuilder(getDomain()).append("auth/twitternew.php").toString();
		// Sent as the POST body; auth is false here, so nothing is appended to the URL and it
		// needs no trailing question mark.
		String parameter = "c=thanks&tk=" + tk +
		"&tks=" + tks +
		"&idtwitter=" + idtwitter;
	ParameterData pardt = new ParameterData(getUserInfo(url,parameter,false));
	// ParameterData wraps the map in a one-element list, so a null result from getUserInfo shows
	// up as a null element 0 and becomes a null return.
	if(pardt.getParameters().get(0)==null){
		pardt = null;
	}
		return pardt;
	}
	public ParameterData CooperationTW(){
		String url = new StringBuilder(getDomain()).append("auth/twitteradd.php?").toString();
		String parameter = "c=thanks&tk=" + tk +
		"&tks=" + tks +
		"&idtwitter=" + idtwitter;
		ParameterData pardt = new ParameterData(getUserInfo(url,parameter,true));
		if(pardt.getParameters().get(0)==null){
			pardt = null;
		}
		return pardt;
	}
	public ParameterData CooperationTW(String _tk,String _tks,String _idtwitter){
		String url = new StringBuilder(getDomain()).append("auth/twitteradd.php?").toString();
		String parameter = "c=thanks&tk=" + _tk +
		"&tks=" + _tks +
		"&idtwitter=" + _idtwitter;
		ParameterData pardt = new ParameterData(getUserInfo(url,parameter,true));
		if(pardt.getParameters().get(0)!=null){
			// Repeats setAuth with the instance values set during getUserInfo, which fetches the
			// linked tokens again through setToken.
			this.setAuth(uid,apikey);

		}else{
			pardt = null;
		}
		return pardt;
	}

	public ParameterData RegisterFB(){
		String url = new StringBuilder(getDomain()).append("auth/fbnew.php").toString();
		String parameter = "status_message=thanks&fbid=" + fbid
				+ "&ftk=" + ftk;
		ParameterData pardt = new ParameterData(getUserInfo(url,parameter,false));
		if(pardt.getParameters().get(0)==null){
			pardt = null;
		}
		return pardt;
	}
	public ParameterData CooperationFB(){
		String url = new StringBuilder(getDomain()).append("auth/fbadd.php?").toString();
		 String parameter = "fbid=" + fbid
				+ "&ftk=" + ftk;
		ParameterData pardt = new ParameterData(getUserInfo(url,parameter,true));
		if(pardt.getParameters().get(0)==null){
			pardt = null;
		}
		return pardt;
	}
	public ParameterData CooperationFB(String _fbid,String _ftk){
		String url = new StringBuilder(getDomain()).append("auth/fbadd.php?").toString();
		String parameter = "status_message=thanks&fbid=" + _fbid
				+ "&ftk=" + _ftk;
		ParameterData pardt = null;
		try{
		 // getUserInfo parses uid with Integer.parseInt and does not catch NumberFormatException;
		 // here a non-numeric uid makes the method return null.
		 pardt = new ParameterData(getUserInfo(url,parameter,true));
		}catch(NumberFormatException e){
			return pardt;
		}
		if(pardt.getParameters().get(0)!=null){
			setAuth(uid,apikey);
		}else{
			pardt = null;
		}
		return pardt;
	}

	private Map<String, String> getUserInfo(String url,String parameter ,boolean auth){
		String list = getHttpConnection(url,"POST",auth,parameter);
		try{
		if(list!=null){
		JSONArray jsons = setJsonArray("[" + list + "]");
		 JSONArray res = setJsonArray("[" + setJsonObject(jsons).get("response").toString() + "]");
		 JSONObject usr = new JSONObject(res.get(0).toString());
		 // The static uid and apikey are overwritten from the response before status is checked,
		 // so a reply with status false still replaces them.
		 setUid(Integer.parseInt(usr.get("uid").toString()));
		 setApikey(usr.get("apikey").toString());
		if(usr.get("status").toString().equals("true")){
		 Map<String,String> map = new HashMap<String , String>();

		 // Entries 0 and 1 are read from the response object; entries 2 to 13 come from its nested
		 // user object.
		 String usrdt[] = {
				 // 0         1       2              3           4              5
		"uid", "apikey", "screenname" , "username" , "description", "profile",
		//6              7                 8                9              10
		"countkawaii" , "countcomment" ,  "countreaction"   , "followscount" , "followerscount",
		//11    12       13
		"level", "point" , "created"	};

		 JSONArray usrObj = setJsonArray("[" + usr.get("user").toString() + "]");
		 JSONObject userObj = new JSONObject(usrObj.get(0).toString());
		 map.put(usrdt[0],usr.get(usrdt[0]).toString());
		 map.put(usrdt[1],usr.get(usrdt[1]).toString());
			for (int j = 2; j < usrdt.length; j++) {
				map.put(usrdt[j],userObj.get(usrdt[j]).toString());
			}
			// Also stores the instance copies and calls setToken; the boolean it returns is not
			// used.
			setAuth(usr.get(usrdt[0]).toString(),usr.get(usrdt[1]).toString());
			return map;
		}
		}
		}catch(JSONException e){
		} catch (NullPointerException e) {
		}
		// A null body, a status other than true, a missing key or a null value all end here.
		return null;

	}

	/**
	 * メンバ変数 idtwitter を取得
	 * @return 変数 idtwitter
	 */
	public String getIdtwitter() {
		return idtwitter;
	}
	/**
	 * メンバ変数 tk を取得
	 * @return 変数 tk
	 */
	public String getTk() {
		return tk;
	}
	/**
	 * メンバ変数 tks を取得
	 * @return 変数 tks
	 */
	public String getTks() {
		return tks;
	}
	/**
	 * メンバ変数 fbid を取得
	 * @return 変数 fbid
	 */
	public String getFbid() {
		return fbid;
	}
	/**
	 * メンバ変数 ftk を取得
	 * @return 変数 ftk
	 */
	public String getFtk() {
		return ftk;
	}

}
