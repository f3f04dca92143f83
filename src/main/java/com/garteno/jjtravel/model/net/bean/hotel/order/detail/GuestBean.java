/*
 * Holds the names from repeated name elements under a guest XML element and joins them into one
 * comma-separated string.
 */
package com.garteno.jjtravel.model.net.bean.hotel.order.detail;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;

@XStreamAlias("guest")
public class GuestBean {

	@XStreamImplicit(itemFieldName="name")
	List<String> names;

	public List<String> getNames() {
		return names;
	}

	public void setNames(List<String> names) {
		this.names = names;
	}
	public String formatString(){
		String result="";
		for(String name:names){
			result+=name+",";
		}
		// Cuts the trailing comma, so names "A" and "B" give "A,B"; an empty list makes this
		// substring call throw.
		result=result.substring(0, result.length()-1);
		return result;
	}

}
