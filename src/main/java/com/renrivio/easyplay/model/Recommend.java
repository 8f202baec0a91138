/*
 * Holds one recommendation group as returned by getRecommend. It has a name, two icons and three
 * advertisement pictures, three highlighted app ids with three matching Application slots, and
 * twenty app ids with twenty matching Application slots. It also keeps default-setup and
 * subscription values, a creation date and a channel version. The id fields and the Application
 * fields are independent: setting app5 does not fill Application5 and nothing here looks one up
 * from the other, so whatever builds the object must fill both sides. String setters trim
 * surrounding whitespace, except setBigIcon.
 */
package com.renrivio.easyplay.model;

import java.util.Date;

public class Recommend {
	private Integer id;

	private String recName;

	private String icon;

	private String bigIcon;

	private String adverPic1;

	private String adverPic2;

	private String adverPic3;

	/**
	 * The three recApp ids are a set separate from app1 to app20; their object counterparts are
	 * recApplication1 to recApplication3.
	 */
	private Integer recApp1;

	private Integer recApp2;

	private Integer recApp3;

	/**
	 * Plain Integers with no range check. Like every boxed field here they can be null, so
	 * unboxing them without a null check can throw.
	 */
	private Integer setupDefault;

	private Integer subscribeEnable;

	/**
	 * The twenty slots are fixed fields rather than a list, so code that wants all of them must
	 * call the twenty getters in turn; an unused slot stays null.
	 */
	private Integer app1;

	private Integer app2;

	private Integer app3;

	private Integer app4;

	private Integer app5;

	private Integer app6;

	private Integer app7;

	private Integer app8;

	private Integer app9;

	private Integer app10;

	private Integer app11;

	private Integer app12;

	private Integer app13;

	private Integer app14;

	private Integer app15;

	private Integer app16;

	private Integer app17;

	private Integer app18;

	private Integer app19;

	private Integer app20;

	/**
	 * The setter keeps the caller's Date object, so later changes to that Date show up here.
	 */
	private Date createDate;

	private String channelVersion;
	
	private Application recApplication1;
	
	private Application recApplication2;
	
	private Application recApplication3;
	
	/**
	 * XStream serialises fields rather than bean properties, so these capitalised field names
	 * become the element names on the wire. Renaming them to application1 and so on would change
	 * the XML even though the getters and setters would stay the same.
	 */
	private Application Application1;

	private Application Application2;

	private Application Application3;

	private Application Application4;

	private Application Application5;

	private Application Application6;

	private Application Application7;

	private Application Application8;

	private Application Application9;

	private Application Application10;

	private Application Application11;

	private Application Application12;

	private Application Application13;

	private Application Application14;

	private Application Application15;

	private Application Application16;

	private Application Application17;

	private Application Application18;

	private Application Application19;

	private Application Application20;	

	
	public Application getRecApplication1() {
		return recApplication1;
	}

	
	public void setRecApplication1(Application recApplication1) {
		this.recApplication1 = recApplication1;
	}

	
	public Application getRecApplication2() {
		return recApplication2;
	}

	
	public void setRecApplication2(Application recApplication2) {
		this.recApplication2 = recApplication2;
	}

	
	public Application getRecApplication3() {
		return recApplication3;
	}

	
	public void setRecApplication3(Application recApplication3) {
		this.recApplication3 = recApplication3;
	}

	
	public Application getApplication1() {
		return Application1;
	}

	
	public void setApplication1(Application application1) {
		// The parameter differs from the field only in case, which is why the assignment needs no
		// this qualifier.
		Application1 = application1;
	}

	
	public Application getApplication2() {
		return Application2;
	}

	
	public void setApplication2(Application application2) {
		Application2 = application2;
	}

	
	public Application getApplication3() {
		return Application3;
	}

	
	public void setApplication3(Application application3) {
		Application3 = application3;
	}

	
	public Application getApplication4() {
		return Application4;
	}

	
	public void setApplication4(Application application4) {
		Application4 = application4;
	}

	
	public Application getApplication5() {
		return Application5;
	}

	
	public void setApplication5(Application application5) {
		Application5 = application5;
	}

	
	public Application getApplication6() {
		return Application6;
	}

	
	public void setApplication6(Application application6) {
		Application6 = application6;
	}

	
	public Application getApplication7() {
		return Application7;
	}

	
	public void setApplication7(Application application7) {
		Application7 = application7;
	}

	
	public Application getApplication8() {
		return Application8;
	}

	
	public void setApplication8(Application application8) {
		Application8 = application8;
	}

	
	public Application getApplication9() {
		return Application9;
	}

	
	public void setApplication9(Application application9) {
		Application9 = application9;
	}

	
	public Application getApplication10() {
		return Application10;
	}

	
	public void setApplication10(Application application10) {
		Application10 = application10;
	}

	
	public Application getApplication11() {
		return Application11;
	}

	
	public void setApplication11(Application application11) {
		Application11 = application11;
	}

	
	public Application getApplication12() {
		return Application12;
	}

	
	public void setApplication12(Application application12) {
		Application12 = application12;
	}

	
	public Application getApplication13() {
		return Application13;
	}

	
	public void setApplication13(Application application13) {
		Application13 = application13;
	}

	
	public Application getApplication14() {
		return Application14;
	}

	
	public void setApplication14(Application application14) {
		Application14 = application14;
	}

	
	public Application getApplication15() {
		return Application15;
	}

	
	public void setApplication15(Application application15) {
		Application15 = application15;
	}

	
	public Application getApplication16() {
		return Application16;
	}

	
	public void setApplication16(Application application16) {
		Application16 = application16;
	}

	
	public Application getApplication17() {
		return Application17;
	}

	
	public void setApplication17(Application application17) {
		Application17 = application17;
	}

	
	public Application getApplication18() {
		return Application18;
	}

	
	public void setApplication18(Application application18) {
		Application18 = application18;
	}

	
	public Application getApplication19() {
		return Application19;
	}

	
	public void setApplication19(Application application19) {
		Application19 = application19;
	}

	
	public Application getApplication20() {
		return Application20;
	}

	
	public void setApplication20(Application application20) {
		Application20 = application20;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getRecName() {
		return recName;
	}

	public void setRecName(String recName) {
		// null passes through as null rather than becoming an empty string. Objects decoded by
		// XStream bypass this setter, so a name from a reply is not trimmed.
		this.recName = recName == null ? null : recName.trim();
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon == null ? null : icon.trim();
	}

	public String getAdverPic1() {
		return adverPic1;
	}

	public void setAdverPic1(String adverPic1) {
		// Picture references are strings here, whereas Advertisement keeps its adverPic as an
		// Integer; this class only stores them and never resolves them.
		this.adverPic1 = adverPic1 == null ? null : adverPic1.trim();
	}

	public String getAdverPic2() {
		return adverPic2;
	}

	public void setAdverPic2(String adverPic2) {
		this.adverPic2 = adverPic2 == null ? null : adverPic2.trim();
	}

	public String getAdverPic3() {
		return adverPic3;
	}

	public void setAdverPic3(String adverPic3) {
		this.adverPic3 = adverPic3 == null ? null : adverPic3.trim();
	}

	public Integer getRecApp1() {
		return recApp1;
	}

	public void setRecApp1(Integer recApp1) {
		this.recApp1 = recApp1;
	}

	public Integer getRecApp2() {
		return recApp2;
	}

	public void setRecApp2(Integer recApp2) {
		this.recApp2 = recApp2;
	}

	public Integer getRecApp3() {
		return recApp3;
	}

	public void setRecApp3(Integer recApp3) {
		this.recApp3 = recApp3;
	}

	public Integer getSetupDefault() {
		return setupDefault;
	}

	public void setSetupDefault(Integer setupDefault) {
		this.setupDefault = setupDefault;
	}

	public Integer getSubscribeEnable() {
		return subscribeEnable;
	}

	public void setSubscribeEnable(Integer subscribeEnable) {
		this.subscribeEnable = subscribeEnable;
	}

	public Integer getApp1() {
		return app1;
	}

	public void setApp1(Integer app1) {
		this.app1 = app1;
	}

	public Integer getApp2() {
		return app2;
	}

	public void setApp2(Integer app2) {
		this.app2 = app2;
	}

	public Integer getApp3() {
		return app3;
	}

	public void setApp3(Integer app3) {
		this.app3 = app3;
	}

	public Integer getApp4() {
		return app4;
	}

	public void setApp4(Integer app4) {
		this.app4 = app4;
	}

	public Integer getApp5() {
		return app5;
	}

	public void setApp5(Integer app5) {
		this.app5 = app5;
	}

	public Integer getApp6() {
		return app6;
	}

	public void setApp6(Integer app6) {
		this.app6 = app6;
	}

	public Integer getApp7() {
		return app7;
	}

	public void setApp7(Integer app7) {
		this.app7 = app7;
	}

	public Integer getApp8() {
		return app8;
	}

	public void setApp8(Integer app8) {
		this.app8 = app8;
	}

	public Integer getApp9() {
		return app9;
	}

	public void setApp9(Integer app9) {
		this.app9 = app9;
	}

	public Integer getApp10() {
		return app10;
	}

	public void setApp10(Integer app10) {
		this.app10 = app10;
	}

	public Integer getApp11() {
		return app11;
	}

	public void setApp11(Integer app11) {
		this.app11 = app11;
	}

	public Integer getApp12() {
		return app12;
	}

	public void setApp12(Integer app12) {
		this.app12 = app12;
	}

	public Integer getApp13() {
		return app13;
	}

	public void setApp13(Integer app13) {
		this.app13 = app13;
	}

	public Integer getApp14() {
		return app14;
	}

	public void setApp14(Integer app14) {
		this.app14 = app14;
	}

	public Integer getApp15() {
		return app15;
	}

	public void setApp15(Integer app15) {
		this.app15 = app15;
	}

	public Integer getApp16() {
		return app16;
	}

	public void setApp16(Integer app16) {
		this.app16 = app16;
	}

	public Integer getApp17() {
		return app17;
	}

	public void setApp17(Integer app17) {
		this.app17 = app17;
	}

	public Integer getApp18() {
		return app18;
	}

	public void setApp18(Integer app18) {
		this.app18 = app18;
	}

	public Integer getApp19() {
		return app19;
	}

	public void setApp19(Integer app19) {
		this.app19 = app19;
	}

	public Integer getApp20() {
		return app20;
	}

	public void setApp20(Integer app20) {
		this.app20 = app20;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public String getChannelVersion() {
		return channelVersion;
	}

	public void setChannelVersion(String channelVersion) {
		// A value made only of spaces becomes an empty string, not null.
		this.channelVersion = channelVersion == null ? null : channelVersion
				.trim();
	}

	public String getBigIcon() {
		return bigIcon;
	}

	public void setBigIcon(String bigIcon) {
		// No trimming here, unlike setIcon, so a value with surrounding spaces is stored with
		// those spaces.
		this.bigIcon = bigIcon;
	}
}
