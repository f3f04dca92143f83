/*
 * Converts a plist-style XML stream of nested dict and array elements into a list of ProvinceBean
 * objects. Each province carries its CityBean list, and each city carries its DistrictBean list.
 * getProvinceBeansByParseXml hands the stream to a SAX parser with a new MyHandler. The handler's
 * callbacks share mutable state: the current nesting level, the last start and end tag names, and
 * a text buffer. The result is read from the handler only after parse returns, because the list is
 * created in startDocument.
 */
package com.garteno.jjtravel.model.util.area;

import android.os.Handler;

import com.garteno.jjtravel.model.net.bean.area.CityBean;
import com.garteno.jjtravel.model.net.bean.area.DistrictBean;
import com.garteno.jjtravel.model.net.bean.area.ProvinceBean;

import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SAXParseService implements IXmlParseService {
    private Handler mHandler;

    /**
     * Any exception from the parser factory or from parse propagates to the caller, and a fresh
     * handler is built per call so no level or buffer state carries over between parses.
     */
    @Override
    public List<ProvinceBean> getProvinceBeansByParseXml(InputStream inputStream) throws Exception {
        // 创建解析器工厂
        SAXParserFactory factory = SAXParserFactory.newInstance();
        SAXParser parser = factory.newSAXParser();
        MyHandler handler = new MyHandler();
        parser.parse(inputStream, handler);
        return handler.getList();
    }

    /**
     * Tracks the nesting level in nowTag as "", "province", "city" or "district". The level moves
     * down one step when a dict opens directly after an array, and back up when an array closes
     * directly after a dict.
     */
    private class MyHandler extends DefaultHandler {
        private String nowTag = "";// 当前标签
        private String previousStartTag = "";// 前一个startTag
        private String previousEndTag = "";// 前一个endTag

        /**
         * Each records which field the next string element at its level fills: "" or "code" means
         * the code, "name" means the name. Strings must therefore come in code-then-name pairs,
         * and the value carries over from one bean to the next.
         */
        private String provinceTagName = ""; // 省-标签名
        private String cityTagName = ""; // 市-标签名
        private String districtTagName = ""; // 区-标签名

        private ProvinceBean provinceBean; // 省
        private List<ProvinceBean> provinceBeanList; // 省集合
        private CityBean cityBean; // 市
        private List<CityBean> cityBeanList; // 当前省的市集合
        private DistrictBean districtBean; // 区
        private List<DistrictBean> districtBeanList; // 当前市的区集合

        private StringBuffer content = new StringBuffer();// 拼接单次的标签体的值

        private List<ProvinceBean> list;

        private List<ProvinceBean> getList() {
            return list;
        }

        // 不加载外部实体
        @Override
        public InputSource resolveEntity(String publicId, String systemId) {
            return new InputSource(new StringReader(""));
        }

        @Override
        public void startDocument() throws SAXException {
            // The result list is only created here, so getList returns null before parsing has
            // started.
            list = new ArrayList<ProvinceBean>();
        }

        @Override
        public void endDocument() throws SAXException {
            super.endDocument();
        }

        @Override
        public void startElement(String uri, String localName, String qName, Attributes attributes)
                throws SAXException {
            // Drops any text gathered since the previous tag, so content holds only this element's
            // own text.
            content.delete(0, content.length());
            if ("dict".equals(qName)) {
                // Only the first dict inside an array changes level, since later sibling dicts
                // follow other start tags. From "" it goes to province, from province or district
                // to city, and from city to district.
                if ("array".equals(previousStartTag)) {
                    if ("".equals(nowTag)) {
                        nowTag = "province";
                        provinceBeanList = new ArrayList<ProvinceBean>();
                    } else if (nowTag.equals("province") || nowTag.equals("district")) {
                        nowTag = "city";
                        cityBeanList = new ArrayList<CityBean>();
                    } else {
                        nowTag = "district";
                        districtBeanList = new ArrayList<DistrictBean>();
                    }
                }
            }
            // Every dict at city or district level, not just the first, starts a new bean that the
            // following strings fill.
            if (("district").equals(nowTag)) {
                if ("dict".equals(qName)) {
                    districtBean = new DistrictBean();
                }
            } else if ("city".equals(nowTag)) {
                if ("dict".equals(qName)) {
                    cityBean = new CityBean();
                }
            }
            previousStartTag = qName;
        }

        @Override
        public void characters(char[] ch, int start, int length) throws SAXException {
            super.characters(ch, start, length);
            String value = new String(ch, start, length);
            if (value != null) {
                content.append(value);
            }
        }

        @Override
        public void endElement(String uri, String localName, String qName) {
            if (content != null) {
                if ("key".equals(qName)) {
                    // A key whose trimmed text is "city" resets the level to province and starts a
                    // new ProvinceBean, so province-level strings that come later fill this bean
                    // rather than the previous one.
                    if ("city".equals(content.toString().trim())) {
                        nowTag = "province";
                        provinceBean = new ProvinceBean();
                    }
                }
                if ("province".equals(nowTag)) {
                    if ("string".equals(qName)) {
                        // For example, province-level strings "11" then "A" set code 11 and name
                        // A, add the bean to provinceBeanList and flip back to code for the next
                        // province.
                        if ("".equals(provinceTagName) || "code".equals(provinceTagName)) {
                            provinceBean.setProvincecode(content.toString().trim());
                            provinceTagName = "name";
                        } else {
                            provinceBean.setProvincename(content.toString().trim());
                            provinceTagName = "code";
                            provinceBeanList.add(provinceBean);
                        }
                    }
                } else if ("city".equals(nowTag)) {
                    if ("string".equals(qName)) {
                        if ("".equals(cityTagName) || "code".equals(cityTagName) || cityTagName.length() == 0) {
                            cityBean.setCitycode(content.toString().trim());
                            cityTagName = "name";
                        } else {
                            cityBean.setCityname(content.toString().trim());
                            cityTagName = "code";
                            cityBeanList.add(cityBean);
                        }
                    }
                } else if ("district".equals(nowTag)) {
                    if ("string".equals(qName)) {
                        if ("".equals(districtTagName) || "code".equals(districtTagName)) {
                            districtBean.setDistrictcode(content.toString().trim());
                            districtTagName = "name";
                        } else {
                            districtBean.setDistrictname(content.toString().trim());// name节点的值为标签体的值
                            districtTagName = "code";
                            districtBeanList.add(districtBean);
                        }
                    }
                }
                // An array closing right after a dict ends a list. The district list is attached
                // to the current city and the level returns to city, or the city list is attached
                // to the current province and the level returns to province.
                if ("dict".equals(previousEndTag) && "array".equals(qName)) {
                    if ("district".equals(nowTag)) {
                        nowTag = "city";
                        cityBean.setDistrict(districtBeanList);
                    } else if ("city".equals(nowTag)) {
                        provinceBean.setCitybean(cityBeanList);
                        nowTag = "province";
                    }
                }
                // Closing a dict while at province level appends the current ProvinceBean to the
                // result list that getList returns.
                if ("province".equals(nowTag)) {
                    if ("dict".equals(qName)) {
                        list.add(provinceBean);
                    }
                }
                // Remembered so that the next end tag can check whether an array closes directly
                // after a dict.
                previousEndTag = qName;
                content.delete(0, content.length());
            }
        }
    }
}
