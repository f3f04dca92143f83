/*
 * One page-view record for analytics: the page the user came from, the page that got focus, and
 * the time spent there.
 */
package com.garteno.jjtravel.model.net.bean.bigdata;

/**
 * 大数据的页面浏览记录：来源页、到达页和停留时间（秒）
 */
public class ViewDataBean {

	private String fromPage;// 来源页
	private String toPage;// 获取焦点的页
	/**
	 * Only a setter exists; the caller turns the number of seconds into a string.
	 */
	private String stayTime;// 停留时间

	public String getFromPage() {
		return fromPage;
	}

	public void setFromPage(String fromPage) {
		this.fromPage = fromPage;
	}

	public String getToPage() {
		return toPage;
	}

	public void setToPage(String toPage) {
		this.toPage = toPage;
	}

	public void setStayTime(String stayTime) {
		this.stayTime = stayTime;
	}
}
