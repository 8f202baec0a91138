/*
 * Data holder for an app category with an id, a type name and two icon strings. Each setter trims
 * a non-null string and stores null as null.
 */
package com.renrivio.easyplay.model;

public class AppType {
	private Integer id;

	private String type;

	private String icon;

	private String bigIcon;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type == null ? null : type.trim();
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon == null ? null : icon.trim();
	}

	public String getBigIcon() {
		return bigIcon;
	}

	public void setBigIcon(String bigIcon) {
		this.bigIcon = bigIcon == null ? null : bigIcon.trim();
	}
}
