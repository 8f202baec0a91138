/*
 * Holds one game's listing data: ID, names, package, type, size, introduction, download and icon
 * URIs, and a list of picture strings. Every member is a plain setter/getter pair with no checks,
 * so callers fill an instance field by field and read it back unchanged.
 */
package com.privaria.easyGame.utils;

import java.util.ArrayList;

public class GameInfor
{
	/**
	 * Starts at 0 until `SetGameID` is called, so an unset ID cannot be told apart from a real ID
	 * of 0.
	 */
	private long id = 0;
	
	private String mGameAPKname;
	private String mGameIcoName;
	private String mGamePackageName;
	private String mGameType;
	private String mGameName;
	private String mGameDownUri;
	private String mGameSize;
	private String mGameIntroduce;
	/**
	 * URI for the normal icon, set through `SetGameIcoUri`; `mGameRecIcoDownUri` below is a
	 * separate URI with its own accessors.
	 */
	private String mGameIcoDownUri;
	private String  mGameRecIcoDownUri;
	
	/**
	 * Stays null until `SetGamePicsList` runs, so callers of `GetGamePicsList` must handle null.
	 */
	private ArrayList<String> mlist = null;
	
	public void SetGameID(long id)
	{
		this.id = id;
	}
	
	public long GetGameID()
	{
		return id;
	}
	
	public void SetGamePicsList(ArrayList<String> list)
	{	
		// Keeps the caller's list reference, so later changes the caller makes to that list show
		// through `GetGamePicsList`.
		mlist = list;
	}
	
	public ArrayList<String> GetGamePicsList()
	{
		return mlist;
	}
	public void SetGameType(String GameType)
	{
		mGameType = GameType;
	}
	
	public String GetGameType()
	{
		
		return mGameType;
	}
	
	public void SetGameAPKname(String GameAPKname)
	{
		mGameAPKname = GameAPKname;
	}
	
	public String GetGameAPKname()
	{
		return mGameAPKname;
	}
	
	public void SetGameIcoUri(String GameIcoDownUri)
	{
		mGameIcoDownUri = GameIcoDownUri;
	}
	
	public String GetGameIcoUri()
	{
		return mGameIcoDownUri;
	}	
	
	public void SetGameRecIcoUri(String GameRecIcoDownUri)
	{
		mGameRecIcoDownUri = GameRecIcoDownUri;
	}
	
	public String GetGameRecIcoUri()
	{
		return mGameRecIcoDownUri;
	}	
	
	public void SetGameIntroduce(String GameIntroduce)
	{
		mGameIntroduce = GameIntroduce;
	}
	
	public String GetGameIntroduce()
	{
		return mGameIntroduce;
	}
	
	public void SetGameName(String GameName)
	{
		mGameName = GameName;
	}
	
	public String GetGameName()
	{		
		return mGameName;
	}
	
	public void SetPackageName(String PackageName)
	{
		mGamePackageName = PackageName;
	}
	
	public String GetPackageName()
	{
		return mGamePackageName;
	}
	
	public void SetDownUri(String DownUri)
	{
		mGameDownUri = DownUri;
	}
	
	public String GetDownUri()
	{
	  return mGameDownUri;
	}
	
	public void SetPackageSize(String PackageSize)
	{
		mGameSize = PackageSize;
	}
	
	public String GetPackageSize()
	{		
		return mGameSize;
	}
	
	public void SetIcoName(String IcoName)
	{
		mGameIcoName = IcoName;
	}
	
	public String GetIcoName()
	{		
		return mGameIcoName;
	}

}
