package com.privaria.project.gamenews.util;

import java.lang.reflect.Field;

public class SysUtil {

	//反射获取到 整型
	public static Integer convert(String className, String filedName, String pName)
	{
		Object object = null;
		try { 
			Class c = Class.forName(pName+ ".R" + "$"+ className);
			Field f= c.getField( filedName); 
			object = f.get( c.newInstance()); 
			
		} catch( Exception e) { 
		    throw new RuntimeException(e);
		}    
		
		return Integer.parseInt(object.toString());
	}
}
