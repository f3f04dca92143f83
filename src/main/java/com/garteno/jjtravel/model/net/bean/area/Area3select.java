/*
 * Holds a province list, each province with its cities and each city with its districts, and maps
 * chosen list positions to display names or codes at each level. Every helper reads the
 * Area3select passed in rather than this instance. Positions must be chosen in order: a province
 * index first, then a city index within that province, then a district index within that city.
 */
package com.garteno.jjtravel.model.net.bean.area;

import java.util.ArrayList;
import java.util.List;

/**
 * 三级联动
 * 
 * 
 */
public class Area3select {
	List<ProvinceBean> arealist;

	/** @return the arealist */

	public List<ProvinceBean> getArealist() {
		return arealist;
	}

	/**
	 * @param arealist
	 *            the arealist to set
	 */
	public void setArealist(List<ProvinceBean> arealist) {
		this.arealist = arealist;
	}

	public List<String> getProvinceNameList(Area3select area3select) {
		List<String> names = new ArrayList<String>();
		// Names keep list order, so position i in the result is the same index that
		// getProvincePositionCode and getCityNameList expect.
		for (ProvinceBean pro : area3select.getArealist()) {
			names.add(pro.getProvincename());
		}
		return names;
	}

	@Override
	public String toString() {
		return "Area3select [arealist=" + arealist + "]";
	}

	public String getProvincePositionCode(int selectProvincePosition,
			Area3select area3select) {
		return area3select.getArealist().get(selectProvincePosition)
				.getProvincecode();
	}

	@SuppressWarnings("unused")
	public List<String> getCityNameList(Area3select area3select,
			int selectProvincePosition) {
		List<String> names = new ArrayList<String>();
		for (CityBean ci : area3select.getArealist()
				.get(selectProvincePosition).getCitybean()) {
			names.add(ci.getCityname());
		}
		return names;
	}

	@SuppressWarnings("unused")
	public String getCityPositionCode(int selectCityPosition,
			Area3select area3select, int selectProvincePosition) {
		return area3select.getArealist().get(selectProvincePosition)
				.getCitybean().get(selectCityPosition).getCitycode();
	}

	public List<String> getDistrictNameList(Area3select area3select,
			int selectProvincePosition, int selectCityPosition) {
		List<String> names = new ArrayList<String>();
		for (DistrictBean di : area3select.getArealist()
				.get(selectProvincePosition).getCitybean()
				.get(selectCityPosition).getDistrict()) {
			names.add(di.getDistrictname());
		}
		return names;
	}

	public String getDistrictPositionCode(int selectDistrictPosition,
			int selectProvincePosition, int selectCityPosition,
			Area3select area3select) {

		// Each get throws IndexOutOfBoundsException when a position is past the end of its list,
		// for example city 3 in a province with 2 cities.
		return area3select.getArealist().get(selectProvincePosition)
				.getCitybean().get(selectCityPosition).getDistrict()
				.get(selectDistrictPosition).getDistrictcode();
	}
}
