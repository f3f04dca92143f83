/*
 * Exchange notes, one string for each repeated item element.
 */
package com.garteno.jjtravel.model.net.bean.member.score.exchange;

import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;

/**
 * 话费兑换说明，每个item子节点为一行
 */
public class Memo {

	@XStreamImplicit(itemFieldName = "item")
	private List<String> items;

	public List<String> getItems() {
		return items;
	}
}
