/*
 * Holds a homepage payload whose two top-level lists are typed Object, so the bean puts no rule on
 * what they contain and callers must check and cast before use. The nested ShortcutListBean is a
 * shortcut record that types its optional values as String and adds isDisplay, unlike
 * HomeMenuBean's version. The outer fields are not declared with it, so nothing ties the two
 * together at compile time. Both classes are Serializable without a serialVersionUID.
 */
package com.obreno.kgd.bean;

import java.io.Serializable;

public class HomepageInfoBean implements Serializable{

	/**
	 * Because the type is Object, a cast to the wrong type fails at the caller, for example
	 * casting to List when a String is stored throws ClassCastException.
	 */
	private Object functionList;
	private Object shortcutList;

	public Object getShortcutList() {
		return shortcutList;
	}

	public void setShortcutList(Object shortcutList) {
		this.shortcutList = shortcutList;
	}

	public Object getFunctionList() {
		return functionList;
	}

	public void setFunctionList(Object functionList) {
		this.functionList = functionList;
	}

	/**
	 * Static nested record for one shortcut. It is a separate class from
	 * HomeMenuBean.ShortcutListBean, so a value of one cannot be assigned to the other even though
	 * most field names match.
	 */
	public static class ShortcutListBean implements Serializable{
		private int id;
		private String shortcut_id;
		private String shortcut_name;
		private String master_id;
		private String project_id;
		private String room_id;
		/**
		 * A long, 0 when never set, so an unset value reads the same as a stored zero.
		 */
		private long create_time;
		private String create_person_id;
		private String create_person_name;
		private int shortcut_order;
		private String remark;
		private String master_name;
		private String room_name;
		private String operation_type;
		private String subScene;
		private String shortcut_type;
		/**
		 * A String rather than a boolean or int, so callers compare text; null means it was never
		 * set.
		 */
		private String isDisplay;
		private String buttons;
		private String local_id;

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public String getShortcut_id() {
			return shortcut_id;
		}

		public void setShortcut_id(String shortcut_id) {
			this.shortcut_id = shortcut_id;
		}

		public String getShortcut_name() {
			return shortcut_name;
		}

		public void setShortcut_name(String shortcut_name) {
			this.shortcut_name = shortcut_name;
		}

		public String getMaster_id() {
			return master_id;
		}

		public void setMaster_id(String master_id) {
			this.master_id = master_id;
		}

		public String getProject_id() {
			return project_id;
		}

		public void setProject_id(String project_id) {
			this.project_id = project_id;
		}

		public String getRoom_id() {
			return room_id;
		}

		public void setRoom_id(String room_id) {
			this.room_id = room_id;
		}

		public long getCreate_time() {
			return create_time;
		}

		public void setCreate_time(long create_time) {
			this.create_time = create_time;
		}

		public String getCreate_person_id() {
			return create_person_id;
		}

		public void setCreate_person_id(String create_person_id) {
			this.create_person_id = create_person_id;
		}

		public String getCreate_person_name() {
			return create_person_name;
		}

		public void setCreate_person_name(String create_person_name) {
			this.create_person_name = create_person_name;
		}

		public int getShortcut_order() {
			return shortcut_order;
		}

		public void setShortcut_order(int shortcut_order) {
			this.shortcut_order = shortcut_order;
		}

		public String getRemark() {
			return remark;
		}

		public void setRemark(String remark) {
			this.remark = remark;
		}

		public String getMaster_name() {
			return master_name;
		}

		public void setMaster_name(String master_name) {
			this.master_name = master_name;
		}

		public String getRoom_name() {
			return room_name;
		}

		public void setRoom_name(String room_name) {
			this.room_name = room_name;
		}

		public String getOperation_type() {
			return operation_type;
		}

		public void setOperation_type(String operation_type) {
			this.operation_type = operation_type;
		}

		public String getSubScene() {
			return subScene;
		}

		public void setSubScene(String subScene) {
			this.subScene = subScene;
		}

		public String getShortcut_type() {
			return shortcut_type;
		}

		public void setShortcut_type(String shortcut_type) {
			this.shortcut_type = shortcut_type;
		}

		public String getIsDisplay() {
			return isDisplay;
		}

		public void setIsDisplay(String isDisplay) {
			this.isDisplay = isDisplay;
		}

		public String getButtons() {
			return buttons;
		}

		public void setButtons(String buttons) {
			this.buttons = buttons;
		}

		public String getLocal_id() {
			return local_id;
		}

		public void setLocal_id(String local_id) {
			this.local_id = local_id;
		}
	}
}
