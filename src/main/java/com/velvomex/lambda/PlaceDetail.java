/*
 * Carries a place search as four strings, numbers included, for Gson to write; CloudStandIn parses
 * latitude, longitude and radius back with Double.parseDouble and compares type exactly.
 */
package com.velvomex.lambda;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Payload for PlaceApi. The SerializedName values are the JSON keys the function receives.
 */
public class PlaceDetail {

    @SerializedName("latitude")
    @Expose
    private String latitude;
    @SerializedName("longitude")
    @Expose
    private String longitude;
    /**
     * Read as metres by CloudStandIn, so "5000" keeps places up to 5 km away.
     */
    @SerializedName("radius")
    @Expose
    private String radius;
    @SerializedName("type")
    @Expose
    private String type;

    public PlaceDetail(String latitude, String longitude, String radius, String type) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.type = type;
    }
}
