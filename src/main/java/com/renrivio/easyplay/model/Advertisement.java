/*
 * Holds one advertisement as it is carried in replies to getAdvers and getAdvertisementsApps. It
 * keeps ids for the ad, its supplier, its position and its app, plus an optional nested
 * Application and a list of Picture objects. Only setAdverUrl normalises its input; every other
 * setter stores exactly what it is given.
 */
package com.renrivio.easyplay.model;

import java.util.List;

public class Advertisement {
	private Integer id;

	private List<Picture> adverPics;
	
	private Application application;

	private String adverUrl;

	/**
	 * A single Integer kept apart from the adverPics list; nothing in this class keeps the two in
	 * step.
	 */
	private Integer adverPic;

	private String supplierName;

	private Integer adverSupplier;
	private Integer position;
	private Integer appId;
	private String appIcon;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}
	
	public List<Picture> getAdverPics() {
		return adverPics;
	}

	public void setAdverPics(List<Picture> adverPics) {
		this.adverPics = adverPics;
	}

	public String getAdverUrl() {
		return adverUrl;
	}

	public void setAdverUrl(String adverUrl) {
		// Trimming happens only through this setter. XStream's default reflection conversion
		// writes fields directly, so a URL decoded from a reply keeps any surrounding spaces it
		// arrived with.
		this.adverUrl = adverUrl == null ? null : adverUrl.trim();
	}

	public Integer getAdverPic() {
		return adverPic;
	}

	public void setAdverPic(Integer adverPic) {
		this.adverPic = adverPic;
	}

	public String getSupplierName() {
		return supplierName;
	}

	public void setSupplierName(String supplierName) {
		this.supplierName = supplierName;
	}

	public void setAdverSupplier(Integer adverSupplier) {
		this.adverSupplier = adverSupplier;
	}

	public Integer getAdverSupplier() {
		return adverSupplier;
	}

	public Integer getPosition() {
		return position;
	}

	public void setPosition(Integer position) {
		this.position = position;
	}

	public Integer getAppId() {
		return appId;
	}

	public void setAppId(Integer appId) {
		this.appId = appId;
	}

	public String getAppIcon() {
		return appIcon;
	}

	public void setAppIcon(String appIcon) {
		this.appIcon = appIcon;
	}

	public Application getApplication() {
		return application;
	}

	public void setApplication(Application application) {
		this.application = application;
	}
}
