/*
 * Carries one play event that addAppPlayRecord sends to the server: the app id, when the app was
 * played, the phone type and a realData byte.
 */
package com.renrivio.easyplay.model;

import java.util.Date;

public class AppPlayRecord {
    private Integer id;

    private Integer appId;

    private Date playTime;

    private String phoneType;

    private Byte realData;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getAppId() {
        return appId;
    }

    
    public void setAppId(Integer appId) {
        this.appId = appId;
    }

    public Date getPlayTime() {
        return playTime;
    }

    
    /**
     * Stores the caller's Date object itself, so changing that Date after the call changes this
     * record too.
     */
    public void setPlayTime(Date playTime) {
        this.playTime = playTime;
    }

    public String getPhoneType() {
        return phoneType;
    }

    
    public void setPhoneType(String phoneType) {
        this.phoneType = phoneType == null ? null : phoneType.trim();
    }

    public Byte getRealData() {
        return realData;
    }

    
    public void setRealData(Byte realData) {
        this.realData = realData;
    }
    
}
