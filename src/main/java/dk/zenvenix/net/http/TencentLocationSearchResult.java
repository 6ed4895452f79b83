/*
 * Holds a place-search reply: a status code, a message and a list of places. Each Data entry holds
 * text fields for the place and its area, an int adcode, and a Location of the same type as the
 * reverse-lookup reply, so both replies give coordinates in one form. Data can also be built with
 * just a title, and setData replaces the whole list.
 */
package dk.zenvenix.net.http;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of the location service's place search: status, message and the places found.
 */
public class TencentLocationSearchResult extends BaseResult {

    /**
     * An int that stays 0 if the reply sets nothing.
     */
    private int status;
    private String message;
    private List<Data> data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<Data> getData() {
        return data;
    }

    /**
     * Replaces the list reference as given, with no copy made here.
     */
    public void setData(List<Data> data) {
        this.data = data;
    }

    public static class Data implements Serializable {
        private String id;
        private String title;
        private String address;
        private String category;
        private String province;
        private String city;
        private String district;
        /**
         * An int, so a missing value reads as 0.
         */
        private int adcode;
        /**
         * Reuses the reverse-lookup Location, so both replies give coordinates as the same type.
         */
        private TencentLocationPOIResult.Location location;

        public Data() {
        }

        /**
         * Builds an entry with only a title set. The other strings stay null, and adcode and
         * location stay 0 and null.
         */
        public Data(String title) {
            this.title = title;
        }

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getAddress() {
            return address;
        }

        public String getCategory() {
            return category;
        }

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }

        public String getDistrict() {
            return district;
        }

        public int getAdcode() {
            return adcode;
        }

        public TencentLocationPOIResult.Location getLocation() {
            return location;
        }
    }
}
