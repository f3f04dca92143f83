/*
 * Wraps the parsed "data" response holding all of a user's hotel orders and derives from it a list
 * of effective orders and a count of unpaid ones for summary text. setEffectiveOrderList()
 * rebuilds effectiveOrderList and unpayNum from mhotelOrders. getEffectiveOrderList(delete) builds
 * that list on first use, then strips deleted orders and adjusts unpayNum. showUnpay,
 * setDataMessage and the getLastEffective* methods read that shared state, so the list must be
 * built before setDataMessage or the getLastEffective* methods are called. getHotelInfoBean works
 * independently and maps up to three distinct hotels from the full order list.
 */
package com.garteno.jjtravel.model.net.bean.hotel.order;

import com.garteno.jjtravel.model.net.bean.BaseContainer;
import com.garteno.jjtravel.model.net.bean.hotel.list.hotellist.HotelInfoBean;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 订单响应容器
 */
@XStreamAlias("data")
public class HotelOrderListContainer extends BaseContainer {
	
	/**
	 * Receives the hotelOrders child element; it stays null until parsing or a setter fills it.
	 */
	@XStreamAlias("hotelOrders")
    public hotelOrdersBean mhotelOrders;//所有订单
    /**
     * Stays null until setEffectiveOrderList() or getEffectiveOrderList(delete) builds it.
     */
    public List<HotelOrderQueryList> effectiveOrderList;//有效订单
  
    /**
     * Counts UNPAY orders in effectiveOrderList; it is reset on rebuild and lowered when unpaid
     * orders are deleted.
     */
    public int unpayNum=0;//待支付的数量  
    
    public HotelOrderListContainer() {
	}
	    
    /**
     * 筛选出所有有效订单，默认的获取有效订单列表，请直接使用该方法
     */
    public void setEffectiveOrderList() {
    	// Both are reset first so that a repeat call rebuilds instead of appending; with no orders
    	// the result is an empty list and zero.
    	effectiveOrderList=new ArrayList<HotelOrderQueryList>();
    	unpayNum=0;
		if (mhotelOrders==null) {
			return;
		}
		// Zero-padded yyyy-MM-dd strings sort in date order, so compareTo(...) <= 0 below means
		// check-in is today or later, provided checkin uses the same format.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",
				Locale.getDefault());
		if (getHotelOrders()!=null&&getHotelOrders().getHotleOrderList()!=null) {
			for (HotelOrderQueryList bean : getHotelOrders().getHotleOrderList()) {
				// Only CONFIRM, UNPAY, PAY_SUCCESS and PAY_FAILURE orders with check-in today or
				// later are kept; any other status falls through and is skipped.
				if (bean.getStatus().equals(OrderState.CONFIRM)) {
					if(sdf.format(new Date()).compareTo(bean.getCheckin())<=0)
						effectiveOrderList.add(bean);
					continue;
				}
				// UNPAY is the only branch that also raises unpayNum.
				if (bean.getStatus().equals(OrderState.UNPAY)) {
					if(sdf.format(new Date()).compareTo(bean.getCheckin())<=0){
						unpayNum++;
						effectiveOrderList.add(bean);
					}
					continue;
				}
				if (bean.getStatus().equals(OrderState.PAY_SUCCESS)) {
					if(sdf.format(new Date()).compareTo(bean.getCheckin())<=0)
						effectiveOrderList.add(bean);
					continue;
				}
				if (bean.getStatus().equals(OrderState.PAY_FAILURE)) {
					if(sdf.format(new Date()).compareTo(bean.getCheckin())<=0)
						effectiveOrderList.add(bean);
					continue;
				}

			}
		}
	}

    /**
     * Copies hotel fields from each order into a new HotelInfoBean and keeps only beans that
     * list.contains does not already report, so duplicate detection depends on HotelInfoBean's
     * equals.
     */
    public List<HotelInfoBean> getHotelInfoBean(){
    	List<HotelInfoBean> list=new ArrayList<HotelInfoBean>();
    	if (this.mhotelOrders==null) {
			return list;
		}
    	List<HotelOrderQueryList> listQueries=mhotelOrders.getHotleOrderList();
    	if(listQueries!=null&&listQueries.size()>0){
    		try {
				for (HotelOrderQueryList hotelOrderQueryList : listQueries) {
					HotelInfoBean bean=new HotelInfoBean();
					bean.setAddress(hotelOrderQueryList.getHotel().getHotelAddress());
					bean.setName(hotelOrderQueryList.getHotel().getName());
					bean.setStar(hotelOrderQueryList.getHotel().getHotelStarLevel());
					bean.setImageUrl(hotelOrderQueryList.getHotel().getHotelIndexImagePath());
					bean.setZone(hotelOrderQueryList.getHotel().getHotelLocationArea());
					bean.setHotelId(hotelOrderQueryList.getHotel().getHotelId());
					if (!list.contains(bean)) {
						list.add(bean);
						// The loop stops as soon as a newly added bean makes three, so at most
						// three hotels are returned.
						if (list.size()>=3) {
							break;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
    		
    	}
    	return list;
    	
    }
    
  
    
    /**
     * Example: when logged in with effective orders, the text is the first effective order's
     * check-in, then "到", then its check-out.
     */
    public String setDataMessage(Boolean isLogin){
    	if (!isLogin) {
    		return "还没有用户登录";
        }else if (effectiveOrderList.size()>0) {
        	return getLastEffectiveCheckin()+"到"+getLastEffectiveCheckout();
        }else {
        	return "暂无信息";
        }
    }
	  
    /**
     * Reads element 0, which is the first qualifying order in response order; returns an empty
     * string when the list is empty.
     */
    public String getLastEffectiveHotelName(){
    	return effectiveOrderList.size()>0?effectiveOrderList.get(0).getHotel().getName():"";
    }
    public String getLastEffectiveCheckin(){
    	return effectiveOrderList.size()>0?effectiveOrderList.get(0).getCheckin():"";
    }	  
    public String getLastEffectiveCheckout(){
    	return effectiveOrderList.size()>0?effectiveOrderList.get(0).getCheckout():"";
    }
	public hotelOrdersBean getMhotelOrders() {
		return mhotelOrders;
	}
	public void setMhotelOrders(hotelOrdersBean mhotelOrders) {
		this.mhotelOrders = mhotelOrders;
	}
	/**
	 * @param effectiveOrderList the effectiveOrderList to set
	 */
	public void setEffectiveOrderList(ArrayList<HotelOrderQueryList> effectiveOrderList) {
		this.effectiveOrderList = effectiveOrderList;
	}
	/**
	 * Builds the list lazily, then removes the given orders, matched by order number, from the
	 * stored list itself rather than a copy; each unpaid order removed lowers unpayNum.
	 */
	public List<HotelOrderQueryList> getEffectiveOrderList(List<HotelOrderQueryList> delete) {
		if (effectiveOrderList==null) {
			setEffectiveOrderList();
		}
    	if (effectiveOrderList!=null&&delete!=null) {
			for (HotelOrderQueryList bean : effectiveOrderList) {
				// Counts are lowered before removeAll, because the removed orders are gone
				// afterwards. Matching goes by orderNo through HotelOrderQueryList.equals.
				// Example: effective [A UNPAY, B CONFIRM] with delete [A] leaves unpayNum at 0 and
				// the list as [B].
				if (delete.contains(bean)&&OrderState.UNPAY.equals(bean.getStatus())) {
					unpayNum--;
				}
			}
			effectiveOrderList.removeAll(delete);
		}
		return effectiveOrderList;
	}
	
	public hotelOrdersBean getHotelOrders() {
		return mhotelOrders;
	}
	public void setHotelOrders(hotelOrdersBean hotelOrders) {
		this.mhotelOrders = hotelOrders;
	}
	@Override
	public String toString() {
		return "HotelOrderListContainer [hotelOrders=" + mhotelOrders + "]";
	}

	
	/**
	 * The unpaid message takes priority over the count. Example: 2 unpaid among 5 effective gives
	 * "2张订单待支付"; 0 unpaid among 3 gives "3张有效订单"; none gives "".
	 */
	public String showUnpay(List<HotelOrderQueryList> deleteList){
		String message="";
		int count=getEffectiveOrderList(deleteList).size();
		if (unpayNum>0) {
			message=unpayNum+"张订单待支付";
		}else if (count>0) {
			message=count+"张有效订单";
		}
		return message;
	}
	
}
