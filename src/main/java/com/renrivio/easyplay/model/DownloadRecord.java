/*
 * Data holder linking an app id to when it was downloaded and on which phone type. Only phoneType
 * is trimmed when set; null stays null.
 */
package com.renrivio.easyplay.model;

import java.util.Date;

public class DownloadRecord {
    private Integer appId;

    private Date downloadTime;

    private String phoneType;

    public Integer getAppId() {
        return appId;
    }

    public void setAppId(Integer appId) {
        this.appId = appId;
    }

    public Date getDownloadTime() {
        return downloadTime;
    }

    public void setDownloadTime(Date downloadTime) {
        this.downloadTime = downloadTime;
    }

    public String getPhoneType() {
        return phoneType;
    }

    public void setPhoneType(String phoneType) {
        this.phoneType = phoneType == null ? null : phoneType.trim();
    }
}
