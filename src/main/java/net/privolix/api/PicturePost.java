/*
 * Wraps server endpoints under getDomain() for posting pictures, Facebook sign-in, comments,
 * reports, profile edits, following, blocking and deletion. Most methods build a form string or a
 * GET query, send it through the inherited getHttpConnection, and wrap the reply text in brackets
 * so a single JSON object parses as a one-element array. The "response" object is then taken from
 * it and its "status" is tested against the text "true". photoservice, PostReport, PostComment and
 * EditProfile turn that into a boolean, the id-taking methods echo the id or -1, and fbnew copies
 * user fields into a ParameterData. PostKawaii2 instead streams a file over its own
 * HttpURLConnection.
 */
package net.privolix.api;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PicturePost extends ApiCalling{
	/**
	 * String.valueOf turns a null argument into the text "null", so a null location, profile, UID
	 * or comment is sent as that word rather than failing. The checked exception is rewrapped as
	 * unchecked; every Java platform must support UTF-8, so it is not expected to occur.
	 */
	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
	public boolean PicturePost(String comment, boolean fb, boolean tw,File file) {
		 DefaultHttpClient httpClient = new DefaultHttpClient();
		 String urlcode = getDomain() + "newkawaii.php";
		 HttpPost post = new HttpPost(urlcode);
		 MultipartEntity entity = new MultipartEntity();
		 entity.addPart("name", new FileBody(file));
		 post.setEntity(entity);
		 String url = getDomain() + "photoservice.php?";
		 return true;
	}
	/**
	 * Posts UID and TOKEN as fbid and ftk and returns null if any JSON step throws; otherwise it
	 * returns a ParameterData whose list holds one map when status is "true" and is empty when it
	 * is not.
	 */
	public ParameterData fbnew(String UID,String TOKEN){
		List<Map<String, String>> id = new ArrayList<Map<String, String>>();
		String parameter = "fbid=" + encodeParam(UID) + "&ftk=" + encodeParam(TOKEN);
		String url = getDomain() + "auth/fbnew.php?";
		ParameterData data = null;
		 // These keys are read from the reply's "user" object and stored under the same names in
		 // the map.
		 String[] entry = {"uid","apikey"};
		 String list =getHttpConnection(url,"POST",false,parameter);

		 try {
		      JSONArray jsonArray = setJsonArray("[" + list + "]");
		      // The "response" value is turned back into text and wrapped in brackets again, so
		      // the same setJsonArray and setJsonObject pair can read the nested object.
		      JSONArray responseArray=setJsonArray("[" +setJsonObject(jsonArray).get("response").toString()+"]");
		      JSONObject resob=setJsonObject(responseArray);
		      if(resob.get("status").toString().equals("true")){
		    	  JSONArray userArray=setJsonArray("[" +setJsonObject(responseArray).get("user").toString()+"]");
		    	  JSONObject userob=setJsonObject(userArray);
		    	  Map<String, String> map = new HashMap<String, String>();
					for (int i = 0; i < entry.length; i++) {
						// JSONObject.get throws JSONException for a missing key, so a user object
						// lacking "uid" or "apikey" makes the method return null and drops the
						// partial map.
						map.put(entry[i], userob.get(entry[i]).toString());
					}
					id.add(map);
		      }
		 } catch (JSONException e) {
		        return data;
		 }
		 data = new ParameterData(id);
		 return data;
	}
	public boolean PostKawaii(){
		return true;
	}
	/**
	 * Returns false when a URL or I/O exception stops the upload; the reply itself is not checked.
	 */
	public boolean PostKawaii2(File file){
		String urlcode = getDomain() + "files/filereceiver.php";
		HttpURLConnection urlconn = null;
		  try {
		   URL url = new URL(urlcode);
		   urlconn = (HttpURLConnection) url.openConnection();
		   // setDoOutput must be set before connect and getOutputStream, or the connection cannot
		   // carry a request body.
		   urlconn.setRequestMethod("POST");
		   urlconn.setRequestProperty("Accept-Language","ja;q=0.7,en;q=0.3");
		   urlconn.setDoOutput(true);
		   urlconn.connect();

		   OutputStream out = urlconn.getOutputStream();
		   // The file bytes follow "file=" URL-encoded byte by byte, so '&', '=', '%' and '+' in them
		   // reach the server as they are.
		   String s = "c=thanks&file=";
		   byte[] sBuffer = s.getBytes("UTF-8");
		   out.write(sBuffer);
		   System.out.println("EEEEEEEEEEEE");

		   InputStream in = new FileInputStream(file);
		   System.out.println("EEEEEEEEEEEE");
		   // The file is sent in chunks of up to 1024 bytes; ret holds how many bytes this read
		   // filled.
		   byte[] bytes = new byte[1024]; 
		   System.out.println("EEEEEEEEEEEE");
		   for(;;){
		    int ret = in.read(bytes);
		    // read() signals end of stream with -1
		    if(ret==-1){
		     break;
		    }
		    // ISO-8859-1 maps each byte 0 to 255 to exactly one char and back, so encoding with it
		    // works byte by byte. A space byte becomes "+", a byte 0xFF becomes "%FF", and letters
		    // and digits pass unchanged. Because each byte is handled on its own, the 1024-byte
		    // chunk boundaries do not change the output.
		    out.write(URLEncoder.encode(new String(bytes, 0, ret, "ISO-8859-1"), "ISO-8859-1").getBytes("ISO-8859-1"));
		   }
		   in.close();

		   out.flush();
		   System.out.println("EEEEEEEEEEEE");
		   out.close();

		   BufferedReader reader;

		   // Reading the input stream to its end waits for the server's whole reply; the lines are
		   // read and discarded.
		   reader = new BufferedReader(
		     new InputStreamReader(urlconn.getInputStream()));

		   for (;;) {
		    String line = reader.readLine();
		    if (line == null) {
		     break;
		    }
		   }
		   reader.close();

		  } 
		  catch (MalformedURLException e) {return false;} 
		  catch (ProtocolException e) {return false;}
		  catch (IOException e) {return false;}
		  finally {
		   // Runs on success and after each caught exception. urlconn is still null when the URL
		   // cannot be built, so it is checked before disconnecting.
		   if (urlconn != null) {
		    urlconn.disconnect();
		   }
		  }
		  return true;
	}
	/**
	 * Sends id and state as plain integers, which need no encoding. It returns true only when
	 * status reads "true"; a JSON boolean true and the string "true" both match, because toString
	 * gives the same text for each.
	 */
	public boolean photoservice(int id,int state){
		String parameter = "i="+id+"&state="+state;
		String url = getDomain() + "photoservice.php?";
		 String list =getHttpConnection(url,"POST",true,parameter);
		 try {
		      JSONArray jsonArray = setJsonArray("[" + list + "]");
		      JSONArray responseArray=setJsonArray("[" +setJsonObject(jsonArray).get("response").toString()+"]");
		      JSONObject resob=setJsonObject(responseArray);
		      if(resob.get("status").toString().equals("true")){
		    	  return true;
		      }
		 } catch (JSONException e) {
		        return false;
		 }
		 return false;
	}
	public boolean PostReport(int id){
		// Only the id varies and the comment field is always sent empty; for id 5 the body is
		// "c=thanks&comment=&i=5".
		String parameter = "c=thanks&comment="+"&i=" + id;
		 String url = getDomain() + "report.php?";
		 String list =getHttpConnection(url,"POST",true,parameter);
		 try {
		      JSONArray jsonArray = setJsonArray("[" + list + "]");
		      JSONArray responseArray=setJsonArray("[" +setJsonObject(jsonArray).get("response").toString()+"]");
		      JSONObject resob=setJsonObject(responseArray);
		      if(resob.get("status").toString().equals("true")){
		    	  return true;
		      }
		 } catch (JSONException e) {
		        return false;
		 }
		 return false;
	}
	public boolean PostComment(String comment,int evaluate,int kid){
		String parameter;
		 // Comment with zero evaluate sends an empty evaluate field; no comment omits comment.
		 // Every other case sends both.
		 if (comment!=null&evaluate==0){
		  parameter = "c=thanks&comment=" + encodeParam(comment) + "&evaluate=&i=" + kid;
		 }else if (comment==null){
		  parameter = "c=thanks&evaluate=" + evaluate + "&i=" + kid;
		 }else{
		  parameter = "c=thanks&comment=" + encodeParam(comment) + "&evaluate=" + evaluate + "&i=" + kid;
		 }
		 String url = getDomain() + "comment.php?";
		 String list =getHttpConnection(url,"POST",true,parameter);
		 try {
		      JSONArray jsonArray = setJsonArray("[" + list + "]");
		      JSONArray responseArray=setJsonArray("[" +setJsonObject(jsonArray).get("response").toString()+"]");
		      JSONObject resob=setJsonObject(responseArray);
		      if(resob.get("status").toString().equals("true")){
		    	  return true;
		      }
		 } catch (JSONException e) {
		        return false;
		 }
		 return false;
	}
	/**
	 * Both values go through encodeParam, so spaces and non-ASCII text are escaped, and a null
	 * value is sent as "null".
	 */
	public boolean EditProfile(String location, String profile){
		 String parameter = "location=" + encodeParam(location) + "&profile=" + encodeParam(profile);
		 String url = getDomain() + "update.php?";
		 String list =getHttpConnection(url,"POST",true,parameter);
		 try {
		      JSONArray jsonArray = setJsonArray("[" + list + "]");
		      JSONArray responseArray=setJsonArray("[" +setJsonObject(jsonArray).get("response").toString()+"]");
		      JSONObject resob=setJsonObject(responseArray);
		      if(resob.get("status").toString().equals("true")){
		    	  return true;
		      }
		 } catch (JSONException e) {
		        return false;
		 }
		 return false;
	}
	/**
	 * Returns i when status is "true". Returns -1 for any other status, a reply that fails JSON
	 * parsing or a NullPointerException. The methods below follow the same rule.
	 */
	public int friendFollow(int i){
		 // The id goes in the query string of a GET request, with nothing in the body; for i = 12
		 // the path ends in "follow.php?i=12&".
		 String url = getDomain() + "follow.php?" + "i=" + i + "&";
				try {
					String list =getHttpConnection(url,"GET",true);
				 try {
				      JSONArray jsonArray = setJsonArray("[" + list + "]");
				      JSONArray responseArray=setJsonArray("[" +setJsonObject(jsonArray).get("response").toString()+"]");
				      // status is wrapped and parsed again and element 0 is compared, so only a
				      // status that reads exactly "true" returns i.
				      JSONArray statusArray=setJsonArray("[" +setJsonObject(responseArray).get("status").toString()+"]");
				      if(statusArray.get(0).toString().equals("true")){
				    	  return i;
				      }
				 } catch (JSONException e) {
				      return -1;
				 }
				} catch (NullPointerException e){
					return -1;
				}
		 return -1;
	}
	public int friendRemove(int i){
		 // Same request and status test as friendFollow; only the endpoint differs.
		 String url = getDomain() + "unfollow.php?" + "i=" + i + "&";
				try {
					String list =getHttpConnection(url,"GET",true);
				 try {
				      JSONArray jsonArray = setJsonArray("[" + list + "]");
				      JSONArray responseArray=setJsonArray("[" +setJsonObject(jsonArray).get("response").toString()+"]");
				      JSONArray statusArray=setJsonArray("[" +setJsonObject(responseArray).get("status").toString()+"]");
				      if(statusArray.get(0).toString().equals("true")){
				    	  return i;
				      }
				 } catch (JSONException e) {
				      return -1;
				 }
				} catch (NullPointerException e){
					return -1;
				}
		 return -1;
	}
	public int friendBlock(int i){
		 // Same pattern as friendFollow against block.php; a blocked id comes back unchanged on
		 // success.
		 String url = getDomain() + "block.php?" + "i=" + i + "&";
				try {
					String list =getHttpConnection(url,"GET",true);
				 try {
					  JSONArray jsonArray = setJsonArray("[" + list + "]");
				      JSONArray responseArray=setJsonArray("[" +setJsonObject(jsonArray).get("response").toString()+"]");
				      JSONArray statusArray=setJsonArray("[" +setJsonObject(responseArray).get("status").toString()+"]");
				      if(statusArray.get(0).toString().equals("true")){
				    	  return i;
				      }
				 } catch (JSONException e) {
				      return -1;
				 }
				} catch (NullPointerException e){
					return -1;
				}
		 return -1;
	}
	public int friendUnBlock(int i){
		 // Same pattern against unblock.php; the caller tells success from failure by comparing
		 // the result with -1.
		 String url = getDomain() + "unblock.php?" + "i=" + i + "&";
		          try {
		        	  String list =getHttpConnection(url,"GET",true);
				 try {
					  JSONArray jsonArray = setJsonArray("[" + list + "]");
				      JSONArray responseArray=setJsonArray("[" +setJsonObject(jsonArray).get("response").toString()+"]");
				      JSONArray statusArray=setJsonArray("[" +setJsonObject(responseArray).get("status").toString()+"]");
				      if(statusArray.get(0).toString().equals("true")){
				    	  return i;
				      }
				 } catch (JSONException e) {
				      return -1;
				 }
				} catch (NullPointerException e){
					return -1;
				}
		 return -1;
	}
	public int unblock(int i){
		return i;
	}
	public int KawaiiDelete(int i){
		 // Deletes the item with id i through delete.php, using the same GET request and status
		 // test as the follow methods.
		 String url = getDomain() + "delete.php?" + "i=" + i + "&";
	          try {
	        	  String list =getHttpConnection(url,"GET",true);
			 try {
				  JSONArray jsonArray = setJsonArray("[" + list + "]");
			      JSONArray responseArray=setJsonArray("[" +setJsonObject(jsonArray).get("response").toString()+"]");
			      JSONArray statusArray=setJsonArray("[" +setJsonObject(responseArray).get("status").toString()+"]");
			      if(statusArray.get(0).toString().equals("true")){
			    	  return i;
			      }
			 } catch (JSONException e) {
			      return -1;
			 }
			} catch (NullPointerException e){
				return -1;
			}
	 return -1;
	}
	public int CommentDelete(int i){
		 // Same pattern against deletecomment.php; i is the comment's id and is returned on
		 // success.
		 String url = getDomain() + "deletecomment.php?" + "i=" + i + "&";
          try {
        	  String list =getHttpConnection(url,"GET",true);
		 try {
			  JSONArray jsonArray = setJsonArray("[" + list + "]");
		      JSONArray responseArray=setJsonArray("[" +setJsonObject(jsonArray).get("response").toString()+"]");
		      JSONArray statusArray=setJsonArray("[" +setJsonObject(responseArray).get("status").toString()+"]");
		      if(statusArray.get(0).toString().equals("true")){
		    	  return i;
		      }
		 } catch (JSONException e) {
		      return -1;
		 }
		} catch (NullPointerException e){
			return -1;
		}
 return -1;
	}
	public void NewKawaii(String comment ,int tag,ByteArrayOutputStream bre){
	}
}
