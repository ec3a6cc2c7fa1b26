package net.privolix.api;

/**
 * Holder for one user's details. The id starts at 0 and all three strings start null, so check for
 * null before using a name or icon path that was never set.
 */
public class ActorInfo {
	/**
	 * アクティビティをしたユーザのID
	 */
	private int _id = 0;
	/**
	 * アクティビティをしたユーザのアイコンのパス
	 */
	private String _iconpath = null;
	/**
	 * アクティビティをしたユーザのユーザーネーム
	 */
	private String _username = null;

	/**
	 * Null until setScreenname is called.
	 */
	private String _screenname = null;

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
	 * @param _id 設定する値
	 */
	public void setId(int _id) {
		this._id = _id;
	}

	/**
	 * メンバ変数 _iconpath を取得
	 *
	 * @return 変数 _iconpath
	 */
	public String iconpath() {
		return _iconpath;
	}

	/**
	 * メンバ変数 _iconpath を設定
	 *
	 * @param _iconpath 設定する値
	 */
	public void setIconpath(String _iconpath) {
		this._iconpath = _iconpath;
	}

	/**
	 * メンバ変数 _username を取得
	 *
	 * @return 変数 _username
	 */
	public String username() {
		return _username;
	}

	/**
	 * メンバ変数 _username を設定
	 *
	 * @param _username 設定する値
	 */
	public void setUsername(String _username) {
		this._username = _username;
	}

	/**
	 * メンバ変数 _screenname を取得
	 *
	 * @return 変数 _screenname
	 */
	public String screenname() {
		return _screenname;
	}

	/**
	 * メンバ変数 _screenname を設定
	 *
	 * @param _screenname 設定する値
	 */
	public void setScreenname(String _screenname) {
		this._screenname = _screenname;
	}
}
