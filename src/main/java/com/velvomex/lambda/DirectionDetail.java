package com.velvomex.lambda;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Payload for the direction and distance functions. The SerializedName values are the JSON keys
 * the functions receive. value, the points between origin and destination, stays null (and out of
 * the JSON) when not given.
 */
public class DirectionDetail {

    @SerializedName("origin_lat")
    @Expose
    private String originLat;
    @SerializedName("origin_lng")
    @Expose
    private String originLng;
    @SerializedName("destination_lat")
    @Expose
    private String destinationLat;
    @SerializedName("destination_lng")
    @Expose
    private String destinationLng;
    @SerializedName("avoid")
    @Expose
    private String avoid;
    @SerializedName("value")
    @Expose
    private ArrayList<Object> value;

    public DirectionDetail(String originLat, String originLng, String destinationLat, String destinationLng, String avoid) {
        this.originLat = originLat;
        this.originLng = originLng;
        this.destinationLat = destinationLat;
        this.destinationLng = destinationLng;
        this.avoid = avoid;
    }

    public DirectionDetail(String originLat, String originLng, String destinationLat, String destinationLng, String avoid, ArrayList<Object> value) {
        this(originLat, originLng, destinationLat, destinationLng, avoid);
        this.value = value;
    }

    @Override
    public String toString() {
        return "DirectionDetail{originLat=" + originLat + ", originLng=" + originLng
                + ", destinationLat=" + destinationLat + ", destinationLng=" + destinationLng
                + ", avoid=" + avoid + ", value=" + value + "}";
    }
}
