/*
 * Carries a geocode query as four strings with no getters, so only Gson's reflection reads them,
 * and Gson by default leaves a null field out of the JSON.
 */
package com.velvomex.lambda;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Payload for GeocodeApi_v3_3. The SerializedName values are the JSON keys the function receives.
 */
public class GeocodeDetail {

    @SerializedName("address")
    @Expose
    private String address;
    @SerializedName("city")
    @Expose
    private String city;
    /**
     * CloudStandIn's geocode answer matches on address, city and country only, so this key never
     * narrows its results there.
     */
    @SerializedName("region_code")
    @Expose
    private String regionCode;
    @SerializedName("country")
    @Expose
    private String country;

    public GeocodeDetail(String address, String city, String regionCode, String country) {
        this.address = address;
        this.city = city;
        this.regionCode = regionCode;
        this.country = country;
    }
}
