/*
 * Response with no fields of its own; callers read only the inherited code and message.
 */
package com.garteno.jjtravel.model.net.bean.base;

import com.garteno.jjtravel.model.net.bean.BaseContainer;
import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * 只有状态码和提示信息的返回数据
 */
@XStreamAlias("data")
public class StatueContainer extends BaseContainer {

	private static final long serialVersionUID = -6285937026154872210L;
}
