/*
 * Data holder for one listed app: its id, names, download URL, pictures, size text, comment and a
 * list of extra Picture entries. The string setters trim non-null values, except setSize and
 * setComment, which store their text unchanged.
 */
package com.renrivio.easyplay.model;

import java.util.List;

public class Application {
	private Integer id;

	private String appName;

	private String packageName;

	private String downloadUrl;

	private String pic;

	private String recIcon;

	private String size;

	private String comment;

	/**
	 * The list is stored by reference, so changes made by the caller show through getPics.
	 */
	private List<Picture> pics;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName == null ? null : appName.trim();
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName == null ? null : packageName.trim();
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl == null ? null : downloadUrl.trim();
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic == null ? null : pic.trim();
	}

	public String getRecIcon() {
		return recIcon;
	}

	public void setRecIcon(String recIcon) {
		this.recIcon = recIcon == null ? null : recIcon.trim();
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public List<Picture> getPics() {
		return pics;
	}

	public void setPics(List<Picture> pics) {
		this.pics = pics;
	}
}
