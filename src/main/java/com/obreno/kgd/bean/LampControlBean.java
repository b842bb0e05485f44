/*
 * Wraps a lamp control reply as a numeric code, a message and a list of ReBean entries. Each entry
 * describes one controllable sub-device with its ids, state, intensity and four colour channels.
 * Values are stored exactly as given, with no range checks on intensity or channels.
 * ReBean.toString joins every field into one readable line.
 */
package com.obreno.kgd.bean;

import java.io.Serializable;
import java.util.List;

public class LampControlBean  implements Serializable{
	/**
	 * An int that is 0 until set, so an unset code cannot be told apart from a reply whose code is
	 * 0.
	 */
	private int code;
	private String msg;
	/**
	 * Null until set rather than an empty list, so callers that iterate it must check for null
	 * first.
	 */
	private List<ReBean> re;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public List<ReBean> getRe() {
		return re;
	}

	public void setRe(List<ReBean> re) {
		this.re = re;
	}

	public static class ReBean  implements Serializable{
		private String master_id;
		/**
		 * Setters store any int here, including negatives, because nothing limits the range.
		 */
		private int intensity;
		private String control_sub_type;
		private String control_sub_state;
		/**
		 * device_id is an int while the other ids are Strings, so comparing it with them needs a
		 * conversion.
		 */
		private int device_id;
		private String project_id;
		private String page_index;
		private String button_id;
		private String control_sub_id;
		private String control_sub_name;
		/**
		 * isShow is an int flag; any int is accepted, not only 0 or 1.
		 */
		private int isShow;
		/**
		 * Each of the r, g, b and w channels is an int that defaults to 0, and its setter stores
		 * any int unchanged.
		 */
		private int r_channel;
		private int g_channel;
		private int b_channel;
		private int w_channel;
		private String control_state;
		public int getR_channel() {
			return r_channel;
		}

		public void setR_channel(int r_channel) {
			this.r_channel = r_channel;
		}

		public int getG_channel() {
			return g_channel;
		}

		public void setG_channel(int g_channel) {
			this.g_channel = g_channel;
		}

		public int getB_channel() {
			return b_channel;
		}

		public void setB_channel(int b_channel) {
			this.b_channel = b_channel;
		}

		public int getW_channel() {
			return w_channel;
		}

		public void setW_channel(int w_channel) {
			this.w_channel = w_channel;
		}

		public String getControl_state() {
			return control_state;
		}

		public void setControl_state(String control_state) {
			this.control_state = control_state;
		}

		public int getIsShow() {
			return isShow;
		}

		public void setIsShow(int isShow) {
			this.isShow = isShow;
		}

		public String getMaster_id() {
			return master_id;
		}

		public void setMaster_id(String master_id) {
			this.master_id = master_id;
		}

		public int getIntensity() {
			return intensity;
		}

		public void setIntensity(int intensity) {
			this.intensity = intensity;
		}

		public String getControl_sub_type() {
			return control_sub_type;
		}

		public void setControl_sub_type(String control_sub_type) {
			this.control_sub_type = control_sub_type;
		}

		public String getControl_sub_state() {
			return control_sub_state;
		}

		public void setControl_sub_state(String control_sub_state) {
			this.control_sub_state = control_sub_state;
		}

		public int getDevice_id() {
			return device_id;
		}

		public void setDevice_id(int device_id) {
			this.device_id = device_id;
		}

		public String getProject_id() {
			return project_id;
		}

		public void setProject_id(String project_id) {
			this.project_id = project_id;
		}

		public String getPage_index() {
			return page_index;
		}

		public void setPage_index(String page_index) {
			this.page_index = page_index;
		}

		public String getButton_id() {
			return button_id;
		}

		public void setButton_id(String button_id) {
			this.button_id = button_id;
		}

		public String getControl_sub_id() {
			return control_sub_id;
		}

		public void setControl_sub_id(String control_sub_id) {
			this.control_sub_id = control_sub_id;
		}

		public String getControl_sub_name() {
			return control_sub_name;
		}

		public void setControl_sub_name(String control_sub_name) {
			this.control_sub_name = control_sub_name;
		}

		@Override
		public String toString() {
			// Builds the text by concatenation, so a null String field prints as null and
			// primitives print as their numbers; for example, intensity 80 appears as
			// intensity=80. Any new field must be added here by hand to show up.
			return "ReBean{" +
					"master_id='" + master_id + '\'' +
					", intensity=" + intensity +
					", control_sub_type='" + control_sub_type + '\'' +
					", control_sub_state='" + control_sub_state + '\'' +
					", device_id=" + device_id +
					", project_id='" + project_id + '\'' +
					", page_index='" + page_index + '\'' +
					", button_id=" + button_id +
					", control_sub_id='" + control_sub_id + '\'' +
					", control_sub_name='" + control_sub_name + '\'' +
					", isShow=" + isShow +
					", r_channel=" + r_channel +
					", g_channel=" + g_channel +
					", b_channel=" + b_channel +
					", w_channel=" + w_channel +
					", control_state='" + control_state + '\'' +
					'}';
		}
	}
}
