/*
 * Holds one game type string read from the game list XML.
 */
package com.privaria.easyGame.model;

/**
 * One game type of assets/easygame_list.xml.
 */
public class GameInfo {
	private String type;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
