/*
 * Stand-in for the Baidu location SDK (com.baidu.location), not served by any registry: one fix as
 * the app reads it. Speed is in km/h and the radius (accuracy) in metres, as in the SDK.
 */
package com.baidu.location;

public class BDLocation {
    /** The SDK's type code of a fix from satellites. */
    public static final int TypeGpsLocation = 61;

    private double latitude;

    private double longitude;

    private int locType;

    private float radius;

    private double altitude;

    private long timeStamp;

    private float speed;

    public BDLocation() {
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public int getLocType() {
        return locType;
    }

    public void setLocType(int locType) {
        this.locType = locType;
    }

    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public double getAltitude() {
        return altitude;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    /** Milliseconds since the epoch. */
    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    /** km/h. */
    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    @Override
    public String toString() {
        return "BDLocation{latitude=" + latitude + ", longitude=" + longitude + ", locType=" + locType
            + ", radius=" + radius + ", altitude=" + altitude + ", speed=" + speed + ", timeStamp=" + timeStamp + "}";
    }
}
