/*
 * Carries one scene entry: its id and name as Strings, plus an order and a flag as ints that are
 * both 0 until set.
 */
package com.obreno.kgd.bean;

import java.io.Serializable;

public class HomePatternBean implements Serializable{
	private String scene_id;
	private String scene_name;
	private int scene_order;
	/**
	 * The flag is kept as an int, not a boolean, so the setter accepts any value and does not
	 * check for 0 or 1.
	 */
	private int isTrue;

	public int getScene_order() {
		return scene_order;
	}

	public void setScene_order(int scene_order) {
		this.scene_order = scene_order;
	}

	public String getScene_id() {
		return scene_id;
	}

	public int getIsTrue() {
		return isTrue;
	}

	public void setIsTrue(int isTrue) {
		this.isTrue = isTrue;
	}

	public void setScene_id(String scene_id) {
		this.scene_id = scene_id;
	}

	public String getScene_name() {
		return scene_name;
	}

	public void setScene_name(String scene_name) {
		this.scene_name = scene_name;
	}
}
