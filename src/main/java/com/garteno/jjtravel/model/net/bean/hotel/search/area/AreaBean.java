package com.garteno.jjtravel.model.net.bean.hotel.search.area;

import com.garteno.jjtravel.model.net.bean.global.DistrictBean;

/**
 * 区域列表中的一项，与行政区数据相同（cityName、areaName）
 */
public class AreaBean extends DistrictBean {
}
