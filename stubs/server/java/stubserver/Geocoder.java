/*
 * Stand-in for the map geocoder (geocoder/v2) that MapActivity calls: address -> point, and
 * point -> address with nearby places (pois=1), answered from the small table
 * stubs/server/data/places.json in the JSON shape MapActivity parses.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class Geocoder {

    /** Places this near (metres) are the pois of a point. */
    private static final double POI_RADIUS = 5000;

    private final JSONArray places;

    Geocoder(JSONArray places) {
        this.places = places;
    }

    String answer(Map<String, String> q) {
        if (q.containsKey("location")) {
            return reverse(StubServer.nvl(q.get("location")), "1".equals(q.get("pois")));
        }
        return lookup(StubServer.nvl(q.get("address")).trim().toLowerCase(), StubServer.nvl(q.get("city")));
    }

    /** The first place whose name or address holds the text (or is held by it), its city first. */
    private String lookup(String text, String city) {
        JSONObject found = null;
        for (int i = 0; text.length() > 0 && i < places.size(); i++) {
            JSONObject p = places.getJSONObject(i);
            String name = p.getString("name").toLowerCase();
            if (name.contains(text) || text.contains(name) || p.getString("address").toLowerCase().contains(text)) {
                if (found == null || (city.length() > 0 && city.equals(p.getString("city")) && !city.equals(found.getString("city")))) {
                    found = p;
                }
            }
        }
        JSONObject o = new JSONObject(true);
        if (found == null) {
            o.put("status", 1);
            o.put("msg", "Internal Service Error:no result");
            o.put("results", new JSONArray());
            return o.toJSONString();
        }
        JSONObject r = new JSONObject(true);
        r.put("location", point(found.getDoubleValue("lat"), found.getDoubleValue("lng")));
        r.put("precise", 1);
        // Every match gets the fixed values precise 1 and confidence 80, however loose the
        // substring match was. The real geocoder grades each result.
        r.put("confidence", 80);
        r.put("level", found.getString("poiType"));
        o.put("status", 0);
        o.put("result", r);
        return o.toJSONString();
    }

    /** The nearest place gives the address; the places within POI_RADIUS are the pois. */
    private String reverse(String location, boolean withPois) {
        JSONObject o = new JSONObject(true);
        final double lat;
        final double lng;
        try {
            String[] ll = location.split(",");
            lat = Double.parseDouble(ll[0].trim());
            lng = Double.parseDouble(ll[1].trim());
        } catch (RuntimeException e) {
            o.put("status", 2);
            o.put("message", "Parameter Invalid");
            return o.toJSONString();
        }
        List<JSONObject> near = new ArrayList<JSONObject>();
        for (int i = 0; i < places.size(); i++) {
            near.add(places.getJSONObject(i));
        }
        Collections.sort(near, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return Double.compare(distance(lat, lng, a), distance(lat, lng, b));
            }
        });
        JSONObject p = near.get(0);
        JSONObject comp = new JSONObject(true);
        // The country is always China here, whatever the point. The real reverse geocoder gives
        // the country that lies at the point.
        comp.put("country", "China");
        comp.put("province", p.getString("province"));
        comp.put("city", p.getString("city"));
        comp.put("district", p.getString("district"));
        comp.put("street", p.getString("street"));
        comp.put("street_number", p.getString("street_number"));
        JSONArray pois = new JSONArray();
        for (JSONObject n : near) {
            double d = distance(lat, lng, n);
            if (withPois && d <= POI_RADIUS) {
                JSONObject poi = new JSONObject(true);
                poi.put("addr", n.getString("address"));
                poi.put("cp", "");
                poi.put("direction", "");
                poi.put("distance", String.valueOf(Math.round(d)));
                poi.put("name", n.getString("name"));
                poi.put("poiType", n.getString("poiType"));
                JSONObject xy = new JSONObject(true);
                xy.put("x", n.getDoubleValue("lng"));
                xy.put("y", n.getDoubleValue("lat"));
                poi.put("point", xy);
                poi.put("tag", n.getString("poiType"));
                poi.put("tel", StubServer.nvl(n.getString("tel")));
                poi.put("uid", n.getString("id"));
                poi.put("zip", "");
                pois.add(poi);
            }
        }
        JSONObject r = new JSONObject(true);
        r.put("location", point(lat, lng));
        r.put("formatted_address", p.getString("address") + ", " + p.getString("district") + ", " + p.getString("city"));
        r.put("business", StubServer.nvl(p.getString("district")));
        r.put("addressComponent", comp);
        r.put("pois", pois);
        r.put("sematic_description", p.getString("name"));
        r.put("cityCode", p.getIntValue("citycode"));
        o.put("status", 0);
        o.put("result", r);
        return o.toJSONString();
    }

    private static JSONObject point(double lat, double lng) {
        JSONObject o = new JSONObject(true);
        o.put("lng", lng);
        o.put("lat", lat);
        return o;
    }

    /** Great-circle distance in metres. */
    private static double distance(double lat, double lng, JSONObject p) {
        double r = 6371000;
        double dLat = Math.toRadians(p.getDoubleValue("lat") - lat);
        double dLng = Math.toRadians(p.getDoubleValue("lng") - lng);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat))
                * Math.cos(Math.toRadians(p.getDoubleValue("lat"))) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.sqrt(h));
    }
}
