/*
 * Root <data> bean carrying one <updateObj> element, parsed into UpdateObjBean, on top of
 * BaseContainer's fields.
 */
package com.garteno.jjtravel.model.net.bean.update;

import com.garteno.jjtravel.model.net.bean.BaseContainer;
import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("data")
public class UpdateObjectContainer extends BaseContainer {
	private static final long serialVersionUID = 2441415723871529687L;

	/**
	 * There is no default instance, so getUpdateObj returns null until the element is parsed or a
	 * setter fills it.
	 */
	@XStreamAlias("updateObj")
	private UpdateObjBean updateObj;

	public UpdateObjBean getUpdateObj() {
		return updateObj;
	}

	public void setUpdateObj(UpdateObjBean updateObj) {
		this.updateObj = updateObj;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	
}
