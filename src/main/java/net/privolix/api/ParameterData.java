/*
 * Holds parsed API results as a list of string maps plus an optional array of reaction lists, and
 * reads values from them by key and position. A lookup of a missing key returns a message naming
 * that key followed by every available key, one per line, instead of null; null comes back only
 * when a NullPointerException arises during the lookup.
 */
package net.privolix.api;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ParameterData {
	private List<Map<String,String>> map;
	/**
	 * Stays null for constructors that take no array; only the no-argument constructor sets an
	 * empty array.
	 */
	private List<Map<String,String>>[] reactions;

	public ParameterData(List<Map<String,String>> _map,	List<Map<String,String>>[] _list){
		map = _map;
		reactions = _list;
	}
	/**
	 * A single map, even a null one, is wrapped in a new one-element list; Authentication tests
	 * element 0 for null to detect a failed call.
	 */
	public ParameterData(Map<String,String> _map,	List<Map<String,String>>[] _list ){
		map = new ArrayList<Map<String,String>>();
		map.add(_map);
		reactions = _list;
	}
	public ParameterData(List<Map<String,String>> _map){
		map = _map;
	}
	public ParameterData(Map<String,String> _map){
		map = new ArrayList<Map<String,String>>();
		map.add(_map);
	}
	public ParameterData(){
		map = new ArrayList<Map<String,String>>();
		// Zero-length generic array created without a type check, so any getReactions index throws
		// ArrayIndexOutOfBoundsException.
		reactions = new ArrayList[0];
	}

	/**
	 * List型のパラメータを取得します
	 * @return 戻り値のList型のパラメータ
	 */
	public List<Map<String,String>> getParameters(){
		return map;
	}
	/**
	 * List型のリアクションのパラメータを取得します
	 * @param index リアクションの場番号を指定します
	 * @return 戻り値のList型のリアクションのパラメータ
	 */
	public List<Map<String,String>> getReactions(int index){
		return reactions[index];
	}
	/**
	 * 取得されたパラメータの数を取得します
	 * @return パラメータの大きさを戻り値に返します
	 */
	public int getParameterSize(int index){
		return map.get(index).size();
	}
	/**
	 * 取得されたリアクションのパラメータの数を取得します
	 * @return パラメータの大きさを戻り値に返します
	 */
	public int getReactionSize(int number,int index){
		return reactions[number].get(index).size();
	}
	/**
	 * 取得された指定されたパラメータを取得します
	 * @param name パラメータの文字列
	 * @return 指定されたパラメータを文字列で返し、取得できなかった場合は取得可能な文字列を返す
	 */
	public String getParameter(String name){
		String s;
		try {
			// Only element 0 is searched; an empty list throws IndexOutOfBoundsException, which is
			// not caught, while a null map there gives null.
			if (map.get(0).containsKey(name)) {
				s = map.get(0).get(name);
			} else {
				// For name "x" and keys uid and apikey, the result is the not-found line for x,
				// the heading line, then uid and apikey each on its own line in the map's
				// iteration order.
				s = name + "は見つかりませんでした。\n" + "呼び出せるキーは以下\n";
				Set<String> setkey = map.get(0).keySet();
				Iterator<String> keyIte = setkey.iterator();
				while (keyIte.hasNext()) {
					s += keyIte.next() + "\n";
				}
			}
		} catch (NullPointerException e) {
			return null;
		}
		return s;
	}
	/**
	 * 取得された指定されたパラメータを取得します
	 * @param name パラメータの文字列
	 * @return 指定されたパラメータを文字列で返し、取得できなかった場合は取得可能な文字列を返す
	 */
	public String getParameter(String name,int index){
		String s;
		try {
			// index selects the map; the same message is built from that map's keys when name is
			// absent.
			if (map.get(index).containsKey(name)) {
				s = map.get(index).get(name);
			} else {
				s = name + "は見つかりませんでした。\n" + "呼び出せるキーは以下\n";
				Set<String> setkey = map.get(index).keySet();
				Iterator<String> keyIte = setkey.iterator();
				while (keyIte.hasNext()) {
					s += keyIte.next() + "\n";
				}
			}
		} catch (NullPointerException e) {
			return null;
		}
		return s;
	}
	/**
	 * 取得された指定されたリアクションパラメータを取得します
	 * @param name パラメータの文字列
	 * @return 指定されたパラメータを文字列で返し、取得できなかった場合は取得可能な文字列を返す
	 */
	public String getReaction(String name,int number){
		String s;
		try {
			// number selects the array slot and element 0 of that list is searched; a null
			// reactions array gives null.
			if (reactions[number].get(0).containsKey(name)) {
				s = reactions[number].get(0).get(name);
			} else {
				s = name + "は見つかりませんでした。\n" + "呼び出せるキーは以下\n";
				Set<String> setkey = reactions[number].get(0).keySet();
				Iterator<String> keyIte = setkey.iterator();
				while (keyIte.hasNext()) {
					s += keyIte.next() + "\n";
				}
			}
		} catch (NullPointerException e) {
			return null;
		}
		return s;
	}
	/**
	 * 取得された指定されたリアクションパラメータを取得します
	 * @param name パラメータの文字列
	 * @return 指定されたパラメータを文字列で返し、取得できなかった場合は取得可能な文字列を返す
	 */
	public String getReaction(String name,int index,int number){
		// Argument order differs from the call shape: index is the list position and number the
		// array slot.
		String s;
		try {
			if (reactions[number].get(index).containsKey(name)) {
				s = reactions[number].get(index).get(name);
			} else {
				s = name + "は見つかりませんでした。\n" + "呼び出せるキーは以下\n";
				Set<String> setkey = reactions[number].get(index).keySet();
				Iterator<String> keyIte = setkey.iterator();
				while (keyIte.hasNext()) {
					s += keyIte.next() + "\n";
				}
			}
		} catch (NullPointerException e) {
			return null;
		}
		return s;
	}
}
