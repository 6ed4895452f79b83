/*
 * Holds a reverse-lookup reply. result holds the nearby pois and ad_info, and each poi holds id,
 * title, address and a lat/lng Location. The nested classes are Serializable, which lets
 * ObjectCache write them to disk. Fields are private with getters only, except Poi.title, which
 * can be replaced after the reply is read.
 */
package dk.zenvenix.net.http;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of the location service's reverse lookup: the places (pois) around a point and the
 * area it lies in.
 */
public class TencentLocationPOIResult extends BaseResult {

    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result implements Serializable {
        private List<Poi> pois;
        /**
         * Both the field and its getter keep the underscore in ad_info.
         */
        private AdInfo ad_info;

        public List<Poi> getPois() {
            return pois;
        }

        public AdInfo getAd_info() {
            return ad_info;
        }
    }

    public static class AdInfo implements Serializable {
        /**
         * city is the only area field kept.
         */
        private String city;

        public String getCity() {
            return city;
        }
    }

    public static class Poi implements Serializable {
        private String id;
        private String title;
        private String address;
        private Location location;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        /**
         * The only setter in this reply, so a caller can rewrite a place's displayed title.
         */
        public void setTitle(String title) {
            this.title = title;
        }

        public String getAddress() {
            return address;
        }

        public Location getLocation() {
            return location;
        }
    }

    public static class Location implements Serializable {
        /**
         * Unset coordinates stay at 0.0, which is itself a valid latitude and longitude.
         */
        private double lat;
        private double lng;

        public double getLat() {
            return lat;
        }

        public double getLng() {
            return lng;
        }
    }
}
