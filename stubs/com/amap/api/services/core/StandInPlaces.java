// Part of the stand-in for the AMap search SDK (com.amap.api.services), whose served versions lack
// the API the app calls: the small place list that PoiSearch searches, GeocodeSearch looks up and
// the AMap location stand-in describes its fix with. Not an AMap class.
package com.amap.api.services.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StandInPlaces {

    /** Beyond this distance from every listed place a point lies in no known city. */
    private static final double CITY_REACH_METRES = 60000;

    public static class Place {
        public final String name, address, district, city, province, cityCode, adCode, category;
        public final double latitude, longitude;

        Place(String name, String address, String district, String[] city, String category,
                double latitude, double longitude) {
            this.name = name;
            this.address = address;
            this.district = district;
            this.city = city[0];
            this.province = city[1];
            this.cityCode = city[2];
            this.adCode = city[3];
            this.category = category;
            this.latitude = latitude;
            this.longitude = longitude;
        }

        /** The city name without 市, as people type it. */
        public String shortCity() {
            return city.endsWith("市") ? city.substring(0, city.length() - 1) : city;
        }

        /** Municipalities have no city level: AMap leaves the city empty and names the province. */
        public boolean isMunicipality() {
            return city.equals(province);
        }
    }

    // city, province, area code, adcode
    private static final String[] SHANGHAI = { "上海市", "上海市", "021", "310000" };
    private static final String[] BEIJING = { "北京市", "北京市", "010", "110000" };
    private static final String[] CHONGQING = { "重庆市", "重庆市", "023", "500000" };
    private static final String[] HANGZHOU = { "杭州市", "浙江省", "0571", "330100" };
    private static final String[] GUANGZHOU = { "广州市", "广东省", "020", "440100" };
    private static final String[] SHENZHEN = { "深圳市", "广东省", "0755", "440300" };
    private static final String[] CHENGDU = { "成都市", "四川省", "028", "510100" };
    private static final String[] WUHAN = { "武汉市", "湖北省", "027", "420100" };
    private static final String[] XIAN = { "西安市", "陕西省", "029", "610100" };

    /**
     * A fixed list of 49 places in nine cities, where AMap's search service covers places across
     * China. Searches for anything else find nothing here.
     */
    public static final List<Place> PLACES = Collections.unmodifiableList(new ArrayList<Place>() {
        {
            add(new Place("外滩", "中山东一路", "黄浦区", SHANGHAI, "风景名胜", 31.2400, 121.4900));
            add(new Place("东方明珠广播电视塔", "世纪大道1号", "浦东新区", SHANGHAI, "风景名胜", 31.2397, 121.4998));
            add(new Place("陆家嘴", "陆家嘴环路", "浦东新区", SHANGHAI, "地名地址信息", 31.2360, 121.5050));
            add(new Place("人民广场", "人民大道120号", "黄浦区", SHANGHAI, "风景名胜", 31.2317, 121.4726));
            add(new Place("南京东路步行街", "南京东路", "黄浦区", SHANGHAI, "购物服务", 31.2355, 121.4800));
            add(new Place("豫园", "安仁街218号", "黄浦区", SHANGHAI, "风景名胜", 31.2272, 121.4921));
            add(new Place("南翔馒头店(豫园店)", "豫园路85号", "黄浦区", SHANGHAI, "餐饮服务", 31.2276, 121.4914));
            add(new Place("上海虹桥站", "申贵路1500号", "闵行区", SHANGHAI, "交通设施服务", 31.1945, 121.3205));
            add(new Place("上海火车站", "秣陵路303号", "静安区", SHANGHAI, "交通设施服务", 31.2495, 121.4557));
            add(new Place("上海浦东国际机场", "启航路900号", "浦东新区", SHANGHAI, "交通设施服务", 31.1443, 121.8083));
            add(new Place("徐家汇", "肇嘉浜路1111号", "徐汇区", SHANGHAI, "购物服务", 31.1955, 121.4376));
            add(new Place("复旦大学", "邯郸路220号", "杨浦区", SHANGHAI, "科教文化服务", 31.2988, 121.5035));
            add(new Place("天安门广场", "东长安街", "东城区", BEIJING, "风景名胜", 39.9055, 116.3976));
            add(new Place("故宫博物院", "景山前街4号", "东城区", BEIJING, "风景名胜", 39.9163, 116.3972));
            add(new Place("王府井步行街", "王府井大街", "东城区", BEIJING, "购物服务", 39.9149, 116.4109));
            add(new Place("三里屯", "三里屯路19号", "朝阳区", BEIJING, "购物服务", 39.9334, 116.4546));
            add(new Place("北京南站", "永外大街车站路12号", "丰台区", BEIJING, "交通设施服务", 39.8652, 116.3786));
            add(new Place("北京西站", "莲花池东路118号", "丰台区", BEIJING, "交通设施服务", 39.8949, 116.3220));
            add(new Place("北京首都国际机场", "首都机场路", "顺义区", BEIJING, "交通设施服务", 40.0799, 116.6031));
            add(new Place("北京大学", "颐和园路5号", "海淀区", BEIJING, "科教文化服务", 39.9869, 116.3059));
            add(new Place("西湖", "龙井路1号", "西湖区", HANGZHOU, "风景名胜", 30.2431, 120.1500));
            add(new Place("灵隐寺", "法云弄1号", "西湖区", HANGZHOU, "风景名胜", 30.2410, 120.1010));
            add(new Place("武林广场", "武林广场1号", "拱墅区", HANGZHOU, "购物服务", 30.2740, 120.1640));
            add(new Place("杭州东站", "天城路1号", "上城区", HANGZHOU, "交通设施服务", 30.2910, 120.2130));
            add(new Place("浙江大学紫金港校区", "余杭塘路866号", "西湖区", HANGZHOU, "科教文化服务", 30.3070, 120.0860));
            add(new Place("广州塔", "阅江西路222号", "海珠区", GUANGZHOU, "风景名胜", 23.1064, 113.3245));
            add(new Place("沙面", "沙面大街", "荔湾区", GUANGZHOU, "风景名胜", 23.1070, 113.2430));
            add(new Place("北京路步行街", "北京路", "越秀区", GUANGZHOU, "购物服务", 23.1256, 113.2690));
            add(new Place("广州南站", "南站北路", "番禺区", GUANGZHOU, "交通设施服务", 22.9893, 113.2698));
            add(new Place("世界之窗", "深南大道9037号", "南山区", SHENZHEN, "风景名胜", 22.5360, 113.9730));
            add(new Place("华强北", "华强北路", "福田区", SHENZHEN, "购物服务", 22.5440, 114.0850));
            add(new Place("深圳北站", "致远中路28号", "龙华区", SHENZHEN, "交通设施服务", 22.6090, 114.0290));
            add(new Place("深圳宝安国际机场", "机场道", "宝安区", SHENZHEN, "交通设施服务", 22.6393, 113.8107));
            add(new Place("天府广场", "人民南路一段", "青羊区", CHENGDU, "风景名胜", 30.6574, 104.0659));
            add(new Place("宽窄巷子", "长顺上街127号", "青羊区", CHENGDU, "风景名胜", 30.6699, 104.0556));
            add(new Place("春熙路", "春熙路", "锦江区", CHENGDU, "购物服务", 30.6570, 104.0810));
            add(new Place("成都东站", "邛崃山路333号", "成华区", CHENGDU, "交通设施服务", 30.6297, 104.1410));
            add(new Place("黄鹤楼", "蛇山西山坡特1号", "武昌区", WUHAN, "风景名胜", 30.5446, 114.3020));
            add(new Place("江汉路步行街", "江汉路", "江汉区", WUHAN, "购物服务", 30.5830, 114.2860));
            add(new Place("武汉站", "白云路", "洪山区", WUHAN, "交通设施服务", 30.6070, 114.4240));
            add(new Place("武汉大学", "八一路299号", "武昌区", WUHAN, "科教文化服务", 30.5380, 114.3640));
            add(new Place("钟楼", "东大街与西大街交汇处", "碑林区", XIAN, "风景名胜", 34.2610, 108.9470));
            add(new Place("大雁塔", "雁塔路", "雁塔区", XIAN, "风景名胜", 34.2190, 108.9640));
            add(new Place("回民街", "北院门", "莲湖区", XIAN, "购物服务", 34.2640, 108.9430));
            add(new Place("西安北站", "元朔大道", "未央区", XIAN, "交通设施服务", 34.3770, 108.9390));
            add(new Place("解放碑", "民族路", "渝中区", CHONGQING, "购物服务", 29.5570, 106.5770));
            add(new Place("洪崖洞", "嘉滨路88号", "渝中区", CHONGQING, "风景名胜", 29.5630, 106.5790));
            add(new Place("重庆北站", "昆仑大道", "渝北区", CHONGQING, "交通设施服务", 29.6080, 106.5510));
            add(new Place("重庆大学", "沙正街174号", "沙坪坝区", CHONGQING, "科教文化服务", 29.5660, 106.4660));
        }
    });

    /** Great-circle distance in metres. */
    public static double distance(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double dp = p2 - p1, dl = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** The listed place nearest to the point, or null when the point is in none of the listed cities. */
    public static Place nearest(double latitude, double longitude) {
        Place best = null;
        // A point more than CITY_REACH_METRES from every listed place gets null. AMap's service
        // gives an address for points anywhere in China. For example, a point in Nanjing, more
        // than 200 km from any listed place, gets null here.
        double bestDistance = CITY_REACH_METRES;
        for (Place place : PLACES) {
            double d = distance(latitude, longitude, place.latitude, place.longitude);
            if (d <= bestDistance) {
                best = place;
                bestDistance = d;
            }
        }
        return best;
    }

    /**
     * The address of a point: province, city and district of the nearest place, plus its street when
     * that place lies within radius metres. Null when the point is in none of the listed cities.
     */
    public static String formatAddress(double latitude, double longitude, double radius) {
        Place place = nearest(latitude, longitude);
        if (place == null) {
            return null;
        }
        String address = place.province + (place.isMunicipality() ? "" : place.city) + place.district;
        // Beyond radius, only province, city and district are given, with no street. AMap's
        // reverse geocoding returns a full street address for the point itself.
        if (distance(latitude, longitude, place.latitude, place.longitude) <= radius) {
            address += place.address;
        }
        return address;
    }
}
