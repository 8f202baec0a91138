package com.privaria.project.gamenews.util;

import java.lang.reflect.Field;

public class SysUtil {

	//反射获取到 整型
	public static Integer convert(String className, String fieldName, String packageName)
	{
		Object object = null;
		try { 
			Class c = Class.forName(packageName+ ".R" + "$"+ className);
			Field f= c.getField( fieldName); 
			object = f.get( c.newInstance()); 
			
		} catch( Exception e) { 
		    throw new RuntimeException(e);
		}    
		
		return Integer.parseInt(object.toString());
	}
}
