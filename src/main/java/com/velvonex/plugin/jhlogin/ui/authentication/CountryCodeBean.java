/*
 * Gson model read only through getters; Gson fills the fields by reflection.
 */
package com.velvonex.plugin.jhlogin.ui.authentication;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The countries of the real-name screens' area list, read from the asset jh_countryCode.json.
 */
public class CountryCodeBean {

    /**
     * The JSON key is "country", as the field has no SerializedName; the field is null when the
     * asset lacks it.
     */
    private List<CountryEntity> country;

    public List<CountryEntity> getCountry() {
        return country;
    }

    public static class CountryEntity {

        @SerializedName("country_name_cn")
        private String countryNameCn;
        /**
         * Kept as text, as given in the asset.
         */
        @SerializedName("area_code")
        private String areaCode;

        public String getCountryNameCn() {
            return countryNameCn;
        }

        public String getAreaCode() {
            return areaCode;
        }
    }
}
