/*
 * Maps a "scorePlans" XML element through XStream, so its repeated "scorePlan" children become
 * scorePlanBeans. getHasBreakfastScorePlanBeans filters the list passed to it, not this field,
 * down to the plans that include breakfast.
 */
package com.garteno.jjtravel.model.net.bean.hotel.detial;

import com.garteno.jjtravel.model.util.StringUtils;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 积分计划集合的节点
 *
 */
@XStreamAlias("scorePlans")
public class ScorePlansBean implements Serializable {
	@XStreamImplicit(itemFieldName = "scorePlan")
	private List<ScorePlanBean> scorePlanBeans;

	private static final long serialVersionUID = -728057244171381524L;

	public List<ScorePlanBean> getScorePlanBeans() {
		return scorePlanBeans;
	}

	public void setScorePlanBeans(List<ScorePlanBean> scorePlanBeans) {
		this.scorePlanBeans = scorePlanBeans;
	}
	/**
	 * 过滤出含有早餐情况的有积分计划.
	 * @param scorePlansBeans 源积分计划集
	 * @return 过滤后的新集合，源集合为空时返回null
	 */
	public List<ScorePlanBean> getHasBreakfastScorePlanBeans(List<ScorePlanBean> scorePlansBeans){
		// A null or empty source gives null rather than an empty list.
		List<ScorePlanBean> scorePlansTemp = null;
		if(scorePlansBeans == null||scorePlansBeans.size() <= 0){
			return scorePlansTemp;
		}
		// The copy lets entries be removed without changing the caller's list.
		scorePlansTemp = new ArrayList<ScorePlanBean>();
		scorePlansTemp.addAll(scorePlansBeans);
		if(scorePlansTemp != null && scorePlansTemp.size() > 0){
			try {
				for(Iterator<ScorePlanBean> it = scorePlansTemp.iterator(); it.hasNext();){
					ScorePlanBean scorePlan = it.next();
					// A blank value or exactly "0" means no breakfast, so "2" is kept and "0" is
					// dropped.
					if(StringUtils.isBlank(scorePlan.getScorebreakfast()) || scorePlan.getScorebreakfast().equals("0")){
						// Removing through the iterator avoids a ConcurrentModificationException
						// during the loop.
						it.remove();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return scorePlansTemp;
	}
	

}
