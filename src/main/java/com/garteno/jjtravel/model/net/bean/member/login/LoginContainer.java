/*
 * Holds the member profile returned at login under a data element and turns its raw string fields
 * into display values. Many getters substitute defaults instead of failing: a missing user id
 * reads as "0", which isLogin treats as logged out, and a missing flag reads as "true". The level
 * helpers find the MemberScoreLevelInfo whose scoreLevel equals cardLevel and combine it with
 * rankScore and rankTimeSize. Any parse error or null inside them is printed, and they return an
 * empty string.
 */
package com.garteno.jjtravel.model.net.bean.member.login;

import com.garteno.jjtravel.model.net.bean.BaseContainer;
import com.garteno.jjtravel.model.util.StringUtils;
import com.garteno.jjtravel.model.util.TimeDealUtils;
import com.garteno.jjtravel.model.util.VerifyUtil;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * @Description 会员中心 登录
 */
@XStreamAlias("data")
public class LoginContainer extends BaseContainer {

	private String userId;// 用户id
	private String cardNo;// 吉吉通行证卡号
	private String cardLevel;// 等级（1-11）
	private String cardType;// 卡类型
	private String dueDate;// 失效时间
	private String mobile;// 手机号码
	private String email;// 邮箱地址
	private String point;// 积分
	private String address;// 收件地址
	private String fullName;// 真实姓名
	private String flag;// 注册标识
	private String identityNo;// 证件号码
	private String identityType;// 证件类型
	private String rankScore;// 当前周期积分累计
	private String rankTimeSize;// 当前周期年份数
	private String channels;// 升级渠道(JJ金会员使用)
	private String memberLevel;// 会员等级（JJ金会员使用）
	/**
	 * Upgrade rules per level. Every level helper below scans this list for the entry matching
	 * cardLevel.
	 */
	@XStreamAlias("MemberScoreLevelInfos")
	private MemberScoreLevelInfos memberScoreLevelInfos;// 升级标准(JJ金会员使用)

	/**
	 * 已经下载的快递详情的key
	 * 
	 * @return key
	 */
	public String getKuaidiKey() {
		// Built from the raw userId field, not from getUserId, so the "0" fallback does not apply
		// to either cache key.
		return userId + "kuaidi_ok";
	}

	/**
	 * 已经下载的快递状态的key
	 * 
	 * @return key
	 */
	public String getKuaidiKeyUsed() {
		return userId + "kuaidi_used";
	}

	public String getUserId() {
		// An invalid id is reported as "0", and isLogin relies on that sentinel.
		if (StringUtils.isInvalid(userId)) {
			return "0";
		}
		return userId;
	}

	/**
	 * @return 卡类别
	 * @Description 返回用户的等级, 即等级编号，优先用memberLevel，没有时才用cardType
	 */
	public String getMemberType() {
		// A non-empty memberLevel overrides cardType. If memberLevel is null or "", cardType is
		// returned as it is, even when it is null.
		String level = cardType;
		try {
			if (memberLevel != null && !"".equals(memberLevel)) {
				level = memberLevel;
			}
		} catch (Exception e) {
			e.printStackTrace();
			level = "";
		}

		return level;
	}

	/**
     * @return 等级.
     * @Description 用于显示等级,此处优先显示memberLevel，只有没有这个字段时才显示cardLevel
     */
    public String getDisplayMemberLevel() {
        // For example, memberLevel "3" shows "3", while a null or empty memberLevel shows
        // cardLevel.
        return (memberLevel != null && memberLevel.length() >= 1) ? memberLevel : cardLevel;
    }
	
	/**
     * @return 是否是购买卡
     * @Description 获取是否是购买卡  
     * isBuyMember为true时参考 memberLevel==1，false时参考cardType 为空或JJCARD
     */
    public boolean isBuyCard(boolean isBuyMember) {
        // With isBuyMember true, only memberLevel "1" counts. Otherwise cardType must be exactly
        // "" or "JJCARD", and a null cardType gives false.
        return isBuyMember ? "1".equals(memberLevel) : ("".equals(cardType) || "JJCARD".equals(cardType));
    }

	/**
	 * @return 是否是临时会员
	 * @Description 按注册标识判断是否是临时会员
	 */
	public boolean isTempMember() {
		boolean ret = true;
		try {
			// parseBoolean is true only for "true" in any letter case, and it reads the raw field,
			// so a null flag gives false here. getFlag, by contrast, would turn a null flag into
			// "true".
			ret = Boolean.parseBoolean(flag);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	public String getLoginName() {
		// Picks the first valid identifier in the order mobile, email, card number, and returns ""
		// when none is valid.
		String name = "";
		if (StringUtils.isValid(mobile)) {
			name = mobile;
		} else if (StringUtils.isValid(email)) {
			name = email;
		} else if (StringUtils.isValid(cardNo)) {
			name = cardNo;
		}
		return name;
	}

	/**
     * JJ金会员使用
     * @return 当前积分/等级升级所需要的积分
     * @Description 获取等级升级所需要的积分,例如白银会员1800
     */
    public String getLevelPoints() {
        // Uses the first entry whose scoreLevel equals cardLevel. For example, rankScore "900" and
        // updateScore "1800" give "900/1800". A null list or a null cardLevel is caught and
        // returns "", and so does a level with no matching entry.
        try {
            for (MemberScoreLevelInfo info  : memberScoreLevelInfos.getMemberScoreList()) {
                if (cardLevel.equals(info.getScoreLevel())) {
                    return rankScore+"/"+info.getUpdateScore();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * JJ金会员使用
     * @return 等级升级所需要的积分
     * @Description 获取等级升级所需要的最大积分,例如白银会员1800
     */
    public String getLevelPointsMax() {
        // Same lookup as getLevelPoints, but returns only the required score, for example "1800".
        try {
            for (MemberScoreLevelInfo info  : memberScoreLevelInfos.getMemberScoreList()) {
                if (cardLevel.equals(info.getScoreLevel())) {
                    return info.getUpdateScore();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }
    
    /**
     * JJ金会员使用
     * @return 等级升级所需要的年数
     * @Description 获取等级升级所需要的年数
     */
    public String getLevelTimesMax() {
        // Same lookup, returning only the required number of years.
        try {
            for (MemberScoreLevelInfo info  : memberScoreLevelInfos.getMemberScoreList()) {
                if (cardLevel.equals(info.getScoreLevel())) {
                    return info.getUpdateTimeSize();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * JJ金会员使用
     * @return 当前年数/等级升级所需要的年数
     * @Description 获取等级升级所需要的年数,1年 例如黑金卡:1年
     */
    public String getLevelTimes() {

        // Joins the current year count and the required year count, for example rankTimeSize "1"
        // and updateTimeSize "2" give "1/2".
        try {
            for (MemberScoreLevelInfo info : memberScoreLevelInfos.getMemberScoreList()) {
                if (cardLevel.equals(info.getScoreLevel())) {
                    return rankTimeSize+"/"+info.getUpdateTimeSize() ;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }
    
    /**
     * JJ金会员使用
     * @return 升级进度
     * @Description 获取升级进度
     */
    public String getMemberProgress() {

        try {
            for (MemberScoreLevelInfo info : memberScoreLevelInfos.getMemberScoreList()) {
                
                if (cardLevel.equals(info.getScoreLevel())) {
                    float pointFinish = Float.parseFloat(rankScore);
                    float pointAll = Float.parseFloat(info.getUpdateScore());// 该等级需要分数
                    
                    float timeFinish = Float.parseFloat(rankTimeSize);
                    float timeAll = Float.parseFloat(info.getUpdateTimeSize());//该等级需要年限

                    float progress = 0;
                    // Progress is the larger of the score ratio and the time ratio. For example,
                    // 900/1800 = 0.5 and 1/1 = 1.0 give 1.0.
                    if (pointFinish/pointAll >=timeFinish/timeAll) {
                        progress = pointFinish/pointAll;
                    }else {
                        progress = timeFinish/timeAll;
                    }
                    // The cast truncates toward zero, so 0.456 shows "45%".
                    int progressShow = (int)(progress*100);
                    return  progressShow + "%";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }
    
    /**
     * 差该等级多少分
     */
    public String getRemianPoint() {
        try {
            for (MemberScoreLevelInfo info : memberScoreLevelInfos.getMemberScoreList()) {
                if (cardLevel.equals(info.getScoreLevel())) {
                    int pointFinish = Integer.parseInt(rankScore);
                    int pointAll = Integer.parseInt(info.getUpdateScore());
                    // Required score minus current score, for example 1800 - 900 gives "900". A
                    // member already past the requirement gets a negative number.
                    return String.valueOf(pointAll-pointFinish);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }
    
    /**
     * 差多少年
     */
    public String getRemianTimes() {
        try {
            for (MemberScoreLevelInfo info : memberScoreLevelInfos.getMemberScoreList()) {
                if (cardLevel.equals(info.getScoreLevel())) {
                    int timeFinish = Integer.parseInt(rankTimeSize);
                    int timeAll = Integer.parseInt(info.getUpdateTimeSize());
                    // Required years minus current years, for example 3 - 1 gives "2". Non-integer
                    // strings are caught and return "".
                    return String.valueOf(timeAll-timeFinish);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }
    
    /**
     * @return 剩余的有效期
     * @Description 有效日期+1天减去当前的日期
     */
    public int getRemianValidate() {
        // Stays 0 when dueDate cannot be parsed as month-year, or when it is null.
        int remain = 0;

        try {
            // 表现层保留日期到天即好
            final SimpleDateFormat dateFormater = new SimpleDateFormat("yyyy-MM-dd");
            // 失效月份的下一个月的第一天
            final Date dueMonth = new SimpleDateFormat("MM-yy").parse(dueDate);
            final Calendar calendar = Calendar.getInstance(Locale.getDefault());
            calendar.setTime(dueMonth);
            calendar.add(Calendar.MONTH, +1);
            Date failureDate = calendar.getTime();

            Date currentDate = new Date();
            int remainDays = TimeDealUtils.getRemainDays(
                dateFormater.format(currentDate), dateFormater.format(failureDate));

            // 过期(currentDate> failureDate)剩余日期为0
            if (remainDays < 0) {
                remain = 0;
            } else {
                // A non-negative day count is incremented, so 9 remaining days returns 10. A
                // negative count returns 0.
                remain = remainDays + 1;
            }
        } catch (Exception e) {
           e.printStackTrace();
        }
        return remain;
    }
    
    /**
     * @return 返回上一级
     * @Description 获取上一级的等级
     */
    public String getPreLevel() {
        String level = "";
        try {
            // Level "11" is its own predecessor. Any other numeric level steps down by one, so "5"
            // gives "4", and a non-numeric or null cardLevel is caught and returns "".
            if ("11".equals(cardLevel)) {
                level = "11";
            } else {
                level = String.valueOf(Integer.parseInt(cardLevel)-1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return level;
    }

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public String getCardLevel() {
		return cardLevel;
	}

	public void setCardLevel(String cardLevel) {
		this.cardLevel = cardLevel;
	}

	public String getCardType() {
		return cardType;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

	public String getDueDate() {
		return dueDate;
	}

	public void setDueDate(String dueDate) {
		this.dueDate = dueDate;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPoint() {
		// A blank value, or the literal text "null", is shown as "0".
		return VerifyUtil.verifyNotBlank(point) && !"null".equals(point) ? point : "0";
	}

	public void setPoint(String point) {
		this.point = point;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getFullName() {
		// A full name that merely repeats the mobile number is hidden and returned as "".
		// isFastReg depends on this.
		if (StringUtils.isValid(fullName) && StringUtils.isValid(mobile)
				&& mobile.equals(fullName)) {
			return "";
		}
		return fullName;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	public String getFlag() {
		// A missing flag is stored back as "true", so later reads of the field also see "true".
		if (flag == null) {
			flag = "true";
		}
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getIdentityNo() {
		return identityNo;
	}

	public void setIdentityNo(String identityNo) {
		this.identityNo = identityNo;
	}

	public String getIdentityType() {
		return identityType;
	}

	public void setIdentityType(String identityType) {
		this.identityType = identityType;
	}

	public String getRankScore() {
		return rankScore;
	}

	public void setRankScore(String rankScore) {
		this.rankScore = rankScore;
	}

	public String getRankTimeSize() {
		return rankTimeSize;
	}

	public void setRankTimeSize(String rankTimeSize) {
		this.rankTimeSize = rankTimeSize;
	}

	public String getChannels() {
		return channels;
	}

	public void setChannels(String channels) {
		this.channels = channels;
	}

	public MemberScoreLevelInfos getMemberScoreLevelInfos() {
		return memberScoreLevelInfos;
	}

	public void setMemberScoreLevelInfos(MemberScoreLevelInfos memberScoreLevelInfos) {
		this.memberScoreLevelInfos = memberScoreLevelInfos;
	}

	public String getMemberLevel() {
		return memberLevel;
	}

	public void setMemberLevel(String memberLevel) {
		this.memberLevel = memberLevel;
	}

	@Override
	public String toString() {
		// Prints the raw field values, not the defaults the getters apply.
		return "LoginContainer [userId=" + userId + ", cardNo=" + cardNo + ", cardLevel="
				+ cardLevel + ", cardType=" + cardType + ", dueDate=" + dueDate + ", mobile="
				+ mobile + ", email=" + email + ", point=" + point + ", address=" + address
				+ ", fullName=" + fullName + ", flag=" + flag + ", identityNo=" + identityNo
				+ ", identityType=" + identityType + ", rankScore=" + rankScore + ", rankTimeSize="
				+ rankTimeSize + ", channels=" + channels + ", memberLevel=" + memberLevel
				+ ", memberScoreLevelInfos=" + memberScoreLevelInfos + "]";
	}
	
	public boolean isLogin(){
		boolean isLogin = false;
		try {
			// getUserId already turns an invalid id into "0", so this check amounts to testing for
			// a real id other than "0".
			if (StringUtils.isInvalid(getUserId()) || "0".equals(getUserId())) {
				isLogin = false;
			} else {
				isLogin = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isLogin;
	}
	
	/**
	 * @desc 是否是快速注册用户
	 */
	public boolean isFastReg()
	{
		// A member counts as fast-registered when the flag (null read as "true") is invalid or
		// true, or when getFullName returns a value StringUtils.isValid rejects, which includes a
		// name that only repeated the mobile number.
		return !StringUtils.isValid(getFlag()) || Boolean.valueOf(getFlag()) || !(StringUtils.isValid(getFullName()));
	}
}
