/*
 * Calls a set of server endpoints and turns their JSON replies into flat string maps held by
 * ParameterData, or into ActivityData objects. Each public method builds a GET URL from
 * getDomain(), a script name and optional cursor or id parameters. It fetches the body with the
 * inherited getHttpConnection and reads everything through the top-level "response" object,
 * checking a "status", "message" or "result" field before reading items. The paged overloads take
 * the ParameterData from an earlier call and place the new page before or after it.
 * exchangeActivity and LoadData are helpers that the fetch methods feed, and most failures end in
 * a null return.
 */
package net.privolix.api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Replies are parsed by wrapping the raw text in brackets so it reads as a one-element JSONArray,
 * which is then handed to the inherited setJsonArray and setJsonObject helpers. In org.json, get
 * on a missing key or an index past the end of an array throws JSONException, so one absent field
 * stops the whole method.
 */
public class PictureView extends ApiCalling
{
	public PictureView(){}
	
	/**
	 * Returns only the first element of the "campaign" array, as five string fields. A "result" of
	 * zero or less gives null. Every exception, including a NumberFormatException from a
	 * non-numeric result, is caught by the broad catch, printed, and also gives null.
	 */
	public ParameterData campaign(){
		String parameternames[]={"id","title","imagename","startdate","enddate",};
		String apiURL=getDomain()+"campaign.php";
		Map<String, String> map=new HashMap<String, String>();
		String list = getHttpConnection( apiURL,"GET",false);
		try {
			JSONArray jsons=setJsonArray("["+ list+ "]");
			// The "response" value is serialised again and bracketed so the same helpers can read
			// its own fields; later methods repeat this step for each nested object.
			JSONArray res=setJsonArray("[" +setJsonObject(jsons).get("response").toString() +"]");
			int result=Integer.parseInt(setJsonObject(res).get("result").toString());
			if(result>0){
			JSONArray campaign=setJsonArray(setJsonObject(res).get("campaign").toString());
			JSONObject campaignObj=new JSONObject(campaign.get(0).toString());
			for(int j=0;j<parameternames.length;j++){
				map.put(parameternames[j], campaignObj.get(parameternames[j]).toString());
			}
		return new ParameterData(map);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	
	/**
	 * The cursor comes from cus: "next" gives next_cursor and "prev" gives prev_cursor, both set
	 * to index, while any other cus adds no cursor. q is appended after it when non-empty. For cus
	 * "next", index 20 and an empty q, the URL ends "search.php?next_cursor=20". data is read only
	 * when cus is "next" or "prev".
	 */
	public ParameterData searchAPI(int index,String q, String cus, ParameterData data){
		String at="";
		if(cus.equals("next")){
			at="next_cursor="+index;
		}else if(cus.equals("prev")){
			at="prev_cursor="+index;
		}
		if(!q.equals("")){
			at=at+q;
		}
		String apiURL=getDomain()+"search.php?"+at;
		String parameternames[]={"id","username","iconpath","isfollow"};
		
			String list = getHttpConnection(apiURL, "GET",true);

			try {
				JSONArray jsons=setJsonArray("["+ list+ "]");
				JSONArray res=setJsonArray("[" +setJsonObject(jsons).get("response").toString() +"]");
				// equals(true) matches only a JSON boolean, so a status sent as the string "true"
				// fails this check and the method returns null.
				boolean status=setJsonObject(res).get("status").equals(true);
				if(status==true){
					List<Map<String,String>> ld=new ArrayList<Map<String,String>>();
					JSONArray kawaiiArr=setJsonArray(setJsonObject(res).get("friend").toString());
					// The item count comes from "result", not from the array length. A result
					// larger than the "friend" array makes get throw JSONException, and the method
					// then returns null.
					for(int i=0;i<Integer.parseInt(setJsonObject(res).get("result").toString());i++){
						JSONObject picObj=new JSONObject(kawaiiArr.get(i).toString());
						Map<String,String> map=new HashMap<String, String>();
						for(int k=0;k<parameternames.length;k++){
							map.put(parameternames[k],picObj.get(parameternames[k]).toString());
						}
						ld.add(map);
					}
					// For "prev", the new page is appended to the end of the list that
					// data.getParameters() returns, and data itself is returned. For "next", the
					// new page comes first, followed by data's items, in a new ParameterData. For
					// any other cus, only the new page is returned.
					if(ld!=null){
						if(cus.equals("prev")){
							data.getParameters().addAll(ld);
							return data;
						}else if(cus.equals("next")){
							ld.addAll(data.getParameters());
							return new ParameterData(ld);
						}else{
						return new ParameterData(ld);}}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		return null;
	}
	
	
	/**
	 * Fetches one page of reactions from the next_cursor index. An id of 0 leaves out fid, so id
	 * 12 with index 30 gives "response.php?fid=12&next_cursor=30&". The reply's message must be
	 * exactly "OK.". In the returned list the new page comes first, followed by pd's items. A
	 * count of zero or less returns null rather than pd.
	 */
	public ParameterData ReactionList(int id,int index,ParameterData pd){
		String at="next_cursor="+String.valueOf(index);
		String apiURL;
		if(id==0){
			apiURL=getDomain()+"response.php?"+at+"&";
		}else{
			apiURL=getDomain()+"response.php?"+"fid="+String.valueOf(id)+"&"+at+"&";
		}
		String parametervalues[]={"id","comment","evaluate","imagename","countevaluate","countcomment","created",};
		String parameternames[]={"id","comment","evaluate","imagename","countevaluate","countcomment","created",};
		// uservalues and usernames pair by index: JSON keys on the left, stored keys on the right.
		// The user's id is stored as "uid" so it does not overwrite the picture's "id" in the same
		// map.
		String uservalues[]={"id","username","iconpath"};
		String usernames[]={"uid","username","iconpath"};
		String list = getHttpConnection(apiURL, "GET",true);
		try {
			JSONArray jsons=setJsonArray("["+ list+ "]");
			JSONArray res=setJsonArray("[" +setJsonObject(jsons).get("response").toString() +"]");
			String message=setJsonObject(res).get("message").toString();
			if(message.equals("OK.")){				
			// "kawaii" and its "reaction" are single objects, and each is bracketed so
			// setJsonObject can read its fields.
			JSONArray kawaiiObj=setJsonArray("["+setJsonObject(res).get("kawaii").toString()+"]");
			JSONArray reactionObj=setJsonArray("["+setJsonObject(kawaiiObj).get("reaction").toString()+"]");
			
			// The reaction object's "response" field holds the number of comments to read from its
			// "comment" array.
			int count=Integer.parseInt(setJsonObject(reactionObj).get("response").toString());
			if(count>0){
			Map<String,String> map=new HashMap<String,String>();
			List<Map<String,String>> maplist=new ArrayList<Map<String,String>>();
			JSONArray commentObj=setJsonArray(setJsonObject(reactionObj).get("comment").toString());
			
			for(int i=0;i<count;i++){
				// Each comment has a nested "user" object and a nested "targetcontents" object.
				// Both are merged into one flat map, so each comment yields one map.
				JSONObject commentItem=new JSONObject(commentObj.get(i).toString());
				JSONArray userObj=setJsonArray("["+commentItem.get("user").toString()+"]");
				JSONArray picObj=setJsonArray("["+commentItem.get("targetcontents").toString()+"]");
				
				JSONObject userItem=new JSONObject(userObj.get(0).toString());
				JSONObject picItem=new JSONObject(picObj.get(0).toString());
				
				for(int j=0;j<usernames.length;j++){
					map.put(usernames[j],userItem.get(uservalues[j]).toString());
				}
				for(int k=0;k<parameternames.length;k++){
					map.put(parameternames[k],picItem.get(parametervalues[k]).toString());
				}
				maplist.add(map);
				// A new map is made after each add so that every list entry is a separate object.
				// Without it, every entry would be the same map and would show only the last
				// comment's values.
				map=new HashMap<String,String>();
			}maplist.addAll(pd.getParameters());
			return new ParameterData(maplist);}
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * First-page form of the paged overload. It uses the same fid rule without a cursor, parses
	 * the same way and returns only the fetched reactions. It returns null when the count is zero
	 * or the message is not "OK.".
	 */
	public ParameterData ReactionList(int id){
		String apiURL=getDomain()+"response.php?";
		if(id!=0){
			apiURL=getDomain()+"response.php?"+"fid="+String.valueOf(id)+"&";
		}
		String parametervalues[]={"id","comment","evaluate","imagename","countevaluate","countcomment","created",};
		String parameternames[]={"id","comment","evaluate","imagename","countevaluate","countcomment","created",};
		String uservalues[]={"id","username","iconpath"};
		String usernames[]={"uid","username","iconpath"};
		String list = getHttpConnection(apiURL, "GET",true);
		try {
			JSONArray jsons=setJsonArray("["+ list+ "]");
			JSONArray res=setJsonArray("[" +setJsonObject(jsons).get("response").toString() +"]");
			String message=setJsonObject(res).get("message").toString();
			if(message.equals("OK.")){				
			JSONArray kawaiiObj=setJsonArray("["+setJsonObject(res).get("kawaii").toString()+"]");
			JSONArray reactionObj=setJsonArray("["+setJsonObject(kawaiiObj).get("reaction").toString()+"]");
			
			int count=Integer.parseInt(setJsonObject(reactionObj).get("response").toString());
			if(count>0){
			Map<String,String> map=new HashMap<String,String>();
			List<Map<String,String>> maplist=new ArrayList<Map<String,String>>();
			JSONArray commentObj=setJsonArray(setJsonObject(reactionObj).get("comment").toString());
			
			for(int i=0;i<count;i++){
				JSONObject commentItem=new JSONObject(commentObj.get(i).toString());
				JSONArray userObj=setJsonArray("["+commentItem.get("user").toString()+"]");
				JSONArray picObj=setJsonArray("["+commentItem.get("targetcontents").toString()+"]");
				
				JSONObject userItem=new JSONObject(userObj.get(0).toString());
				JSONObject picItem=new JSONObject(picObj.get(0).toString());
				
				for(int j=0;j<usernames.length;j++){
					map.put(usernames[j],userItem.get(uservalues[j]).toString());
				}
				for(int k=0;k<parameternames.length;k++){
					map.put(parameternames[k],picItem.get(parametervalues[k]).toString());
				}
				maplist.add(map);
				map=new HashMap<String,String>();
			}
			return new ParameterData(maplist);
			}
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Builds one ActivityData per "activity" entry, copying the actor's and the target's details
	 * into its actorinfo() and targetinfo(), then passes the list to exchangeActivity for
	 * grouping. status must be the JSON boolean true and the array must be non-empty; otherwise it
	 * returns null. JSON and null-pointer exceptions are swallowed silently, but a non-numeric
	 * type, id or count throws NumberFormatException out of the method.
	 */
	public ArrayList<ActivityData> Activity(){
		String apiURL = getDomain() + "activity.php?";
		String list = getHttpConnection(apiURL, "GET",true);
		try {
			JSONArray jsons=setJsonArray("["+ list+ "]");
			JSONArray resObj=setJsonArray("["+setJsonObject(jsons).get("response").toString()+"]");
			// The "activity" array is read before status is checked, so a reply that lacks it ends
			// in the JSONException path even when status is false.
			JSONArray actiArr=setJsonArray(setJsonObject(resObj).get("activity").toString());
			int num=actiArr.length();
			if(setJsonObject(resObj).get("status").equals(true) && num >0){
				ActivityData activity=new ActivityData();
				ArrayList<ActivityData> res=new ArrayList<ActivityData>();
				for(int i=0;i<num;i++){
					activity=new ActivityData();
					JSONObject actiObj=new JSONObject(actiArr.get(i).toString());
					activity.setType(Integer.parseInt(actiObj.get("type").toString()));
					activity.setId(Integer.parseInt(actiObj.get("id").toString()));
					activity.setIduser(Integer.parseInt(actiObj.get("iduser").toString()));
					JSONArray actArr=setJsonArray("["+actiObj.get("actorinfo").toString()+"]");
					JSONObject actObj=new JSONObject(actArr.get(0).toString());
					activity.actorinfo().setId(Integer.parseInt(actObj.get("id").toString()));
					activity.actorinfo().setIconpath(actObj.get("iconpath").toString());
					activity.actorinfo().setUsername(actObj.get("username").toString());
					activity.actorinfo().setScreenname(actObj.get("screenname").toString());
					JSONArray tarArr=setJsonArray("["+actiObj.get("targetinfo").toString()+"]");
					JSONObject tarObj=new JSONObject(tarArr.get(0).toString());
					activity.targetinfo().setId(Integer.parseInt(tarObj.get("id").toString()));
					activity.targetinfo().setImagename(tarObj.get("imagename").toString());
					activity.targetinfo().setComment(tarObj.get("comment").toString());
					activity.targetinfo().setEvaluate(Integer.parseInt(tarObj.get("evaluate").toString()));
					activity.targetinfo().setCountevaluate(Integer.parseInt(tarObj.get("countevaluate").toString()));
					activity.targetinfo().setCountcomment(Integer.parseInt(tarObj.get("countcomment").toString()));
					activity.targetinfo().setCreated(tarObj.get("created").toString());
					activity.targetinfo().setIconpath(tarObj.get("iconpath").toString());
					activity.targetinfo().setUsername(tarObj.get("username").toString());
					activity.targetinfo().setScreenname(tarObj.get("screenname").toString());
					res.add(activity);
				}return exchangeActivity(res,num);
			}
		} catch (JSONException e) {
			
		}catch (NullPointerException ne) {
			
		}
		return null;
	}
	
	/**
	 * Collapses repeated activities among the first num entries. Type 1 is kept unchanged, type 2
	 * is grouped by iduser, types 3 and 4 are grouped by id, and any other type is dropped. The
	 * first entry of a group is kept, and each later entry with the same type and key adds one
	 * ActorInfo to that entry's sameinfo(). The kept objects are the input objects themselves, so
	 * their sameinfo lists grow. num must not exceed the list size.
	 */
	public ArrayList<ActivityData> exchangeActivity( ArrayList<ActivityData> activity, int num){
		ArrayList<ActivityData> res=new ArrayList<ActivityData>();
		for(int i=0;i<num;i++){
			int id=activity.get(i).id();
			int type=activity.get(i).type();
			int iduser=activity.get(i).iduser();
			// count is the full list size, so the look-ahead that gathers a group scans to the end
			// of the list even when num is smaller.
			int count=activity.size();
			
			// Example, with entries written as (type, iduser): [(2,7), (1,x), (2,7), (2,9)] gives
			// res [(2,7) with one sameinfo entry taken from the third item, (1,x), (2,9)]. The
			// third item is skipped when its turn comes because a type-2 entry with iduser 7 is
			// already kept.
			if(type==1){
				res.add(activity.get(i));
			}
			else if(type==2){
				// For type 2, the duplicate test looks only at kept type-2 entries with the same
				// iduser. The first entry of each group passes, and later members are skipped.
				if(res.size()!=0){
					boolean overlap=false;
				for(ActivityData _res : res){
					int m=_res.type();
					int b=_res.iduser();
					if(m==2&&b==iduser){
						overlap=true;
						break;
					}
				}
					if(overlap==true){
						continue;
					}
				}
				
				res.add(activity.get(i));
				int l=res.size();
				for(int j=i+1;j<count;j++){
					
					if(activity.get(j).type()==type&&activity.get(j).iduser()==iduser){
						// A type-2 group shares its actor, so each later member contributes its
						// target's id, icon path, user name and screen name.
						res.get(l-1).sameinfo().add(new ActorInfo());
						int k=res.get(l-1).sameinfo().size()-1;
						res.get(l-1).sameinfo().get(k).setId(activity.get(j).targetinfo().id());
						res.get(l-1).sameinfo().get(k).setIconpath(activity.get(j).targetinfo().iconpath());
						res.get(l-1).sameinfo().get(k).setUsername(activity.get(j).targetinfo().username());
						res.get(l-1).sameinfo().get(k).setScreenname(activity.get(j).targetinfo().screenname());
					}
				}
			}
			else if(type==3||type==4){
				// The duplicate test matches kept entries of either type 3 or type 4 with the same
				// id. Any entry whose id already belongs to a kept entry of either type is skipped
				// here.
				if(res.size()!=0){
					boolean overlap=false;
					for(ActivityData _res : res){
						int m=_res.type();
						int b=_res.id();
						if(m==3&&b==id){
							overlap=true;
							break;
						}
						else if(m==4&&b==id){
							overlap=true;
							break;
						}
					}
					if(overlap==true){
						continue;
					}
				}
				res.add(activity.get(i));
				int l=res.size();
				for(int j=i+1;j<count;j++){
					// Types 3 and 4 group by the shared content id and gather the actor details of
					// later entries. The look-ahead requires the same type as the kept entry, not
					// just the same id.
					if(activity.get(j).type()==type&&activity.get(j).id()==id){
						
						int k=res.get(l-1).sameinfo().size();
						res.get(l-1).sameinfo().add(k,new ActorInfo());
						res.get(l-1).sameinfo().get(k).setId(activity.get(j).actorinfo().id());
						res.get(l-1).sameinfo().get(k).setIconpath(activity.get(j).actorinfo().iconpath());
						res.get(l-1).sameinfo().get(k).setUsername(activity.get(j).actorinfo().username());
						res.get(l-1).sameinfo().get(k).setScreenname(activity.get(j).actorinfo().screenname());
					}
				}
			}
		}return res;
	}
	/**
	 * Fetches the user's own pictures through LoadData. Each map holds four picture fields plus
	 * the poster's user fields. It returns null when status is not boolean true or when parsing
	 * fails.
	 */
	public ParameterData MyKawaii(){
		String apiURL=getDomain()+"mine.php?";
		String parameternames[]={"id","evaluate","countevaluate","imagename",};
		String list = getHttpConnection(apiURL, "GET",true);
		try {
			JSONArray jsons=setJsonArray("["+ list+ "]");
			JSONArray res=setJsonArray("[" +setJsonObject(jsons).get("response").toString() +"]");
			
			List<Map<String,String>> ld=LoadData(res,parameternames);
			if(ld!=null){
				return new ParameterData(ld);
			}
		} catch (JSONException e) {
			
		}
		return null;
	}
	 
	/**
	 * An np of 0 adds next_cursor, 1 adds prev_cursor, and any other value adds no cursor, which
	 * leaves "mine.php?&". For index 40 and np 1 the URL ends "mine.php?prev_cursor=40&". The
	 * method returns only the new page and merges nothing with earlier data.
	 */
	public ParameterData MyKawaii(int index,int np){
		String at="";
		switch(np){
		case 0:
			at="next_cursor="+index;
			break;
		case 1:
			at="prev_cursor="+index;
			break;
		}
		String apiURL=getDomain()+"mine.php?"+at+"&";
		String parameternames[]={"id","evaluate","countevaluate","imagename",};
		String list = getHttpConnection(apiURL, "GET",true);
		try {
			JSONArray jsons=setJsonArray("["+ list+ "]");
			JSONArray res=setJsonArray("[" +setJsonObject(jsons).get("response").toString() +"]");
			
			List<Map<String,String>> ld=LoadData(res,parameternames);
			if(ld!=null){
				return new ParameterData(ld);
			}
			
		} catch (JSONException e) {
			
		}
		return null;
	}

	/**
	 * Same parsing as MyKawaii on friends.php, keeping only id, evaluate and imagename from each
	 * picture alongside the user fields that LoadData adds.
	 */
	public ParameterData FriendKawaii(){
		String apiURL=getDomain()+"friends.php?";
		String parameternames[]={"id","evaluate","imagename"};
		String list = getHttpConnection(apiURL, "GET",true);
		try {
			JSONArray jsons=setJsonArray("["+ list+ "]");
			JSONArray res=setJsonArray("[" +setJsonObject(jsons).get("response").toString() +"]");
		List<Map<String,String>> ld=LoadData(res,parameternames);
		if(ld!=null){
			return new ParameterData(ld);
		}
		} catch (JSONException e) {
			
		}
		return null;
	}
	/**
	 * When status is boolean true, copies eleven profile fields from the "user" object into a
	 * single map. JSON errors and null pointers are printed and give null.
	 */
	public ParameterData MyAccount(){
		String apiURL=getDomain()+"home.php?";
		String list = getHttpConnection(apiURL, "GET",true);
		try {
			JSONArray jsons=setJsonArray("["+ list+ "]");
			JSONArray res=setJsonArray("[" +setJsonObject(jsons).get("response").toString() +"]");
			boolean status=setJsonObject(res).get("status").equals(true);
			if(status==true){
			Map<String,String> map=new HashMap<String, String>();
			String usrdt[]={"id","screenname","username","description","profile","iconpath","countkawaii","countcomment","countreaction","followscount","followerscount"};
			JSONArray usrArr=setJsonArray("["+setJsonObject(res).get("user").toString()+"]");
			JSONObject usrObj=new JSONObject(usrArr.get(0).toString());
			for(int j=0;j<usrdt.length;j++){map.put(usrdt[j], usrObj.get(usrdt[j]).toString());}
			return new ParameterData(map);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (NullPointerException pe) {
			pe.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Builds a list whose first map holds the friend's profile under "friend_" keys, plus "size"
	 * from "result". When size is positive, the first picture and its poster go into that same
	 * first map, and each later picture gets its own map. When size is zero, the list holds only
	 * the profile map. For two pictures the first map has 31 keys and the second has 18.
	 */
	public ParameterData FriendAccount(int id){
		String apiURL=getDomain()+"friend.php?fid="+id+"&";
		String list = getHttpConnection(apiURL, "GET",true);
		try {
			JSONArray jsons=setJsonArray("["+ list+ "]");
			JSONArray res=setJsonArray("[" +setJsonObject(jsons).get("response").toString() +"]");
			boolean status=setJsonObject(res).get("status").equals(true);
			if(status==true){
			List<Map<String,String>> maplist=new ArrayList<Map<String,String>>();
			int size;
			Map<String,String> map=new HashMap<String, String>();
			// fridt holds the stored keys and fripr the JSON keys, matched by index; picpr is used
			// for both roles.
			String fridt[]={"friend_id","friend_screenname","friend_username","friend_description"
					,"friend_profile","friend_iconpath","friend_countkawaii","friend_countcomment",
					"friend_countreaction","friend_followscount","friend_followerscount",
					"friend_isfollow"};
			String fripr[]={"id","screenname","username","description",
					"profile","iconpath","countkawaii","countcomment",
				 "countreaction","followscount","followerscount",
					"isfollow"};
			String picpr[]={"id","comment","evaluate","imagename","countevaluate","countcomment","created"};
			// usrdt and usrpr pair the same way, storing the poster's id as "uid" so it does not
			// replace the picture's "id".
			String usrdt[]={"uid","screenname","username","description","profile","iconpath",
					"followscount","followerscount","level","point","created"};
			String usrpr[]={"id","screenname","username","description","profile","iconpath",
					"followscount","followerscount","level","point","created"};
			
			JSONArray friArr=setJsonArray("["+setJsonObject(res).get("friend").toString()+"]");
			JSONObject friObj=new JSONObject(friArr.get(0).toString());
			for(int j=0;j<fridt.length;j++){map.put(fridt[j], friObj.get(fripr[j]).toString());}
			// size is stored in the map as text so that callers reading only the first map can
			// tell whether any pictures follow.
			size=Integer.parseInt(setJsonObject(res).get("result").toString());
			map.put("size",String.valueOf(size));
			if(size>0){
			JSONArray kawaiiArr=setJsonArray(setJsonObject(res).get("kawaii").toString());
			for(int i=0;i<size;i++){
				JSONObject kawaiiObj=new JSONObject(kawaiiArr.get(i).toString());
				for(int j=0;j<picpr.length;j++){
					
					map.put(picpr[j], kawaiiObj.get(picpr[j]).toString());
				}
				JSONArray usrArr=setJsonArray("["+kawaiiObj.get("user").toString()+"]");
				JSONObject usrObj=new JSONObject(usrArr.get(0).toString());
				for(int j=0;j<usrpr.length;j++){
					map.put(usrdt[j], usrObj.get(usrpr[j]).toString());}
				maplist.add(map);
				// A new map is started only after a picture has been added, which is why the
				// profile keys appear only in the first entry.
				map=new HashMap<String, String>();
			}}else{
				
				maplist.add(map);
			}return new ParameterData(maplist);
			
		}} catch (JSONException e) {	
			
		}
		return null;
	}
	
		
	
	
	/**
	 * Reads public.php through LoadData with seven picture fields plus the poster's user fields.
	 * It returns null when status is not boolean true or on a JSON error.
	 */
	public ParameterData PublicKawaii(){
		String apiURL=getDomain()+"public.php";
		String parameternames[]={"id","comment","evaluate","imagename","countevaluate","countcomment","created"};
		String list = getHttpConnection(apiURL, "GET",false);
	     
		try {
	    	JSONArray jsons=setJsonArray("["+ list+ "]");
			JSONArray res=setJsonArray("[" +setJsonObject(jsons).get("response").toString() +"]");
			
			List<Map<String,String>> ld=LoadData(res,parameternames);
			if(ld!=null){
				return new ParameterData(ld);
			}
		} catch (JSONException e) {
			
		}
		return null;
	}
	
	
	/**
	 * cus picks next_cursor, prev_cursor or q, each set to index. For "next", the new page is
	 * placed before pd's items in a new ParameterData. For "prev", it is appended to the list
	 * pd.getParameters() returns, and pd is returned. On a JSONException, pd comes back as passed
	 * instead of null.
	 */
	public ParameterData PublicKawaii(int index,String cus, ParameterData pd){
		String at="";
		if(cus.equals("next")){
			at="next_cursor="+index;
		}else if(cus.equals("prev")){
			at="prev_cursor="+index;
		}else if(cus.equals("q")){
			at="q="+index;
		}
		String apiURL=getDomain()+"public.php?"+at;
		String parameternames[]={"id","comment","evaluate","imagename","countevaluate","countcomment","created"};
		String list = getHttpConnection(apiURL, "GET",false);
		try {
			JSONArray jsons=setJsonArray("["+ list+ "]");
			JSONArray res=setJsonArray("[" +setJsonObject(jsons).get("response").toString() +"]");
			List<Map<String,String>> ld=LoadData(res,parameternames);
			if(ld!=null){if(cus.equals("prev")){
				pd.getParameters().addAll(ld);
			}else if(cus.equals("next")){
				ld.addAll(pd.getParameters());
				pd=new ParameterData(ld);
			}}
			return pd;
		} catch (JSONException e) {
			
		}

		return pd;
	}
	
	
	
	/**
	 * Returns one ParameterData per "news" entry, each wrapping a five-field map. "result" only
	 * decides whether any entries are read; the loop itself runs over the array length. A zero or
	 * non-numeric result, a null pointer or a JSON error gives null.
	 */
	public List<ParameterData> howToUse(){
		String apiURL=getDomain()+"howtolist.php";
		String list = getHttpConnection(apiURL, "GET",false);
		try {
	     		JSONArray jsons=setJsonArray("["+ list+ "]");
				JSONArray res=setJsonArray("[" +setJsonObject(jsons).get("response").toString() +"]");
				if(Integer.parseInt(setJsonObject(res).get("result").toString())>0){
					String news[]={"id","title","description","published","updated"};
					List<ParameterData> list1=new ArrayList<ParameterData>();
					JSONArray kawaiiObj=setJsonArray(setJsonObject(res).get("news").toString());
					
					for(int i=0;i<kawaiiObj.length();i++){
						Map<String,String> map=new HashMap<String, String>();
						JSONObject picObj=new JSONObject(kawaiiObj.get(i).toString());
					    for(int j=0;j<news.length;j++){
							map.put(news[j],picObj.get(news[j]).toString());
						}
					    list1.add(new ParameterData(map));
					}
					return list1;
					}
		} catch (NumberFormatException e) {
			
		} catch (NullPointerException ne) {
			
		} catch (JSONException e) {
			
		}
		return null;
	}
	
	/**
	 * Paged form using the same np rule as MyKawaii: 0 for next_cursor, 1 for prev_cursor, and any
	 * other value leaves the URL ending "howtolist.php?". Unlike the first overload, all entries
	 * come back inside a single ParameterData.
	 */
	public ParameterData howToUse(int index,int np){
		String at="";
		switch(np){
		case 0:
			at="next_cursor="+index;
			break;
		case 1:
			at="prev_cursor="+index;
			break;
		}
		String apiURL=getDomain()+"howtolist.php?"+at;
		String list = getHttpConnection(apiURL, "GET",false);
		try {
	     		JSONArray jsons=setJsonArray("["+ list+ "]");
				JSONArray res=setJsonArray("[" +setJsonObject(jsons).get("response").toString() +"]");
				if(Integer.parseInt(setJsonObject(res).get("result").toString())>0){
					String news[]={"id","title","description","published","updated"};
					List<Map<String,String>> newslist=new ArrayList<Map<String,String>>();
					JSONArray kawaiiObj=setJsonArray(setJsonObject(res).get("news").toString());
					for(int i=0;i<kawaiiObj.length();i++){
						Map<String,String> map=new HashMap<String, String>();
						JSONObject picObj=new JSONObject(kawaiiObj.get(i).toString());
					    for(int j=0;j<news.length;j++){
							map.put(news[j],picObj.get(news[j]).toString());
						}
					    newslist.add(map);
					}
					return new ParameterData(newslist);
					}
		} catch (NumberFormatException e) {
			
		} catch (NullPointerException ne) {
			
		} catch (JSONException e) {
			
		}
		return null;
	}
	public void InformationDetail(int key){
	}
	public void InformationList(){
	}
	
	/**
	 * Fetches a follower page from next_cursor. For id 5 and index 10 the URL is
	 * "listfollower.php?fid=5&next_cursor=10&", and an id of 0 leaves out fid. The status test
	 * compares the field's text, so both a JSON boolean true and the string "true" pass. New
	 * entries come first, then pd's. A result of zero still returns pd's items in a new
	 * ParameterData.
	 */
	public ParameterData FollowerList(int id,int index,ParameterData pd){
		String at="next_cursor="+index;
		String apiURL="";
		if(id==0){
			apiURL=getDomain()+"listfollower.php?"+at+"&";
		}else{
			apiURL=getDomain()+"listfollower.php?"+"fid="+id+"&"+at+"&";
		}
		List<Map<String,String>> friendList=new ArrayList<Map<String,String>>();
		String list = getHttpConnection(apiURL, "GET",true);
		String usrdt[]={"id","screenname","username","iconpath","isfollow"};
		try {
			JSONArray jsons=setJsonArray("["+ list+ "]");
			JSONArray res=setJsonArray("[" +setJsonObject(jsons).get("response").toString() +"]");
			String status=setJsonObject(res).get("status").toString();
			if(status.equals("true")){
				JSONArray friArr=setJsonArray(setJsonObject(res).get("friends").toString());
				if(Integer.parseInt(setJsonObject(res).get("result").toString())>0){
				// The loop bound is read from "result" on every pass and must not exceed the
				// length of the "friends" array, or get throws and the method returns null.
				for(int j=0;j<Integer.parseInt(setJsonObject(res).get("result").toString());j++){
					JSONObject usrObj=new JSONObject(friArr.get(j).toString());
					Map<String,String> map=new HashMap<String, String>();
					for(int i=0;i<usrdt.length;i++){
						map.put(usrdt[i],usrObj.get(usrdt[i]).toString());
					}friendList.add(map);
				}}friendList.addAll(pd.getParameters());
				return new ParameterData(friendList);
			}
		} catch (JSONException e) {
			
		}
		return null;
	}
	
	/**
	 * First page of the same list without a cursor. It returns an empty ParameterData when
	 * "result" is zero, and null only when status is not true or parsing fails.
	 */
	public ParameterData FollowerList(int id){
		String apiURL="";
		if(id==0){
			apiURL=getDomain()+"listfollower.php?";
		}else{
			apiURL=getDomain()+"listfollower.php?"+"fid="+id+"&";
		}
		List<Map<String,String>> friendList=new ArrayList<Map<String,String>>();
		String list = getHttpConnection(apiURL, "GET",true);
		String usrdt[]={"id","screenname","username","iconpath","isfollow"};
		try {
			JSONArray jsons=setJsonArray("["+ list+ "]");
			JSONArray res=setJsonArray("[" +setJsonObject(jsons).get("response").toString() +"]");
			String status=setJsonObject(res).get("status").toString();
			if(status.equals("true")){
				JSONArray friArr=setJsonArray(setJsonObject(res).get("friends").toString());
				if(Integer.parseInt(setJsonObject(res).get("result").toString())>0){
				for(int j=0;j<Integer.parseInt(setJsonObject(res).get("result").toString());j++){
					JSONObject usrObj=new JSONObject(friArr.get(j).toString());
					Map<String,String> map=new HashMap<String, String>();
					for(int i=0;i<usrdt.length;i++){
						map.put(usrdt[i],usrObj.get(usrdt[i]).toString());
					}friendList.add(map);
				}}
				return new ParameterData(friendList);
			}
		} catch (JSONException e) {
			
		}
		return null;
	}
	/**
	 * Same URL rule and parsing as FollowerList(int), applied to listfollow.php, with the same
	 * five fields per entry.
	 */
	public ParameterData FollowList(int id){
		String apiURL="";
		if(id==0){
			apiURL=getDomain()+"listfollow.php?";
		}else{
			apiURL=getDomain()+"listfollow.php?"+"fid="+id+"&";
		}
		List<Map<String,String>> friendList=new ArrayList<Map<String,String>>();
		String list = getHttpConnection(apiURL, "GET",true);
		String usrdt[]={"id","screenname","username","iconpath","isfollow"};
		try {
			JSONArray jsons=setJsonArray("["+ list+ "]");
			JSONArray res=setJsonArray("[" +setJsonObject(jsons).get("response").toString() +"]");
			String status=setJsonObject(res).get("status").toString();
			if(status.equals("true")){
				JSONArray friArr=setJsonArray(setJsonObject(res).get("friends").toString());
				if(Integer.parseInt(setJsonObject(res).get("result").toString())>0){
				for(int j=0;j<Integer.parseInt(setJsonObject(res).get("result").toString());j++){
					JSONObject usrObj=new JSONObject(friArr.get(j).toString());
					Map<String,String> map=new HashMap<String, String>();
					for(int i=0;i<usrdt.length;i++){
						map.put(usrdt[i],usrObj.get(usrdt[i]).toString());
					}friendList.add(map);
				}}
				return new ParameterData(friendList);
			}
		} catch (JSONException e) {
			
		}
		return null;
	}
	
	/**
	 * Unlike FollowerList, this pages with prev_cursor and puts pd's existing entries first,
	 * followed by the newly fetched ones, through addAll at index 0. For id 0 and index 8 the URL
	 * ends "listfollow.php?prev_cursor=8&".
	 */
	public ParameterData FollowList(int id,int index,ParameterData pd){
		String at="prev_cursor="+index;
		String apiURL="";
		if(id==0){
			apiURL=getDomain()+"listfollow.php?"+at+"&";
		}else{
			apiURL=getDomain()+"listfollow.php?"+"fid="+id+"&"+at+"&";
		}
		List<Map<String,String>> friendList=new ArrayList<Map<String,String>>();
		String list = getHttpConnection(apiURL, "GET",true);
		String usrdt[]={"id","screenname","username","iconpath","isfollow"};
		try {
			JSONArray jsons=setJsonArray("["+ list+ "]");
			JSONArray res=setJsonArray("[" +setJsonObject(jsons).get("response").toString() +"]");
			String status=setJsonObject(res).get("status").toString();
			if(status.equals("true")){
				JSONArray friArr=setJsonArray(setJsonObject(res).get("friends").toString());
				if(Integer.parseInt(setJsonObject(res).get("result").toString())>0){
				for(int j=0;j<Integer.parseInt(setJsonObject(res).get("result").toString());j++){
					JSONObject usrObj=new JSONObject(friArr.get(j).toString());
					Map<String,String> map=new HashMap<String, String>();
					for(int i=0;i<usrdt.length;i++){
						map.put(usrdt[i],usrObj.get(usrdt[i]).toString());
					}friendList.add(map);
				}}friendList.addAll(0, pd.getParameters());
				return new ParameterData(friendList);
			}
		} catch (JSONException e) {
			
		}
		return null;
	}
	/**
	 * number selects type 1 or type 2. For type 1, both cursors are sent only when at least one is
	 * non-zero, so number 1, next 20 and prev 0 give
	 * "friendslistfromid2.php?type=1&next_cursor=20&prev_cursor=0&". Type 2 never sends cursors,
	 * and any other number sends no parameters. A result of zero returns null, unlike the follow
	 * lists.
	 */
	public ParameterData FriendListFromSNS(int number, int next_cursor, int prev_cursor){
		String apiURL=getDomain()+"friendslistfromid2.php?";
		String parameter = "";
		switch(number){
		case 1:
		if(next_cursor == 0 && prev_cursor == 0){
			parameter = "type="+number+"&";
		} else {
			parameter = "type="+number+"&next_cursor="+next_cursor+"&prev_cursor="+prev_cursor+"&";
		}
			break;
		case 2:
			parameter = "type="+number+"&";
			break;
		default:
			break;
		}
		apiURL += parameter;
		String list = getHttpConnection(apiURL, "GET",true);
		
		try {
			JSONArray jsons=setJsonArray("["+ list+ "]");
			JSONArray res=setJsonArray("[" +setJsonObject(jsons).get("response").toString() +"]");
			List<Map<String,String>> friendList=new ArrayList<Map<String,String>>();
			JSONObject resObj=new JSONObject(res.get(0).toString());
			String status=resObj.get("status").toString();
			if(status.equals("true")){
					int size=Integer.parseInt(resObj.get("result").toString());
					if(size>0){
					String fripr[]={"id","screenname","username","iconpath","isFollow"};
					JSONArray friArr=setJsonArray(resObj.get("friends").toString());
					Map<String,String> map=new HashMap<String, String>();
					System.out.println(friArr);
					for(int i=0;i<size;i++){
						JSONObject friObj=new JSONObject(friArr.get(i).toString());
						for(int j=0;j<fripr.length;j++){
							// The JSON key "isFollow" is stored lower-cased as "isfollow", so
							// entries carry the same key name that the follow and follower lists
							// use.
							map.put(fripr[j].toLowerCase(), friObj.get(fripr[j]).toString());
						}
						friendList.add(map);
						map=new HashMap<String, String>();
					}return new ParameterData(friendList);
				}
			}
		} catch (JSONException e) {
			
		} 
		return null;
	}
	/**
	 * Reads blocked accounts from the "friend" array, four fields each, up to the "result" count.
	 * A result of zero gives null, and JSON or null-pointer errors are swallowed and also give
	 * null.
	 */
	public ParameterData BlockList(){
		List<Map<String,String>> friendList=new ArrayList<Map<String,String>>();
		String list = getHttpConnection(getDomain()+"listblock.php?", "GET",true);
		
		String usrdt[]={"id","screenname","username","iconpath"};
		try {
			JSONArray jsons=setJsonArray("["+ list+ "]");
			JSONArray res=setJsonArray("[" +setJsonObject(jsons).get("response").toString() +"]");
			int size=Integer.parseInt(setJsonObject(res).get("result").toString());
			if(size>0){
				JSONArray kawaiiObj=setJsonArray(setJsonObject(res).get("friend").toString());
				for(int j=0;j<size;j++){
					Map<String,String> map=new HashMap<String, String>();
					JSONObject userObj=new JSONObject(kawaiiObj.get(j).toString());
					for(int i=0;i<usrdt.length;i++){
						map.put(usrdt[i],userObj.get(usrdt[i]).toString());
					}
					friendList.add(map);}return new ParameterData(friendList);}
		} catch (JSONException e) {
			
		} catch (NullPointerException ne) {
			
		}return null;
	}
	
	/**
	 * cus "next" or "prev" picks which cursor name is paired with index; any other cus leaves at
	 * empty. Parsing matches BlockList(), and the page is returned alone without being merged with
	 * earlier data.
	 */
	public ParameterData BlockList(int index,String cus){
		String at="";
		if(cus.equals("next")){
			at="next_cursor="+index;
		}
		if(cus.equals("prev")){
			at="prev_cursor="+index;
		}
		
		List<Map<String,String>> friendList=new ArrayList<Map<String,String>>();
		Map<String,String> map=new HashMap<String, String>();
		String list = getHttpConnection(getDomain()+"listblock.php?"+"at="+at+"&", "GET",true);
		
		String usrdt[]={"id","screenname","username","iconpath"};
		try {
			JSONArray jsons=setJsonArray("["+ list+ "]");
			JSONArray res=setJsonArray("[" +setJsonObject(jsons).get("response").toString() +"]");
				if(Integer.parseInt(setJsonObject(res).get("result").toString())>0){
				JSONArray kawaiiObj=setJsonArray(setJsonObject(res).get("friend").toString());
				for(int j=0;j<Integer.parseInt(setJsonObject(res).get("result").toString());j++){
					JSONObject userObj=new JSONObject(kawaiiObj.get(j).toString());
					for(int i=0;i<usrdt.length;i++){
						map.put(usrdt[i],userObj.get(usrdt[i]).toString());
					}
					friendList.add(map);
					map=new HashMap<String, String>();}
				return new ParameterData(friendList);
			}
		} catch (JSONException e) {
			
		} catch (NullPointerException ne) {
			
		}return null;
	}
	/**
	 * Returns one picture's fields and its poster's fields (with the poster's id stored as "uid")
	 * in a map whose "size" is the reaction count. When size is positive, two lists are returned
	 * alongside the map: index 0 holds reactions with a non-empty comment, and index 1 holds those
	 * whose evaluate is not "0", so one reaction can appear in both. Any status other than "true"
	 * prints the server message and returns null.
	 */
	public ParameterData KawaiiDetail(int i){
		String list = getHttpConnection(getDomain()+"detail2.php"+"?i="+i+"&", "GET",true);
		try {
			JSONArray jsons=setJsonArray("["+ list+ "]");
			JSONArray res=setJsonArray("[" +setJsonObject(jsons).get("response").toString() +"]");
			String status=setJsonObject(res).get("status").toString();
			if(status.equals("true")){
					String picpr[]={"id","comment","evaluate","imagename",
							"countevaluate","countcomment","created"};
					String usrdt[]={"uid","screenname","username","iconpath"};
					String usrpr[]={"id","screenname","username","iconpath"};
					String comdt[]={"id","comment","evaluate"};
					String compr[]={"id","comment","evaluate"};
					String cusrdt[]={"uid","username","iconpath"};
					String cusrpr[]={"id","username","iconpath"};
					
					JSONArray kawaiiArr=setJsonArray("["+setJsonObject(res).get("kawaii").toString()+"]");
					JSONObject kawaiiObj=new JSONObject(kawaiiArr.get(0).toString());
					Map<String,String> map=new HashMap<String, String>();
					for(int j=0;j<picpr.length;j++){
						map.put(picpr[j], kawaiiObj.get(picpr[j]).toString());
					}
					JSONArray usrArr=setJsonArray("["+kawaiiObj.get("user").toString()+"]");
					JSONObject usrObj=new JSONObject(usrArr.get(0).toString());
					for(int j=0;j<usrdt.length;j++){map.put(usrdt[j], usrObj.get(usrpr[j]).toString());}
					JSONArray reaArr=setJsonArray("["+kawaiiObj.get("reaction").toString()+"]");
					JSONObject reaObj=new JSONObject(reaArr.get(0).toString());
					int size=Integer.parseInt(reaObj.get("response").toString());
					map.put("size",String.valueOf(size));
					if(size > 0){
						// The array of two lists is created as a raw List[] because Java cannot
						// create an array of a generic type directly.
						List<Map<String,String>>[] reactionsList = new List[2];
						reactionsList[0]=new ArrayList<Map<String,String>>();
						reactionsList[1]=new ArrayList<Map<String,String>>();
						
						Map<String,String> reamap=new HashMap<String, String>();
						
						JSONArray comArr=setJsonArray(reaObj.get("comment").toString());
						for(int j=0;j<size;j++){
							JSONObject comObj=new JSONObject(comArr.get(j).toString());
							reamap=new HashMap<String, String>();
							// In org.json, JSONObject.NULL.equals(null) is true, so this test also
							// drops reactions whose comment is JSON null. The text of such a value
							// is "null", which the empty-string test alone would let through.
							if(!comObj.get("comment").toString().equals("") && !comObj.get("comment").equals(null)){
							for(int k=0;k<comdt.length;k++){
								reamap.put(comdt[k], comObj.get(compr[k]).toString());
							}JSONArray cusrArr=setJsonArray("["+comObj.get("user")+"]");
							for(int k=0;k<cusrdt.length;k++){
								JSONObject cusrObj=new JSONObject(cusrArr.get(0).toString());
								reamap.put( cusrdt[k],cusrObj.get(cusrpr[k]).toString() );
							}reactionsList[0].add(reamap);}
						}
						for(int j=0;j<size;j++){
							JSONObject comObj=new JSONObject(comArr.get(j).toString());
							reamap=new HashMap<String, String>();
							
							// A reaction counts as an evaluation when its evaluate text is
							// anything other than "0" and is not JSON null. A reaction with
							// evaluate "1" and an empty comment lands only in list 1.
							if(!comObj.get("evaluate").toString().equals("0") && !comObj.get("evaluate").equals(null)){
							for(int k=0;k<comdt.length;k++){
								reamap.put(comdt[k], comObj.get(compr[k]).toString());
							}JSONArray cusrArr=setJsonArray("["+comObj.get("user")+"]");
							for(int k=0;k<cusrdt.length;k++){
								JSONObject cusrObj=new JSONObject(cusrArr.get(0).toString());
								reamap.put( cusrdt[k],cusrObj.get(cusrpr[k]).toString() );
							}reactionsList[1].add(reamap);}
						}return new ParameterData(map,reactionsList);
					}
					else{return new ParameterData(map);}
			}else{
				System.out.println(setJsonObject(res).get("message").toString());
			}
		} catch (JSONException e) {
			
		}catch (NullPointerException ne) {
				
		}
		return null;
	}
	/**
	 * Shared parser for picture lists. When status is boolean true, it reads "result" items from
	 * the "kawaii" array and copies the requested picture fields plus seven fields of each item's
	 * user, whose id becomes "uid". For any other status it returns null. JSON and null-pointer
	 * exceptions pass to the caller, which is why every caller wraps it in try. For
	 * {"id","evaluate","imagename"} each map gets ten keys.
	 */
	public List<Map<String,String>> LoadData(JSONArray res, String parameternames[] )
			throws JSONException, NullPointerException{
			if(setJsonObject(res).get("status").equals(true)){
			List<Map<String,String>> list=new ArrayList<Map<String,String>>();
			JSONArray kawaiiArr=setJsonArray(setJsonObject(res).get("kawaii").toString());

			for(int i=0;i<Integer.parseInt(setJsonObject(res).get("result").toString());i++){
				JSONObject picObj=new JSONObject(kawaiiArr.get(i).toString());
				Map<String,String> map=new HashMap<String, String>();
				for(int j=0;j<parameternames.length;j++){
					map.put(parameternames[j],picObj.get(parameternames[j]).toString());
				}
				String usrdt[]={"uid","screenname","username","profile","iconpath","followscount","followerscount",};
				String usrpr[]={"id","screenname","username","profile","iconpath","followscount","followerscount",};
				// The user value is concatenated as its JSON text, so the bracketed string parses
				// back as a one-element array holding that user object.
				JSONArray usrArr=setJsonArray("["+picObj.get("user")+"]");
				JSONObject usrObj=new JSONObject(usrArr.get(0).toString());
				for(int j=0;j<usrdt.length;j++){
					map.put(usrdt[j], usrObj.get(usrpr[j]).toString());
				}
				list.add(map);
			}return list;}return null;
	}

	/**
	 * Reads the "id" field from a raw response body. Unlike the fetch methods, it does not step
	 * into a "response" object. A parse error is printed and gives null.
	 */
	public String id(String response){
		JSONArray res;
		try {
			res = new JSONArray("["+ response+ "]");
			return setJsonObject(res).get("id").toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
		
	}
}
