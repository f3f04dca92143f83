/*
 * Maps an XStream "data" element whose "hotels" child becomes a HotelsBean, and works on that
 * bean's list. It computes the page count from the total, finds a hotel by id and reports whether
 * any hotel has coordinates. getHotelListFilter copies a list, narrows it by zone and brand, then
 * sorts it with the inner SortComparator by price, star level mapped through
 * Constant.START_LEVEL_MAP, or distance from a reference point.
 */
package com.garteno.jjtravel.model.net.bean.hotel.list.hotellist;

import com.garteno.jjtravel.controller.hotel.hotelsearch.query.DistanceUtils;
import com.garteno.jjtravel.model.globaldata.Constant;
import com.garteno.jjtravel.model.net.bean.BaseContainer;
import com.garteno.jjtravel.model.net.bean.map.CoordinateBean;
import com.garteno.jjtravel.model.util.StringUtils;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/***
 * 集团酒店搜索java类
 */
@XStreamAlias("data")
public class HotelsContainer extends BaseContainer implements Serializable {

    private static final long serialVersionUID = 626442017461570L;

    @XStreamAlias("hotels")
    private HotelsBean hotelsBean;

    public HotelsBean getHotelsBean() {
        return hotelsBean;
    }

    public void setHotelsBean(HotelsBean hotelsBean) {
        this.hotelsBean = hotelsBean;
    }

    /**
     * Ceiling division of total by pageSize: a total of 45 with pageSize 20 gives 2 + 1 = 3, and a
     * total of 40 gives 2. A null bean gives 0, and pageSize must be non-zero or the division
     * throws ArithmeticException.
     */
    public int getMaxPage(int pageSize) {
        int ret = 0;
        if (hotelsBean == null) {
            ret = 0;
        } else {
            int number = hotelsBean.getTotal();
            ret = number % pageSize > 0 ? number / pageSize + 1 : number / pageSize;
        }
        return ret;
    }


    /**
     * Linear scan returning the first hotel whose id equals hotelId, or null if none does.
     * hotelsBean and hotelId must be non-null.
     */
    public HotelInfoBean  findHotelBean(String hotelId){
        for(HotelInfoBean bean:getHotelsBean().getHotelList()){
            if(hotelId.equals(bean.getHotelId())){
                return bean;
            }
        }
        return null;
    }
    /**
     * Stops at the first hotel with both latitude and longitude valid; an empty list gives false.
     */
    public boolean hasLatLng() {
        boolean isLatLngHave = false;
        for (HotelInfoBean hotelinfo : getHotelsBean().getHotelList()) {
            if (StringUtils.isValid(hotelinfo.getLat()) && (StringUtils.isValid(hotelinfo.getLng()))) {
                isLatLngHave = true;
                break;
            }
        }
        return isLatLngHave;
    }

    public void initHotelsList(List<HotelInfoBean> hotelList) {
        // The list is stored as is, so it must be an ArrayList at runtime or the cast throws
        // ClassCastException.
        getHotelsBean().setHotelList((ArrayList<HotelInfoBean>) hotelList);
    }

    @Override
    public String toString() {
        return "HotelsContainer [hotelsBean=" + hotelsBean + "]";
    }


    /**
     * The filter keys "zone", "brand" and "sort" each apply only when the value is valid and not
     * "none". The input list is copied, so it stays unmodified.
     */
    public List<HotelInfoBean> getHotelListFilter(HashMap<String, String> filter,List<HotelInfoBean> list, CoordinateBean mCoordinateBean, HotelQueryForm mHotelQueryForm) {
        List<HotelInfoBean> mList = new ArrayList<>();
        mList.addAll(list);
        String zone = filter.get("zone");
        String brand = filter.get("brand");
        String sort = filter.get("sort");
        if(StringUtils.isValid(zone)&&mList!=null&&mList.size()>0&&!zone.equals("none")){
            // Walking from the end lets remove(i) run without shifting elements that are still
            // unvisited.
            for(int i = mList.size() - 1;i>=0;i--){
                String type = mList.get(i).getZone();
                if(!zone.equals(type)){
                    mList.remove(i);
                }
            }
        }
        if(StringUtils.isValid(brand)&&mList!=null&&mList.size()>0&&!brand.equals("none")){
            for(int i = mList.size() - 1;i>=0;i--){
                String type = mList.get(i).getBrand();
                if(!brand.equals(type)){
                    mList.remove(i);
                }
            }
        }
        if(StringUtils.isValid(sort)&&mList!=null&&mList.size()>0&&!sort.equals("none")){
            // Codes 1 to 4 select a sort, and any other number leaves the filtered order. A
            // non-numeric code throws NumberFormatException to the caller.
            int sortType = Integer.parseInt(sort);
            switch (sortType){
                case 1:
                    Collections.sort(mList, new SortComparator("price_asc"));
                    break;
                case 2:
                    Collections.sort(mList, new SortComparator("price_desc"));
                    break;
                case 3:
                    Collections.sort(mList, new SortComparator("rate_desc"));
                    break;
                case 4:
                    Collections.sort(mList, new SortComparator("distance_asc", mCoordinateBean, mHotelQueryForm));
                    break;
            }
        }
        return mList;
    }
    /**
     * A raw Comparator whose compare casts both arguments to HotelInfoBean. The coordinate and
     * form are set only by the three-argument constructor, which the distance sort uses.
     */
    class SortComparator implements Comparator {
        private  String sortbystr;
        private CoordinateBean mCoordinateBean;
        private HotelQueryForm mHotelQueryForm;

        public SortComparator(String sortbystr) {

            this.sortbystr = sortbystr;
        }

        public SortComparator(String sortbystr, CoordinateBean mCoordinateBean, HotelQueryForm mHotelQueryForm) {
            this.sortbystr = sortbystr;
            this.mCoordinateBean = mCoordinateBean;
            this.mHotelQueryForm = mHotelQueryForm;
        }

        @Override
        public int compare(Object lhs, Object rhs) {

            HotelInfoBean hotel1 = (HotelInfoBean) lhs;
            HotelInfoBean hotel2 = (HotelInfoBean) rhs;
            int ret = 0;
            if (sortbystr.equals("price_desc")) {
                int first = 0;
                // A missing price counts as 0, so such hotels come first in ascending order and
                // last in descending order.
                if (StringUtils.isValid(hotel1.getPrice())) {
                    first = Integer.parseInt(hotel1.getPrice());
                }
                int second = 0;
                if (StringUtils.isValid(hotel2.getPrice())) {
                    second = Integer.parseInt(hotel2.getPrice());
                }
                // Subtracting in reverse order gives the descending order.
                ret = second - first;
            } else if (sortbystr.equals("price_asc")) {
                int first = 0;
                if (StringUtils.isValid(hotel1.getPrice())) {
                    first = Integer.parseInt(hotel1.getPrice());
                }
                int second = 0;
                if (StringUtils.isValid(hotel2.getPrice())) {
                    second = Integer.parseInt(hotel2.getPrice());
                }
                ret =  first - second;
            } else if (sortbystr.equals("rate_desc")) {

                String first = "0";
                if (StringUtils.isValid(hotel1.getStar())) {
                    // Star strings are turned into numeric strings through START_LEVEL_MAP, so
                    // every star value present must have an entry, or parseInt receives null and
                    // throws.
                    first = Constant.START_LEVEL_MAP.get(hotel1.getStar());
                }

                String second = "0";
                if (StringUtils.isValid(hotel2.getStar())) {
                    second = Constant.START_LEVEL_MAP.get(hotel2.getStar());
                }
                int firstNum = Integer.parseInt(first);
                int secondNum = Integer.parseInt(second);
                ret = secondNum - firstNum;

            }else if(sortbystr.equals("distance_asc")){
                // The difference is scaled by 100 and truncated to an int, so distances closer
                // than 0.01 compare equal: 1.234 against 1.239 gives -0.5, which becomes 0.
                ret = (int)((getDistance(hotel1)-getDistance(hotel2))*100);
            }
            return ret;
        }
        /**
         * Returns 0 for a hotel without both coordinates, or when any step throws, so such hotels
         * sort first by distance.
         */
        private Double getDistance(HotelInfoBean mHotelInfoBean){
            Double distance = 0d;
            try {
                // The reference point starts as the located coordinate.
                double mLat ,mLng = 0;
                if(StringUtils.isValid(mCoordinateBean.mLatitude+"")&&StringUtils.isValid(mCoordinateBean.mLatitude+"")){
                    mLat = mCoordinateBean.mLatitude;
                    mLng = mCoordinateBean.mlongitude;
                }else{
                    mLat = 0;
                }
                // 查询城市不是当前定位城市时，以查询表单中的坐标为基准
                if(!mHotelQueryForm.getCityName().equals(mCoordinateBean.getCity())){
                    mLat  = Double.parseDouble(mHotelQueryForm.getLatitude());
                    mLng =  Double.parseDouble(mHotelQueryForm.getLongitude());
                }
                String hotelLng = mHotelInfoBean.getLng();
                String hotelLat = mHotelInfoBean.getLat();
                if(StringUtils.isValid(hotelLng)&&StringUtils.isValid(hotelLat)){
                    Double d_hotelLng =Double.parseDouble(hotelLng);
                    Double d_hotelLat =Double.parseDouble(hotelLat);
                    // Arguments are passed as longitude and then latitude for both points.
                    distance = DistanceUtils.equirectangularDistance(mLng,mLat,d_hotelLng,d_hotelLat);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return distance;
        }
    }
}
