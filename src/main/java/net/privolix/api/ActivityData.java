package net.privolix.api;

import java.util.ArrayList;

/**
 * Plain holder for one activity. Numeric fields start at 0 and the three object fields start as
 * empty instances, so getters return null only after a setter stored null.
 */
public class ActivityData {
	/**
	 * アクティビティのid
	 */
	private int _id = 0;
	/**
	 * アクティビティのタイプ
	 */
	private int _type = 0;
	/**
	 * アクティビティをした人のuid
	 */
	private int _iduser = 0;

	/**
	 * アクティビティの対象
	 */
	private TargetInfo _targetinfo = new TargetInfo();
	/**
	 * アクティビティをしたユーザの最新情報
	 */
	private ActorInfo _actorinfo = new ActorInfo();
	/**
	 * 同じアクティビティを行った人の最新情報
	 */
	private ArrayList<ActorInfo> _sameinfo = new ArrayList<ActorInfo>();

	/**
	 * メンバ変数 _id を取得
	 *
	 * @return 変数 _id
	 */
	public int id() {
		return _id;
	}

	/**
	 * メンバ変数 _id を設定
	 *
	 * @param id 設定する値
	 */
	public void setId(int id) {
		_id = id;
	}

	/**
	 * メンバ変数 _type を取得
	 *
	 * @return 変数 _type
	 */
	public int type() {
		return _type;
	}

	/**
	 * メンバ変数 _type を設定
	 *
	 * @param _type 設定する値
	 */
	public void setType(int _type) {
		this._type = _type;
	}

	/**
	 * メンバ変数 _iduser を取得
	 *
	 * @return 変数 _iduser
	 */
	public int iduser() {
		return _iduser;
	}

	/**
	 * メンバ変数 _iduser を設定
	 *
	 * @param _iduser 設定する値
	 */
	public void setIduser(int _iduser) {
		this._iduser = _iduser;
	}

	/**
	 * メンバ変数 _targetinfo を取得
	 *
	 * @return 変数 _targetinfo
	 */
	public TargetInfo targetinfo() {
		return _targetinfo;
	}

	/**
	 * メンバ変数 _targetinfo を設定
	 *
	 * @param _targetinfo 設定する値
	 */
	public void setTargetinfo(TargetInfo _targetinfo) {
		this._targetinfo = _targetinfo;
	}

	/**
	 * メンバ変数 _actorinfo を取得
	 *
	 * @return 変数 _actorinfo
	 */
	public ActorInfo actorinfo() {
		return _actorinfo;
	}

	/**
	 * メンバ変数 _actorinfo を設定
	 *
	 * @param _actorinfo 設定する値
	 */
	public void setActorinfo(ActorInfo _actorinfo) {
		this._actorinfo = _actorinfo;
	}

	/**
	 * メンバ変数 _sameinfo を取得
	 *
	 * @return 変数 _sameinfo
	 */
	public ArrayList<ActorInfo> sameinfo() {
		// Returns the live list, not a copy, so adding to it changes this activity.
		return _sameinfo;
	}

	/**
	 * メンバ変数 _sameinfo を設定
	 *
	 * @param _sameinfo 設定する値
	 */
	public void setSameinfo(ArrayList<ActorInfo> _sameinfo) {
		// Keeps the given list reference itself, and later changes by the caller show through.
		this._sameinfo = _sameinfo;
	}
}
