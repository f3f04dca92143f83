/*
 * XStream reads a <data> element into this container and parses its <events> child as an
 * EventObjectBean that holds the event list. Whatever BaseContainer declares is bound alongside
 * it.
 */
package com.garteno.jjtravel.model.net.bean.events;

import com.garteno.jjtravel.model.net.bean.BaseContainer;
import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("data")
public class EventsObjectContainer extends BaseContainer {
	
	private static final long serialVersionUID = -7402327676920686530L;
	
	@XStreamAlias("events")
	private EventObjectBean eventObjects;

	/**
	 * @return the eventObjects
	 */
	public EventObjectBean getEventObjects() {
		return eventObjects;
	}

	/**
	 * @param eventObjects
	 *            the eventObjects to set
	 */
	public void setEventObjects(EventObjectBean eventObjects) {
		this.eventObjects = eventObjects;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
