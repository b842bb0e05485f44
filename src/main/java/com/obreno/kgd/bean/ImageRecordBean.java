/*
 * Holds one image-related operation record as ten String values with plain getters and setters;
 * each stays null until set, and none is validated or parsed.
 */
package com.obreno.kgd.bean;

import java.io.Serializable;

public class ImageRecordBean implements Serializable{

	private String image_url;
	private String oper_target_id;
	private String oper_target_name;
	private String employee_name;
	private String type;
	/**
	 * The time is kept as text, not parsed, so any date comparison needs parsing by the caller.
	 * Compared as text, the order matches time order only when all values share one fixed-width
	 * format.
	 */
	private String oper_time;
	private String room_name;
	private String oper_content;
	private String frame_id;
	/**
	 * Stored as a plain String; nothing here generates it or checks that it is unique.
	 */
	private String uuid;

	public String getOper_time() {
		return oper_time;
	}

	public void setOper_time(String oper_time) {
		this.oper_time = oper_time;
	}

	public String getRoom_name() {
		return room_name;
	}

	public void setRoom_name(String room_name) {
		this.room_name = room_name;
	}

	public String getOper_content() {
		return oper_content;
	}

	public void setOper_content(String oper_content) {
		this.oper_content = oper_content;
	}

	public String getImage_url() {
		return image_url;
	}

	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}

	public String getOper_target_id() {
		return oper_target_id;
	}

	public void setOper_target_id(String oper_target_id) {
		this.oper_target_id = oper_target_id;
	}

	public String getOper_target_name() {
		return oper_target_name;
	}

	public void setOper_target_name(String oper_target_name) {
		this.oper_target_name = oper_target_name;
	}

	public String getEmployee_name() {
		return employee_name;
	}

	public void setEmployee_name(String employee_name) {
		this.employee_name = employee_name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getFrame_id() {
		return frame_id;
	}

	public void setFrame_id(String frame_id) {
		this.frame_id = frame_id;
	}

}
