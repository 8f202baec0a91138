/*
 * Holds a recommended search keyword with its upload time, its display position and a trend
 * status. The status is stored as SearchKey.Status but set from an integer code.
 */
package com.renrivio.easyplay.model;

import java.util.Date;

public class RecKey {
	private Integer id;

	private String recKeyWord;

	private Date uploadTime;
	
	private Integer position;

	private SearchKey.Status searchStatus;
	
	public Integer getId() {
		return id;
	}

	
	public void setId(Integer id) {
		this.id = id;
	}

	
	public String getRecKeyWord() {
		return recKeyWord;
	}

	
	public void setRecKeyWord(String recKeyWord) {
		this.recKeyWord = recKeyWord == null ? null : recKeyWord.trim();
	}	
	
	public Date getUploadTime() {
		return uploadTime;
	}

	
	public void setUploadTime(Date uploadTime) {
		this.uploadTime = uploadTime;
	}
	
	public Integer getPosition() {
		return position;
	}

	
	public void setPosition(Integer position) {
		this.position = position;
	}
	
	public SearchKey.Status getSearchStatus() {
		return searchStatus;
	}
	
	/**
	 * Any code outside 0 to 3, such as 7 or -1, also yields NEW_WORD, so an unknown code cannot be
	 * told apart from code 0. A null argument throws NullPointerException when the switch unboxes
	 * it.
	 */
	public void setSearchStatus(Integer status) {
		switch (status) {
		case 0:
			this.searchStatus = SearchKey.Status.NEW_WORD;
			break;
		case 1:
			this.searchStatus = SearchKey.Status.NUM_UP;
			break;
		case 2:
			this.searchStatus = SearchKey.Status.NUM_DOWN;
			break;
		case 3:
			this.searchStatus = SearchKey.Status.NUM_NOCHANGE;
			break;
		default:
			this.searchStatus = SearchKey.Status.NEW_WORD;
			break;
		}
	}
}
