/*
 * Builds a small three-level area plist in memory, parses it with SAXParseService into an
 * Area3select, and checks that the lookups return names and codes by position. The helpers nest
 * the XML text: district dicts inside a city's array, and city dicts inside a province's array.
 * Every index passed to the lookups is a zero-based position in document order.
 */
package com.garteno.jjtravel.area;

import static org.junit.Assert.assertEquals;

import com.garteno.jjtravel.model.net.bean.area.Area3select;
import com.garteno.jjtravel.model.util.area.SAXParseService;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class AreaPlistTest {

    /** An area plist: provinces with their cities, cities with their districts, each a code and a name. */
    private static final String PLIST = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
            + "<!DOCTYPE plist PUBLIC \"-//Apple//DTD PLIST 1.0//EN\" \"http://www.apple.com/DTDs/PropertyList-1.0.dtd\">\n"
            + "<plist version=\"1.0\">\n<array>\n"
            + province("310000", "上海市",
                    city("310100", "上海市", district("310101", "黄浦区") + district("310104", "徐汇区")))
            + province("330000", "浙江省",
                    city("330100", "杭州市", district("330102", "上城区") + district("330106", "西湖区"))
                    + city("330200", "宁波市", district("330203", "海曙区")))
            + "</array>\n</plist>\n";

    /**
     * Here the city array comes before the code and name keys, while in a city dict the code key
     * comes first.
     */
    private static String province(String code, String name, String cities) {
        return "<dict>\n<key>city</key>\n<array>\n" + cities + "</array>\n"
                + "<key>code</key>\n<string>" + code + "</string>\n<key>name</key>\n<string>" + name + "</string>\n</dict>\n";
    }

    private static String city(String code, String name, String districts) {
        return "<dict>\n<key>code</key>\n<string>" + code + "</string>\n<key>district</key>\n<array>\n" + districts
                + "</array>\n<key>name</key>\n<string>" + name + "</string>\n</dict>\n";
    }

    private static String district(String code, String name) {
        return "<dict>\n<key>code</key>\n<string>" + code + "</string>\n<key>name</key>\n<string>" + name + "</string>\n</dict>\n";
    }

    @Test
    public void provincesCitiesAndDistrictsComeOutOfTheAreaPlist() throws Exception {
        Area3select area = new Area3select();
        // The bytes are encoded as UTF-8 to match the XML declaration, so the Chinese names come
        // back unchanged.
        area.setArealist(new SAXParseService().getProvinceBeansByParseXml(
                new ByteArrayInputStream(PLIST.getBytes(StandardCharsets.UTF_8))));

        assertEquals(Arrays.asList("上海市", "浙江省"), area.getProvinceNameList(area));
        // Index 1 is the second province in document order, which is 330000.
        assertEquals("330000", area.getProvincePositionCode(1, area));
        assertEquals(Arrays.asList("杭州市", "宁波市"), area.getCityNameList(area, 1));
        // Province 1, city 1 is that province's second city, 330200.
        assertEquals("330200", area.getCityPositionCode(1, area, 1));
        assertEquals(Arrays.asList("上城区", "西湖区"), area.getDistrictNameList(area, 1, 0));
        // The argument order differs from getDistrictNameList: district first, then province, then
        // city. Traced here, (1, 1, 0) means province 1, city 0, district 1, which is 330106. The
        // last check, (0, 1, 1), means province 1, city 1, district 0, which is 330203.
        assertEquals("330106", area.getDistrictPositionCode(1, 1, 0, area));
        // Province 0 has a single city, so city index 0 lists both of its districts.
        assertEquals(Arrays.asList("黄浦区", "徐汇区"), area.getDistrictNameList(area, 0, 0));
        assertEquals("330203", area.getDistrictPositionCode(0, 1, 1, area));
    }
}
