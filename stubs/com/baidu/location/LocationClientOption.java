/*
 * Stand-in for the Baidu location SDK (com.baidu.location), not served by any registry: only the
 * options the app sets. The stand-in client reads the interval (only to tell a single fix from
 * periodic ones) and the once flag; the others are only kept.
 */
package com.baidu.location;

public class LocationClientOption {
    private boolean onceLocation;

    private LocationMode locationMode = LocationMode.Device_Sensors;

    private String coorType = "gcj02";

    private int scanSpan;

    private boolean openGnss;

    private boolean openGps;

    private boolean needAltitude;

    private boolean needNewVersionRgc;

    public LocationClientOption() {
    }

    public boolean isOnceLocation() {
        return onceLocation;
    }

    public void setOnceLocation(boolean onceLocation) {
        this.onceLocation = onceLocation;
    }

    public LocationMode getLocationMode() {
        return locationMode;
    }

    public void setLocationMode(LocationMode locationMode) {
        this.locationMode = locationMode;
    }

    public String getCoorType() {
        return coorType;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    /** The interval between fixes in ms; under 1000 asks for a single fix. */
    public int getScanSpan() {
        return scanSpan;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public boolean isOpenGnss() {
        return openGnss;
    }

    public void setOpenGnss(boolean openGnss) {
        this.openGnss = openGnss;
    }

    public boolean getOpenGps() {
        return openGps;
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public boolean isNeedAltitude() {
        return needAltitude;
    }

    public void setNeedAltitude(boolean needAltitude) {
        this.needAltitude = needAltitude;
    }

    public boolean isNeedNewVersionRgc() {
        return needNewVersionRgc;
    }

    public void setNeedNewVersionRgc(boolean needNewVersionRgc) {
        this.needNewVersionRgc = needNewVersionRgc;
    }

    public enum LocationMode {
        Device_Sensors
    }
}
