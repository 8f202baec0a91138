/*
 * Holds one picture name, trimmed when set.
 */
package com.renrivio.easyplay.model;

public class Picture {
	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name == null ? null : name.trim();
	}
}
