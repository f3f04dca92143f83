/*
 * Server configuration record: a raw actionValue string, a startup picture name, and a validity
 * window. initActionValueBean parses actionValue into an ActionValueBean, and isAvailable checks a
 * time against the window.
 */
package com.garteno.jjtravel.model.net.bean.global;

import com.garteno.jjtravel.model.net.bean.BaseContainer;
import com.garteno.jjtravel.model.util.Utils;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 服务器上的配置文件（version_control.json、register_coupon.json、startup_img.json、home_hotel.json）：
 * actionValue为配置值，enableDate至disableDate（yyyy-MM-dd HH:mm:ss或yyyy-MM-dd）为有效期
 */
@XStreamAlias("data")
public class ActionConfig extends BaseContainer {

	private static final long serialVersionUID = -5573309482817203145L;

	/**
	 * Raw key=value string; read it through getActionValueBean only after initActionValueBean has
	 * run.
	 */
	private String actionValue;
	private String startUpPictureName;// 启动页图片文件名
	private String enableDate;
	private String disableDate;
	/** 由actionValue解析，见initActionValueBean */
	private transient ActionValueBean actionValueBean;

	public String getActionValue() {
		return actionValue;
	}

	public String getStartUpPictureName() {
		return startUpPictureName;
	}

	/**
	 * Returns null until initActionValueBean is called. The field is transient, so it is also null
	 * again after the object is restored by serialization.
	 */
	public ActionValueBean getActionValueBean() {
		return actionValueBean;
	}

	/**
	 * 把actionValue（如"city=3&area=2&business=1&landmark=1&metro=0"）解析为各数据表的版本号
	 */
	public void initActionValueBean() {
		// Parses again on each call and replaces the previous bean.
		actionValueBean = new ActionValueBean(actionValue);
	}

	/**
	 * 当前时间在有效期内
	 */
	public boolean isAvailable() {
		// Formats the current device time in the default time zone with the pattern that the
		// overload expects, then delegates to it.
		return isAvailable(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
	}

	/**
	 * 给定时间（yyyy-MM-dd HH:mm:ss）在有效期内；没有有效期时不可用
	 */
	public boolean isAvailable(String dateTime) {
		// The date is parsed with the false flag.
		Date now = Utils.parseDate(dateTime, false);
		Date enable = Utils.parseDate(enableDate, false);
		// The end of the window is parsed with the flag set to true, unlike the other two dates.
		Date disable = Utils.parseDate(disableDate, true);
		// If any of the three dates fails to parse, the result is false. Both ends count as inside
		// the window: a time equal to enableDate or to disableDate passes.
		return now != null && enable != null && disable != null && !now.before(enable) && !now.after(disable);
	}
}
