/*
 * Holds the ordinary room plans and the points plans for one room, plus a flag saying which of the
 * two is in use. allowGuestBook and getMaxRoomLevelForUser read only the ordinary plans and
 * compare their string member levels. getMaxRoomLevelForUser first finds the highest level not
 * above the user's, then getRoomPlanForMemberLevel returns the first plan whose level text equals
 * that number. getPlanOrScoreRoomName reads the first entry of whichever list the flag selects.
 */
package com.garteno.jjtravel.model.net.bean.hotel.detial;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RoomPlansHolderBean implements Serializable {

	private static final long serialVersionUID = 138764579L;

	private boolean isScore;
	private List<RoomPlan> roomPlans = new ArrayList<RoomPlan>();
	private List<ScorePlanBean> scoreRoomPlans = new ArrayList<ScorePlanBean>();

	public boolean isScore() {
		return isScore;
	}

	public void setScore(boolean isScore) {
		this.isScore = isScore;
	}

	public List<RoomPlan> getRoomPlans() {
		return roomPlans;
	}

	public void setRoomPlans(List<RoomPlan> roomPlans) {
		this.roomPlans = roomPlans;
	}

	public List<ScorePlanBean> getScoreRoomPlans() {
		return scoreRoomPlans;
	}

	public void setScoreRoomPlans(List<ScorePlanBean> scoreRoomPlans) {
		this.scoreRoomPlans = scoreRoomPlans;
	}

	/**是否存在会员级别为1的普通计划
	 */
	public boolean allowGuestBook(){
		// An empty list gives false; the first plan with level "1" gives true.
		if(roomPlans.size()!=0){
			for(RoomPlan roomPlan:roomPlans){
				if("1".equals(roomPlan.getMemberLevel())){
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * 获取不高于登陆者会员级别的最高房型级别的普通计划
	 * 
	 * @param memberLevel 登陆者最高会员级别，为空时按级别1处理
	 * @return 命中的计划，无则返回null
	 */
	public RoomPlan getMaxRoomLevelForUser(String memberLevel) {
		if (memberLevel == null) {
			return getRoomPlanForMemberLevel(1);
		}
		// Stays 0 when no plan qualifies, and the lookup then finds only a plan whose level is
		// "0"; plan levels "1","3","5" with user "4" give 3.
		int maxRoomLevel = 0;// 最大房型级别
		try {
			for (RoomPlan roomPlan : getRoomPlans()) {
				if (Integer.valueOf(roomPlan.getMemberLevel()) <= Integer.valueOf(memberLevel)) {
					if (maxRoomLevel < Integer.valueOf(roomPlan.getMemberLevel())) {
						maxRoomLevel = Integer.valueOf(roomPlan.getMemberLevel());
					}
				}
			}
		} catch (NumberFormatException e) {

			// A level that isn't a number ends the scan at that plan, and the highest level found
			// before it is still used.
			e.printStackTrace();
		}
		return getRoomPlanForMemberLevel(maxRoomLevel);
	}

	/**
	 * 获取对应房型级别的普通计划
	 * 
	 * @param memberLevel
	 * @return
	 */
	private RoomPlan getRoomPlanForMemberLevel(int memberLevel) {
		try {
			for(RoomPlan roomPlan:getRoomPlans()){
				// Compares as text, so a plan stored as "01" never matches level 1.
				if (roomPlan.getMemberLevel().equals(""+memberLevel)){
					return roomPlan;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	@Override
	public String toString() {
		return "RoomPlansHolderBean [isScore=" + isScore + ", roomPlans=" + roomPlans + ", scoreRoomPlans="
				+ scoreRoomPlans + "]";
	}

	/**
	 * 获取普通房型或积分房型的房型名称
	 * @return
	 */
	public String getPlanOrScoreRoomName() {
		String roomName = "";
		try {
			// An empty list throws inside the try, so the name stays "".
			if (isScore) {
				roomName = getScoreRoomPlans().get(0).getRoomName();
			} else {
				roomName = getRoomPlans().get(0).getRoomName();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return roomName;
	}
}
