/*
 * Maps a data response element carrying a memo block and a block of phone credit products.
 */
package com.garteno.jjtravel.model.net.bean.member.score.exchange;

import com.garteno.jjtravel.model.net.bean.BaseContainer;
import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("data")
public class PhoneChargeProductContainer extends BaseContainer {

	@XStreamAlias("memo")
	private Memo memo;
	
	/**
	 * Joins the memo items into one string, each followed by a newline, so items "a" and "b" give
	 * "a\nb\n". Throws NullPointerException if memo is null.
	 */
	public String getMemoString(){
		StringBuffer sb = new StringBuffer();
		for (String str:memo.getItems()){
			sb.append(str).append("\n");
		}
		return sb.toString();
	}

	@XStreamAlias("products")
	private Products products;
	
	public Products getProducts() {
		return products;
	}
	
	

	public void setProducts(Products products) {
		this.products = products;
	}

	public Memo getMemo() {
		return memo;
	}

	public void setMemo(Memo memo) {
		this.memo = memo;
	}
	
	
}
