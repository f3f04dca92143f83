/*
 * Declares the contract for turning an XML input stream into a list of ProvinceBean objects.
 */
package com.garteno.jjtravel.model.util.area;

import com.garteno.jjtravel.model.net.bean.area.ProvinceBean;

import java.io.InputStream;
import java.util.List;

public interface IXmlParseService {

    // 解析XML，得到ProvinceBean列表
    public List<ProvinceBean> getProvinceBeansByParseXml(InputStream inputStream) throws Exception;

}
