/*
 * Pairs a search keyword, trimmed when set, with the one app recommended for it.
 */
package com.renrivio.easyplay.model;

public class GuessYouLike {
	private String keyWord;

	private Application recApp;

	public String getKeyWord() {
		return keyWord;
	}

	public void setKeyWord(String keyWord) {
		this.keyWord = keyWord == null ? null : keyWord.trim();
	}

	public Application getRecApp() {
		return recApp;
	}

	public void setRecApp(Application recApp) {
		this.recApp = recApp;
	}
}
