/*
 * XStream maps an <events> element to this class.
 */
package com.garteno.jjtravel.model.net.bean.events;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@XStreamAlias("events")
public class EventObjectBean implements Serializable {

	private static final long serialVersionUID = 5856301379469598897L;
	/**
	 * Each repeated <eventObj> child goes straight into this list with no wrapping element. The
	 * list starts empty, so a document without such children still gives a non-null list.
	 */
	@XStreamImplicit(itemFieldName = "eventObj")
	List<EventObject> eventObject = new ArrayList<EventObject>();

	public List<EventObject> getEventObject() {
		return eventObject;
	}

	public void setEventObject(List<EventObject> eventObject) {
		this.eventObject = eventObject;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
