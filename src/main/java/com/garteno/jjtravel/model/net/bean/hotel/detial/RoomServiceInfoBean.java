/*
 * Pairs one room service's display text with an icon resource. The constructor takes a service
 * key, looks up the icon in a static map and gets the text by calling the matching getter on a
 * RoomInfoContainer through reflection. A key with no map entry leaves resId null.
 */
package com.garteno.jjtravel.model.net.bean.hotel.detial;

import com.garteno.jjtravel.R;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class RoomServiceInfoBean {
	/**
	 * Keys are the service names passed to the constructor; "wlan" and "charge" share one icon, as
	 * do "bedType" and "extraBed".
	 */
	private static Map<String,Integer> ICONS_MAP = new HashMap<String, Integer>();
	static{
		ICONS_MAP.put("bedType",R.drawable.room_bed);
		ICONS_MAP.put("roomArea",R.drawable.room_square);
		ICONS_MAP.put("floor",R.drawable.room_floor);
		ICONS_MAP.put("extraBed",R.drawable.room_bed);
		ICONS_MAP.put("wlan",R.drawable.room_wifi);
		ICONS_MAP.put("charge",R.drawable.room_wifi);
		ICONS_MAP.put("nonSmokingRoom",R.drawable.room_nosmoking);
		ICONS_MAP.put("window",R.drawable.room_window);
		ICONS_MAP.put("frontage",R.drawable.room_frontage);
		ICONS_MAP.put("bedType",R.drawable.room_bed);
		ICONS_MAP.put("guests",R.drawable.room_guests);
	}
	private String serviceName;
	private Integer resId;
	
	RoomServiceInfoBean(String service,RoomInfoContainer container){
		this.serviceName = getServiceName(container,service);
		this.resId = ICONS_MAP.get(service);
	}

	// 通过反射调用 container 的 getXxx 方法取得服务名称
	private String getServiceName(RoomInfoContainer container,String serviceName){
		String ret = "";
		try{
			RoomInfoContainer.class.getDeclaredMethods();
			// Builds the getter name by upper-casing the first letter, so "roomArea" calls
			// getRoomArea. A missing method, an empty or null key, or a non-String result is
			// caught and leaves ""; a getter returning null gives null.
			Method method = RoomInfoContainer.class.getDeclaredMethod("get"+serviceName.substring(0, 1).toUpperCase()+serviceName.substring(1));

			ret = (String)method.invoke(container);
		}catch(Exception e){
			e.printStackTrace();
		}
		
		
		return ret;
		
	}
	
	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public Integer getResId() {
		return resId;
	}

	public void setResId(Integer resId) {
		this.resId = resId;
	}

	
}
