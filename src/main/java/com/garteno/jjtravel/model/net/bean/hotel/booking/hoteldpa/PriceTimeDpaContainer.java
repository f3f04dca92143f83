/*
 * Holds the parsed price response, which has "data" as its XStream root and contains the rate, the
 * payment options and the per-day prices. Helper methods read the payment options: they pick one
 * by name, detect GUARANTEE or PREPAYMENT, and decide whether coupons must be fetched again after
 * a price change. firstPayMoney and allPayMoney stay at -1 until initPayMoney has read the
 * GUARANTEE and PREPAYMENT amounts.
 */
package com.garteno.jjtravel.model.net.bean.hotel.booking.hoteldpa;

import com.garteno.jjtravel.model.net.bean.BaseContainer;
import com.garteno.jjtravel.model.net.bean.hotel.booking.BookBeans;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.List;

@SuppressWarnings("serial")
@XStreamAlias("data")
public class PriceTimeDpaContainer extends BaseContainer {
	@XStreamAlias("rate")
	private RateBean rateBean;
	@XStreamAlias("payTypes")
	private PayTypes payTypes;
	@XStreamAlias("dayPriceDetails")
	private DayPriceDetails dayPriceDetails;
	/**
	 * Means that no GUARANTEE amount has been read yet; allPayMoney uses -1 the same way for
	 * PREPAYMENT.
	 */
	public int firstPayMoney = -1;
	public int allPayMoney = -1;
	private String totalPrice;
	private String prepayPrice;

	/**
	 * 获取相应支付类型的 payTypeBean
	 * 
	 * @param payType
	 *            支付类型
	 * @return 找不到该支付类型时返回第一个，列表为空时返回 null
	 */
	public PayType getFirstPayTypeBean(String payType) {
		// payTypes must be set. For example, with options [GUARANTEE, PREPAYMENT], the argument
		// "PREPAYMENT" returns the second option and "X" falls back to GUARANTEE.
		List<PayType> list = getPayTypes().getPayTypeList();
		if (list != null && list.size() > 0) {
			for (PayType payTypeBean : list) {
				if (payType.equals(payTypeBean.getName())) {
					return payTypeBean;
				}
			}
			// 否则返回第一个
			return list.get(0);
		}
		return null;
	}

	/**
	 * 返回优惠券是否需要重新取值
	 */
	public boolean isNeedReloadCoupons(BookBeans bookBeans) {
		// Compares the response total with the first normal plan's room price as exact strings, so
		// "199" and "199.0" count as a change. Any exception, such as a null total or an empty
		// plan list, is printed and the method returns false.
		try {

			// 积分版
			if (bookBeans.getPlansBean().isScore())
				return false;
			// 价格变化 有
			if (!totalPrice.equals(bookBeans.getPlansBean().getRoomPlans().get(0).getRoomPrice())) {
				// 在线支付 有
				if (hasOnlinePay()) {
					return true;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	public boolean hasOnlinePay() {
		if (payTypes != null) {
			// Only GUARANTEE and PREPAYMENT count here, unlike PayType.isOnlinePay, which accepts
			// every name except PAYMENTING.
			for (PayType type : payTypes.getPayTypeList()) {
				if ("GUARANTEE".equals(type.getName()) || "PREPAYMENT".equals(type.getName())) {
					return true;
				}
			}
		}
		return false;
	}

	public boolean isStay(String fault) {
		try {
			// Matches the fault text against three fixed phrases: stay too long, stay too short
			// and too few rooms. A null fault is caught and gives false.
			if (fault.contains("天数太长") || fault.contains("天数太短") || fault.contains("房量不足")) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public RateBean getRateBean() {
		return rateBean;
	}

	public void setRateBean(RateBean rateBean) {
		this.rateBean = rateBean;
	}

	public PayTypes getPayTypes() {
		return payTypes;
	}

	public void setPayTypes(PayTypes payTypes) {
		this.payTypes = payTypes;
	}

	public DayPriceDetails getDayPriceDetails() {
		return dayPriceDetails;
	}

	public void setDayPriceDetails(DayPriceDetails dayPriceDetails) {
		this.dayPriceDetails = dayPriceDetails;
	}

	public String getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}

	public String getPrepayPrice() {
		return prepayPrice;
	}

	public void setPrepayPrice(String prepayPrice) {
		this.prepayPrice = prepayPrice;
	}

	public void initPayMoney() {
		try {
			if (payTypes != null) {
				// A later entry with the same name overwrites an earlier one. A non-integer amount
				// such as "199.5" stops the loop at that entry, so amounts after it stay unread.
				for (PayType type : payTypes.getPayTypeList()) {
					if ("GUARANTEE".equals(type.getName())) {
						firstPayMoney = Integer.valueOf(type.getAmount());
					} else if ("PREPAYMENT".equals(type.getName())) {
						allPayMoney = Integer.valueOf(type.getAmount());
					}
				}
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}
}
