// Stand-in for the place data behind AMap's geocoding and input-tips servers (which can't be had):
// not part of the real SDK. The places are the districts of the region list the app ships
// (assets/region.json: province, city, districts), each placed at its seat with its main street
// (the table below); a district the table does not place is unknown to the map. Cities are those
// of region.json, the same names as the server's city list.
package com.amap.api.services.core;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Places {
    /** How far from a district's seat a point still counts as in it. */
    static final double REACH_KM = 50;

    // district latitude longitude main-street
    private static final String SEATS = "东城区 39.9288 116.4163 王府井大街;西城区 39.9123 116.3660 金融大街;"
            + "朝阳区 39.9215 116.4435 朝阳门外大街;海淀区 39.9593 116.2981 中关村大街;丰台区 39.8586 116.2867 丰台北路;"
            + "黄浦区 31.2317 121.4846 南京东路;徐汇区 31.1885 121.4365 漕溪北路;静安区 31.2290 121.4480 南京西路;"
            + "浦东新区 31.2215 121.5447 世纪大道;历下区 36.6664 117.0768 泉城路;市中区 36.6511 116.9975 经四路;"
            + "槐荫区 36.6513 116.9011 经十西路;天桥区 36.6777 116.9873 北园大街;市南区 36.0709 120.3955 香港中路;"
            + "市北区 36.0870 120.3748 辽宁路;黄岛区 35.9606 120.1980 长江中路;崂山区 36.1075 120.4688 海尔路;"
            + "任城区 35.4147 116.5951 太白楼中路;兖州区 35.5523 116.8286 建设东路;曲阜市 35.5810 116.9864 静轩中路;"
            + "邹城市 35.4053 116.9727 岗山北路;微山县 34.8071 117.1289 奎文路;泰山区 36.1894 117.1299 东岳大街;"
            + "岱岳区 36.1875 117.0418 长城路;新泰市 35.9088 117.7679 青云路;玄武区 32.0486 118.7978 北京东路;"
            + "秦淮区 32.0339 118.7945 中华路;鼓楼区 32.0664 118.7699 中山北路;姑苏区 31.3114 120.6173 人民路;"
            + "吴中区 31.2628 120.6320 东吴北路;昆山市 31.3850 120.9808 前进中路;越秀区 23.1290 113.2668 北京路;"
            + "天河区 23.1247 113.3612 天河路;海珠区 23.0837 113.3173 江南大道中;福田区 22.5410 114.0551 福华路;"
            + "南山区 22.5332 113.9304 南海大道;宝安区 22.5549 113.8839 宝安大道;上城区 30.2424 120.1693 解放路;"
            + "西湖区 30.2745 120.1277 文三路;滨江区 30.2084 120.2119 江陵路;海曙区 29.8747 121.5505 中山西路;"
            + "江北区 29.8868 121.5550 大庆南路;鄞州区 29.8169 121.5475 四明中路";

    /** One district: where it lies and its seat. */
    public static class Place {
        public final String province, city, district, street;
        public final LatLonPoint point;

        Place(String province, String city, String district, String street, LatLonPoint point) {
            this.province = province;
            this.city = city;
            this.district = district;
            this.street = street;
            this.point = point;
        }

        /** The city as AMap names it: "" for a city that is its own province (直辖市). */
        public String shownCity() {
            return city.equals(province) ? "" : city;
        }

        /** Province and city, the city left out where it repeats the province. */
        public String region() {
            return province + shownCity();
        }
    }

    private static List<Place> places;

    /** Every placed district, in region.json's order. */
    public static synchronized List<Place> all(Context context) {
        if (places == null) {
            Map<String, String[]> seats = new HashMap<>();
            for (String s : SEATS.split(";")) {
                String[] f = s.split(" ");
                seats.put(f[0], f);
            }
            List<Place> out = new ArrayList<>();
            try (InputStream in = context.getAssets().open("region.json")) {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                byte[] b = new byte[4096];
                for (int n; (n = in.read(b)) > 0; ) {
                    buf.write(b, 0, n);
                }
                JSONArray provinces = new JSONArray(buf.toString("UTF-8"));
                for (int i = 0; i < provinces.length(); i++) {
                    JSONObject p = provinces.getJSONObject(i);
                    JSONArray cities = p.getJSONArray("city");
                    for (int j = 0; j < cities.length(); j++) {
                        JSONObject c = cities.getJSONObject(j);
                        JSONArray areas = c.getJSONArray("area");
                        for (int k = 0; k < areas.length(); k++) {
                            String[] f = seats.get(areas.getString(k));
                            if (f != null) {
                                out.add(new Place(p.getString("name"), c.getString("name"), f[0], f[3],
                                        new LatLonPoint(Double.parseDouble(f[1]), Double.parseDouble(f[2]))));
                            }
                        }
                    }
                }
            } catch (Exception e) {
                throw new IllegalStateException("region.json", e);
            }
            places = out;
        }
        return places;
    }

    /** The district a point lies in: the nearest seat within reach, or null. */
    public static Place at(Context context, LatLonPoint point) {
        Place best = null;
        double bestKm = REACH_KM;
        for (Place p : all(context)) {
            double km = km(point, p.point);
            if (km <= bestKm) {
                best = p;
                bestKm = km;
            }
        }
        return best;
    }

    /** Whether a city of the region list has this name. */
    public static boolean isCity(Context context, String city) {
        for (Place p : all(context)) {
            if (p.city.equals(city)) {
                return true;
            }
        }
        return false;
    }

    static double km(LatLonPoint a, LatLonPoint b) {
        double dLat = Math.toRadians(b.getLatitude() - a.getLatitude());
        double dLng = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(a.getLatitude()))
                * Math.cos(Math.toRadians(b.getLatitude())) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371 * Math.asin(Math.sqrt(h));
    }
}
