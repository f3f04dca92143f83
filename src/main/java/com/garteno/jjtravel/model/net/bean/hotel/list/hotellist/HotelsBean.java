/*
 * Maps an XStream "hotels" element: count and total are read as attributes, and each "hotel" child
 * is added directly to hotelList, with no wrapper element. getHotelList creates an empty list on
 * first access when none was deserialized or set, so callers get a list even for a response with
 * no hotels.
 */
package com.garteno.jjtravel.model.net.bean.hotel.list.hotellist;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 集团酒店搜索java类
 */
@XStreamAlias("hotels")
public class HotelsBean implements Serializable {

    private static final long serialVersionUID = 626441017461570L;

    @XStreamAlias("count")
    @XStreamAsAttribute
    private int count;
    @XStreamImplicit(itemFieldName = "hotel")
    private ArrayList<HotelInfoBean> hotelList;

    /**
     * HotelsContainer.getMaxPage derives the page count from this value, not from count or the
     * list size.
     */
    @XStreamAlias("total")
    @XStreamAsAttribute
    private int total;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public ArrayList<HotelInfoBean> getHotelList() {
        // The empty list is stored, so later calls return the same instance.
        if (hotelList == null) {
            hotelList = new ArrayList<HotelInfoBean>();
        }
        return hotelList;
    }

    public void setHotelList(ArrayList<HotelInfoBean> hotelList) {
        this.hotelList = hotelList;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    @Override
    public String toString() {
        return "HotelsBean [count=" + count + ", total=" + total + ", hotelList=" + hotelList + "]";
    }

}
