/*
 * Holds a home menu as two lists, plain function strings and shortcut records, each reached only
 * through getters and setters that do no checks and no copying. Each ShortcutListBean is a flat
 * record of one shortcut. Several of its values are typed Object, so whatever runtime type is
 * stored comes back unchanged and the caller must cast it. Both classes implement Serializable
 * without a serialVersionUID, so the JVM derives one from the class shape, and any field change
 * breaks reading of earlier serialized forms.
 */
package com.obreno.kgd.bean;

import java.io.Serializable;
import java.util.List;

public class HomeMenuBean implements Serializable{

	/**
	 * Null until set; the getter hands back this same list, so edits made by a caller show up in
	 * the bean.
	 */
	private List<String> functionList;
	private List<ShortcutListBean> shortcutList;

	public List<ShortcutListBean> getShortcutList() {
		return shortcutList;
	}

	public void setShortcutList(List<ShortcutListBean> shortcutList) {
		this.shortcutList = shortcutList;
	}

	public List<String> getFunctionList() {
		return functionList;
	}

	public void setFunctionList(List<String> functionList) {
		this.functionList = functionList;
	}

	/**
	 * Static nested, so it can be created without a HomeMenuBean instance. For Java serialization
	 * of the outer list to succeed, every non-null Object field here must also hold a Serializable
	 * value; otherwise writing throws NotSerializableException.
	 */
	public static class ShortcutListBean implements Serializable{
		private int id;
		private String shortcut_id;
		private String shortcut_name;
		/**
		 * Typed Object, so a cast to the wrong type at the caller, for example to Integer when a
		 * String is stored, fails with ClassCastException.
		 */
		private Object master_id;
		private String project_id;
		private String room_id;
		/**
		 * Kept as long so values beyond the int range fit; it is 0 when never set, which cannot be
		 * told apart from a stored zero.
		 */
		private long create_time;
		private String create_person_id;
		private String create_person_name;
		/**
		 * Order value is an int, 0 by default; this class never sorts the list by it.
		 */
		private int shortcut_order;
		private Object remark;
		private Object master_name;
		private Object room_name;
		private Object operation_type;
		private Object subScene;
		private Object shortcut_type;
		private Object buttons;
		private Object local_id;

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

		public Object getMaster_id() {
			return master_id;
		}

		public void setMaster_id(Object master_id) {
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

		public Object getRemark() {
			return remark;
		}

		public void setRemark(Object remark) {
			this.remark = remark;
		}

		public Object getMaster_name() {
			return master_name;
		}

		public void setMaster_name(Object master_name) {
			this.master_name = master_name;
		}

		public Object getRoom_name() {
			return room_name;
		}

		public void setRoom_name(Object room_name) {
			this.room_name = room_name;
		}

		public Object getOperation_type() {
			return operation_type;
		}

		public void setOperation_type(Object operation_type) {
			this.operation_type = operation_type;
		}

		public Object getSubScene() {
			return subScene;
		}

		public void setSubScene(Object subScene) {
			this.subScene = subScene;
		}

		public Object getShortcut_type() {
			return shortcut_type;
		}

		public void setShortcut_type(Object shortcut_type) {
			this.shortcut_type = shortcut_type;
		}

		public Object getButtons() {
			return buttons;
		}

		public void setButtons(Object buttons) {
			this.buttons = buttons;
		}

		public Object getLocal_id() {
			return local_id;
		}

		public void setLocal_id(Object local_id) {
			this.local_id = local_id;
		}
	}
}
