/*
 * Maps a line element: the name of one metro line and its ordered station names.
 */
package com.garteno.jjtravel.model.net.bean.global;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.List;

/**
 * 一条地铁线路及其站点
 */
@XStreamAlias("line")
public class MetroLine {

	private String name;
	private List<String> stations;

	public String getName() {
		return name;
	}

	public List<String> getStations() {
		return stations;
	}
}
