/*
 * Flattens an object into a name-to-string map by reflection. It walks from the runtime class up
 * through each superclass below Object and reads every declared field, private ones included. Null
 * values become empty strings and other values use toString.
 */
package com.garteno.jjtravel.model.util.net;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class BeanToHaspmap {
	 public HashMap<String,String> objToHash(Object obj) throws IllegalArgumentException, IllegalAccessException
	    {
	        HashMap<String,String> map = new HashMap<String, String>();  
	        Class<? extends Object> clazz = obj.getClass();
	        // 获得类的全部成员变量
	        Field[] fields = null;  
	        List<Class<?>> classes = new ArrayList<Class<?>>(); 
	        // The class is added before the loop test, so the runtime class itself is always
	        // visited first.
	        do {    
	        	classes.add(clazz);  
	        	clazz = clazz.getSuperclass();  
	        }while(!clazz.equals(Object.class));
	        
	        for (Iterator<?> iterator = classes.iterator(); iterator.hasNext();) {    
	        	Class<?> findclass = (Class<?>) iterator.next();    
	        	fields = findclass.getDeclaredFields();  //拿到本类的所有字段   
	        	for (Field field : fields) {
	        		field.setAccessible(true);    //拿到对象的属性
	        		Object value = field.get(obj);
	        		// Classes are visited subclass first, so a superclass field with the same name
	        		// overwrites the subclass entry.
	        		map.put(field.getName(), getObjVal(value));
	        	}    
	        }
	        return map;
	    }
	 /** 
     * 若对象为null，则返回空字符串 
     * @param obj 
     * @return 
     */  
    private String getObjVal(Object obj)  
    {  
        if(obj == null)  
        {  
            return "";  
        }  
        else  
        {  
            return obj.toString();  
        }  
    }  
}
