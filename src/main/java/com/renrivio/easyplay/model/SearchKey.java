/*
 * Describes one search keyword with its date, a manuCtrl value, its search count and a trend
 * status. It also defines the Status values that RecKey uses.
 */
package com.renrivio.easyplay.model;

import java.util.Date;

public class SearchKey {
	private Integer id;

	private Date searchDate;

	private Integer manuCtrl;

	private String keyWord;

	private Status search_status;

	private Integer keySearchNum;
	
	public Integer getId() {
		return id;
	}

	
	public void setId(Integer id) {
		this.id = id;
	}

	public Date getSearchDate() {
		return searchDate;
	}

	
	public void setSearchDate(Date searchDate) {
		this.searchDate = searchDate;
	}

	
	public Integer getManuCtrl() {
		return manuCtrl;
	}

	
	public void setManuCtrl(Integer manuCtrl) {
		this.manuCtrl = manuCtrl;
	}	
	
	public String getKeyWord() {
		return keyWord;
	}

	public void setKeyWord(String keyWord) {
		this.keyWord = keyWord == null ? null : keyWord.trim();
	}

	public Status getSearch_status() {
		return search_status;
	}

	public void setSearch_status(Status search_status) {
		this.search_status = search_status;
	}

	
	public Integer getKeySearchNum() {
		return keySearchNum;
	}

	
	public void setKeySearchNum(Integer keySearchNum) {
		this.keySearchNum = keySearchNum;
	}



	/**
	 * The ordinals are NUM_UP 0, NUM_DOWN 1, NUM_NOCHANGE 2 and NEW_WORD 3. These differ from the
	 * codes RecKey.setSearchStatus accepts, so ordinal() cannot be fed back into that setter:
	 * NUM_UP has ordinal 0, but code 0 means NEW_WORD.
	 */
	public enum Status {
		NUM_UP, NUM_DOWN, NUM_NOCHANGE, NEW_WORD
	}
	
}
