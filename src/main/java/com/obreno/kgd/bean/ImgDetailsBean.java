/*
 * Groups what is needed to reach an image or video source: a url and type, local and outer network
 * addresses, and two nested records, one for a monitor and one for storage. The outer bean repeats
 * v_monitor_id and v_storage_type, which also sit in the nested records. The setters never copy
 * between them, so the copies can differ and callers must choose which one to read. Everything is
 * Serializable, so writing the outer bean also writes both nested records.
 */
package com.obreno.kgd.bean;

import java.io.Serializable;

public class ImgDetailsBean implements Serializable{
	private String url ;
	private String type;
	/**
	 * Null until set; getStorageData returns this same instance, so changes made through it alter
	 * the bean.
	 */
	private StorageDataBean storageData;
	private MonitorDataBean monitorData;
	private String localIp;
	private String outerNetIp;
	/**
	 * Independent of monitorData's v_monitor_id; setting one leaves the other unchanged.
	 */
	private String v_monitor_id;
	private String v_storage_type;

	public StorageDataBean getStorageData() {
		return storageData;
	}

	public void setStorageData(StorageDataBean storageData) {
		this.storageData = storageData;
	}

	public String getOuterNetIp() {
		return outerNetIp;
	}

	public void setOuterNetIp(String outerNetIp) {
		this.outerNetIp = outerNetIp;
	}

	public String getLocalIp() {
		return localIp;
	}

	public void setLocalIp(String localIp) {
		this.localIp = localIp;
	}

	public MonitorDataBean getMonitorData() {
		return monitorData;
	}

	public void setMonitorData(MonitorDataBean monitorData) {
		this.monitorData = monitorData;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getV_monitor_id() {
		return v_monitor_id;
	}

	public void setV_monitor_id(String v_monitor_id) {
		this.v_monitor_id = v_monitor_id;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getV_storage_type() {
		return v_storage_type;
	}

	public void setV_storage_type(String v_storage_type) {
		this.v_storage_type = v_storage_type;
	}

	/**
	 * Static nested, so instances stand alone without an outer ImgDetailsBean.
	 */
	public static class MonitorDataBean implements Serializable{

		private String v_monitor_id;
		private String v_storage_id;
		private String v_product_type;
		/**
		 * The port is held as a String; using it as a number needs Integer.parseInt, which throws
		 * NumberFormatException on null or non-digit text.
		 */
		private String v_monitor_port;
		private String v_monitor_password;
		private String v_monitor_type;
		private String v_monitor_account;
		private String wide_area_net_ip;
		private String local_area_net_ip;
		/**
		 * An int channel that is 0 when never set, so an unset channel reads the same as channel
		 * 0.
		 */
		private int v_monitor_channel;

		public String getLocal_area_net_ip() {
			return local_area_net_ip;
		}

		public void setLocal_area_net_ip(String local_area_net_ip) {
			this.local_area_net_ip = local_area_net_ip;
		}

		public String getV_product_type() {
			return v_product_type;
		}

		public void setV_product_type(String v_product_type) {
			this.v_product_type = v_product_type;
		}

		public String getV_storage_id() {
			return v_storage_id;
		}

		public void setV_storage_id(String v_storage_id) {
			this.v_storage_id = v_storage_id;
		}

		public String getV_monitor_port() {
			return v_monitor_port;
		}

		public void setV_monitor_port(String v_monitor_port) {
			this.v_monitor_port = v_monitor_port;
		}

		public String getV_monitor_password() {
			return v_monitor_password;
		}

		public void setV_monitor_password(String v_monitor_password) {
			this.v_monitor_password = v_monitor_password;
		}

		public String getV_monitor_type() {
			return v_monitor_type;
		}

		public void setV_monitor_type(String v_monitor_type) {
			this.v_monitor_type = v_monitor_type;
		}

		public String getWide_area_net_ip() {
			return wide_area_net_ip;
		}

		public void setWide_area_net_ip(String wide_area_net_ip) {
			this.wide_area_net_ip = wide_area_net_ip;
		}

		public String getV_monitor_account() {
			return v_monitor_account;
		}

		public void setV_monitor_account(String v_monitor_account) {
			this.v_monitor_account = v_monitor_account;
		}

		public String getV_monitor_id() {
			return v_monitor_id;
		}

		public void setV_monitor_id(String v_monitor_id) {
			this.v_monitor_id = v_monitor_id;
		}

		public int getV_monitor_channel() {
			return v_monitor_channel;
		}

		public void setV_monitor_channel(int v_monitor_channel) {
			this.v_monitor_channel = v_monitor_channel;
		}
	}

	/**
	 * Has the same network address fields as MonitorDataBean but is a separate type, so a value of
	 * one cannot stand in for the other.
	 */
	public static class StorageDataBean implements Serializable{
		private String v_storage_account;
		private String v_storage_password;
		private String v_storage_id;
		private String v_storage_type;
		private String v_storage_port;
		private String wide_area_net_ip;
		private String local_area_net_ip;
		/**
		 * The storage record keeps its own channel, separate from MonitorDataBean's; nothing keeps
		 * the two equal.
		 */
		private int v_monitor_channel;

		public String getLocal_area_net_ip() {
			return local_area_net_ip;
		}

		public void setLocal_area_net_ip(String local_area_net_ip) {
			this.local_area_net_ip = local_area_net_ip;
		}

		public String getV_storage_account() {
			return v_storage_account;
		}

		public void setV_storage_account(String v_storage_account) {
			this.v_storage_account = v_storage_account;
		}

		public String getV_storage_password() {
			return v_storage_password;
		}

		public void setV_storage_password(String v_storage_password) {
			this.v_storage_password = v_storage_password;
		}

		public String getV_storage_id() {
			return v_storage_id;
		}

		public void setV_storage_id(String v_storage_id) {
			this.v_storage_id = v_storage_id;
		}

		public String getV_storage_port() {
			return v_storage_port;
		}

		public void setV_storage_port(String v_storage_port) {
			this.v_storage_port = v_storage_port;
		}

		public String getWide_area_net_ip() {
			return wide_area_net_ip;
		}

		public void setWide_area_net_ip(String wide_area_net_ip) {
			this.wide_area_net_ip = wide_area_net_ip;
		}

		public int getV_monitor_channel() {
			return v_monitor_channel;
		}

		public void setV_monitor_channel(int v_monitor_channel) {
			this.v_monitor_channel = v_monitor_channel;
		}

		public String getV_storage_type() {
			return v_storage_type;
		}

		public void setV_storage_type(String v_storage_type) {
			this.v_storage_type = v_storage_type;
		}
	}
}
