/*
 * Data holder for a vendor: an id, a name and a big icon, with the two strings trimmed when set.
 */
package com.renrivio.easyplay.model;

public class Supplier {
	private Integer id;

	private String name;

	private String bigIcon;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name == null ? null : name.trim();
	}

	public String getBigIcon() {
		return bigIcon;
	}

	public void setBigIcon(String bigIcon) {
		this.bigIcon = bigIcon == null ? null : bigIcon.trim();
	}
}
