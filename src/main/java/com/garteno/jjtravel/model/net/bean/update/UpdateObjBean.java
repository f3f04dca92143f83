/*
 * Update-notice bean that adds only a serialVersionUID; every field and accessor it carries comes
 * from EventObject.
 */
package com.garteno.jjtravel.model.net.bean.update;

import com.garteno.jjtravel.model.net.bean.events.EventObject;

/**
 * 版本更新对象：action为最新版本号，content为更新说明，link为安装包地址，
 * contentType为"UPDATE_FORCE"时强制更新
 */
public class UpdateObjBean extends EventObject {

	private static final long serialVersionUID = 6203318869458126651L;
}
