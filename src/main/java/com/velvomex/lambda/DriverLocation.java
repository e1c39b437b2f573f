/*
 * Holds one driver location update that AwsUtils.publishToLambda sends to the DriverLocation_v3_3
 * Lambda function. Each field carries a @SerializedName giving its JSON key, plus @Expose, which
 * matters only to a Gson instance configured to require it. The getters and setters only read and
 * write the fields.
 */
package com.velvomex.lambda;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DriverLocation {

    /**
     * Every field uses a boxed type, so a value that was never set stays null instead of
     * defaulting to zero.
     */
    @SerializedName("accuracy")
    @Expose
    private Double accuracy;
    /**
     * Battery level is a String, unlike the numeric fields around it, so callers must turn it into
     * text before setting it.
     */
    @SerializedName("battery_level")
    @Expose
    private String batteryLevel;
    @SerializedName("company_id")
    @Expose
    private Integer companyId;
    @SerializedName("lat")
    @Expose
    private Double lat;
    /**
     * Named _long because long is a Java keyword; the JSON key is still "long", and the accessors
     * are getLong and setLong.
     */
    @SerializedName("long")
    @Expose
    private Double _long;
    @SerializedName("service_type")
    @Expose
    private String serviceType;
    @SerializedName("speed")
    @Expose
    private Integer speed;
    @SerializedName("time")
    @Expose
    private Long time;
    @SerializedName("trip_id")
    @Expose
    private String tripId;
    @SerializedName("trip_type")
    @Expose
    private String tripType;
    @SerializedName("trip_user")
    @Expose
    private String tripUser;
    @SerializedName("user_id")
    @Expose
    private String userId;

    public Double getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(Double accuracy) {
        this.accuracy = accuracy;
    }


    public String getBatteryLevel() {
        return batteryLevel;
    }

    public void setBatteryLevel(String batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    public Integer getCompanyId() {
        return companyId;
    }

    public void setCompanyId(Integer companyId) {
        this.companyId = companyId;
    }

    public Double getLat() {
        return lat;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    /**
     * Returns the _long field, the longitude paired with lat.
     */
    public Double getLong() {
        return _long;
    }

    public void setLong(Double _long) {
        this._long = _long;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public Integer getSpeed() {
        return speed;
    }

    public void setSpeed(Integer speed) {
        this.speed = speed;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public String getTripId() {
        return tripId;
    }

    public void setTripId(String tripId) {
        this.tripId = tripId;
    }

    public String getTripType() {
        return tripType;
    }

    public void setTripType(String tripType) {
        this.tripType = tripType;
    }

    public String getTripUser() {
        return tripUser;
    }

    public void setTripUser(String tripUser) {
        this.tripUser = tripUser;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

}
