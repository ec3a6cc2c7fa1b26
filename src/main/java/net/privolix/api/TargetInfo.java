/*
 * Holds one item's displayable fields: its id, image name, comment, two evaluation values, a
 * comment count, creation text, icon path and two user names. Each field has a getter named after
 * the field and a matching setter. Setters store values without checks or conversion, so a field
 * keeps its default until it is set.
 */
package net.privolix.api;

public class TargetInfo {
	/**
	 * Ints start at 0 and strings at null, so an id of 0 cannot be told apart from one that was
	 * never set.
	 */
	private int _id = 0;
	private String _imagename = null;
	private String _comment = null;
	private int _evaluate = 0;
	private int _countevaluate = 0;
	private int _countcomment = 0;
	/**
	 * The creation value is kept as the text it was given; nothing here parses it as a date or
	 * time.
	 */
	private String _created = null;
	private String _iconpath = null;
	private String _username = null;
	private String _screenname = null;
	public int id(){
		return this._id;
	}
	public void setId(int id){
		this._id = id;
	}
	public String imagename(){
		return this._imagename;
	}
	public void setImagename(String imgnm){
		this._imagename = imgnm;
	}
	public String comment(){
		return this._comment;
	}
	public void setComment(String cmt){
		this._comment = cmt;
	}
	public int evaluate(){
		return this._evaluate;
	}
	public void setEvaluate(int evaluate){
		this._evaluate = evaluate;
	}
	public int countevaluate(){
		return this._countevaluate;
	}
	public void setCountevaluate(int cntevl){
		this._countevaluate = cntevl;
	}
	public int countcomment(){
		return this._countcomment;
	}
	public void setCountcomment(int cntcmt){
		this._countcomment = cntcmt;
	}
	public String created(){
		return this._created;
	}
	public void setCreated(String cre){
		this._created = cre;
	}
	public String iconpath(){
		return this._iconpath;
	}
	public void setIconpath(String icn){
		this._iconpath = icn;
	}
	public String username(){
		return this._username;
	}
	public void setUsername(String name){
		this._username = name;
	}
	public String screenname(){
		return this._screenname;
	}
	public void setScreenname(String sc){
		this._screenname = sc;
	}
	
}
