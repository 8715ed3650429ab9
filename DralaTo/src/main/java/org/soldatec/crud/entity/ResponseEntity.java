/*
 * Serializable holder for one response: its kind, content type and form, encoding, service id,
 * login and session fields, paging numbers, a list of data rows and a message. Every field is a
 * plain property read and set through its accessors. New objects start as XML data in UTF-8 with
 * empty strings, zero paging numbers and a null data list. No setter checks a value against the
 * constants declared here.
 */
package org.soldatec.crud.entity;

import java.io.Serializable;
import java.util.List;

public class ResponseEntity implements Serializable{

	/**
	 * A fixed serialVersionUID keeps serialized instances readable as long as the field layout
	 * stays compatible.
	 */
	private static final long serialVersionUID = 1924631421509565802L;
	/**
	 * Values meant for type; setType accepts any string.
	 */
	public static final String RESPONSE_TYPE_DATA = "data";
	public static final String RESPONSE_TYPE_ERROR = "error";
	public static final String RESPONSE_TYPE_INFO = "info";
	public static final String RESPONSE_TYPE_WARN = "warn";
	
	/**
	 * Values meant for contenttype; the IMAGE entry packs several MIME types into one
	 * semicolon-separated string.
	 */
	public static final String RESPONSE_CONTENTTYPE_HTML="text/html";
	public static final String RESPONSE_CONTENTTYPE_XHTML="text/xhtml";
	public static final String RESPONSE_CONTENTTYPE_XML="text/xml";
	public static final String RESPONSE_CONTENTTYPE_JSON="text/json";
	public static final String RESPONSE_CONTENTTYPE_AMF="amf";
	public static final String RESPONSE_CONTENTTYPE_JS="text/js";
	public static final String RESPONSE_CONTENTTYPE_CSS="text/css";
	public static final String RESPONSE_CONTENTTYPE_IMAGE="image/gif;image/jpeg;image/jpg;image/png";
	public static final String RESPONSE_CONTENTTYPE_SWF="application/x-shockwave-flash";
	
	/**
	 * Values meant for contentform.
	 */
	public static final String RESPONSE_CONTENTFORM_XML="xml";
	public static final String RESPONSE_CONTENTFORM_JSON="json";
	public static final String RESPONSE_CONTENTFORM_MESSAGE="message";
	
	private String contenttype = RESPONSE_CONTENTTYPE_XML;
	private String contentform = RESPONSE_CONTENTFORM_XML;
	private String type =  RESPONSE_TYPE_DATA;
	private String encoding = "UTF-8";
	private String serviceid = "";

	private String loginname = "";
	private String password = "";
	private String sessionid ="";
	
	
	private int page;
	private int pagesize;
	private int rowcount;
	/**
	 * A raw List, so the element type is not checked when rows are added or read.
	 */
	private List datas;
	private String message = "";
	/**
	 * Marks whether message holds Base64 text; nothing here encodes or decodes it.
	 */
	private boolean messageBase64 = false;
	

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getServiceid() {
		return serviceid;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setServiceid(String serviceid) {
		this.serviceid = serviceid;
	}

	
	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getPagesize() {
		return pagesize;
	}

	public void setPagesize(int pagesize) {
		this.pagesize = pagesize;
	}

	public int getRowcount() {
		return rowcount;
	}

	public void setRowcount(int rowcount) {
		this.rowcount = rowcount;
	}

	
	public List getDatas() {
		return datas;
	}

	public void setDatas(List datas) {
		this.datas = datas;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getLoginname() {
		return loginname;
	}

	public void setLoginname(String loginname) {
		this.loginname = loginname;
	}

	public String getSessionid() {
		return sessionid;
	}

	public void setSessionid(String sessionid) {
		this.sessionid = sessionid;
	}
	


	public String getContenttype() {
		return contenttype;
	}

	public void setContenttype(String contenttype) {
		this.contenttype = contenttype;
	}

	public String getEncoding() {
		return encoding;
	}

	public void setEncoding(String encoding) {
		this.encoding = encoding;
	}
	public boolean isMessageBase64() {
		return messageBase64;
	}

	public void setMessageBase64(boolean messageBase64) {
		this.messageBase64 = messageBase64;
	}
	/**
	 * Returns the same field as isMessageBase64.
	 */
	public boolean getMessageBase64() {
		return messageBase64;
	}
	public String getContentform() {
		return contentform;
	}
	/**
	 * The parameter named content sets contentform.
	 */
	public void setContentform(String content) {
		this.contentform = content;
	}

}
