package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the map vendor's place service (Tencent's location web service), which the app
 * reaches on this host when HttpUtils.customHost is set: the places near a point
 * (ws/geocoder/v1) and the places by keyword (ws/place/v1/suggestion), answered in the vendor's
 * format ({"status":0,"message":...} with "result" or "data") from the places a test stores with
 * place(), the map's data.
 */
public final class PlaceHandler implements StubServer.Routes {

    @Override
    public void register(StubServer server) {
        server.on("GET", "ws/geocoder/v1", this::near);
        server.on("GET", "ws/place/v1/suggestion", this::search);
    }

    /** Stores a place of the map at lat,lng with the vendor's fields: "title", "address", "city", "district", ... */
    public static Map<String, Object> place(double lat, double lng, Object... fields) {
        Map<String, Object> place = Store.table("places").insert(Store.row(fields));
        place.put("id", String.valueOf(place.get("_id")));
        place.put("location", Store.row("lat", lat, "lng", lng));
        return place;
    }

    // The places within poi_options' radius of location, nearest first, one page of them (page_index, page_size);
    // the point's city is the nearest place's.
    private Object near(Req req) throws ApiException {
        String[] at = req.need("location").split(",");
        double lat = Double.parseDouble(at[0]);
        double lng = Double.parseDouble(at[1]);
        Map<String, String> options = new HashMap<>();
        for (String option : String.valueOf(req.str("poi_options")).split(";")) {
            String[] pair = option.split("=", 2);
            options.put(pair[0], pair[pair.length - 1]);
        }
        List<Map<String, Object>> places = new ArrayList<>();
        for (Map<String, Object> place : Store.table("places").list(p -> true)) {
            Map<String, Object> poi = new LinkedHashMap<>(place);
            poi.put("_distance", distance(place, lat, lng));
            places.add(poi);
        }
        places.sort(Comparator.comparingDouble(p -> (Double) p.get("_distance")));
        Map<String, Object> result = Store.row("ad_info", places.isEmpty() ? null : Store.row("city", places.get(0).get("city")));
        double radius = Double.parseDouble(options.getOrDefault("radius", "1000"));
        places.removeIf(p -> (Double) p.get("_distance") > radius);
        result.put("pois", StubServer.page(places, Integer.parseInt(options.getOrDefault("page_index", "1")),
                Integer.parseInt(options.getOrDefault("page_size", "10"))).get("data"));
        return StubServer.asIs("status", 0, "message", "query ok", "result", result);
    }

    // The places whose title or address holds keyword, within region (a city) when one is asked; one page of them.
    private Object search(Req req) throws ApiException {
        String keyword = req.need("keyword");
        String region = req.str("region");
        List<Map<String, Object>> found = Store.table("places").list(p -> (String.valueOf(p.get("title")).contains(keyword)
                || String.valueOf(p.get("address")).contains(keyword))
                && (region == null || String.valueOf(p.get("city")).contains(region)));
        return StubServer.asIs("status", 0, "message", "query ok", "count", found.size(),
                "data", StubServer.page(found, req.num("page_index", 1), req.num("page_size", 10)).get("data"));
    }

    // Metres between the place and lat,lng on the earth's surface.
    private static double distance(Map<String, Object> place, double lat, double lng) {
        Map<?, ?> at = (Map<?, ?>) place.get("location");
        double lat2 = Math.toRadians((Double) at.get("lat"));
        double h = Math.pow(Math.sin((lat2 - Math.toRadians(lat)) / 2), 2) + Math.cos(Math.toRadians(lat)) * Math.cos(lat2)
                * Math.pow(Math.sin(Math.toRadians((Double) at.get("lng") - lng) / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }
}
