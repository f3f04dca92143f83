/*
 * Root <data> bean carrying one <versionObj> element, parsed into VersionObjectBean. The field
 * starts with an empty bean, so getVersionObj stays non-null unless it is set to null.
 */
package com.garteno.jjtravel.model.net.bean.promotion;

import com.garteno.jjtravel.model.net.bean.BaseContainer;
import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("data")
public class VersionObjectContainer extends BaseContainer {
	private static final long serialVersionUID = 6785147724184116425L;

	@XStreamAlias("versionObj")
	private VersionObjectBean versionObj = new VersionObjectBean();

	public VersionObjectBean getVersionObj() {
		return versionObj;
	}

	public void setVersionObj(VersionObjectBean versionObj) {
		this.versionObj = versionObj;
	}

}
