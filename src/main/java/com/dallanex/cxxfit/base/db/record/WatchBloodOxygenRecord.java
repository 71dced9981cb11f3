/*
 * Plain holder for one blood-oxygen reading: the value, the perfusion index, who it belongs to and
 * the device that sent it. It is filled through the nine-argument constructor in field order or
 * through the setters. It does no conversion, so the units in the comments are the caller's to
 * keep.
 */
package com.dallanex.cxxfit.base.db.record;

/**
 * Entity of table "WATCH_BLOOD_OXYGEN_RECORD" (see WatchBloodOxygenRecordDao).
 * One blood-oxygen measurement read from a belt. timeStamp is in seconds (with fraction).
 */
public class WatchBloodOxygenRecord {

    private Long id;
    /**
     * Double in seconds, unlike the Long millisecond timeStamp of the HRV record. Comparing the
     * two needs a factor of 1000, so 1700000000.5 here lines up with 1700000000500 there.
     */
    private Double timeStamp;  // seconds
    private Double bloodOxygen;  // SpO2 percent
    private Double pi;  // perfusion index
    private String userId;
    /**
     * Set separately from timeStamp; this class never derives one from the other.
     */
    private String dayString;
    private String monthString;
    private String deviceName;
    /**
     * Called mac here but deviceMac in the HRV record.
     */
    private String mac;

    public WatchBloodOxygenRecord() {
    }

    /**
     * Nine arguments in field order. Four adjacent Strings (userId, dayString, monthString,
     * deviceName) can be swapped without any compile error.
     */
    public WatchBloodOxygenRecord(Long id, Double timeStamp, Double bloodOxygen, Double pi, String userId, String dayString, String monthString, String deviceName, String mac) {
        this.id = id;
        this.timeStamp = timeStamp;
        this.bloodOxygen = bloodOxygen;
        this.pi = pi;
        this.userId = userId;
        this.dayString = dayString;
        this.monthString = monthString;
        this.deviceName = deviceName;
        this.mac = mac;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Double getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(Double timeStamp) {
        this.timeStamp = timeStamp;
    }

    public Double getBloodOxygen() {
        return bloodOxygen;
    }

    public void setBloodOxygen(Double bloodOxygen) {
        this.bloodOxygen = bloodOxygen;
    }

    public Double getPi() {
        return pi;
    }

    public void setPi(Double pi) {
        this.pi = pi;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDayString() {
        return dayString;
    }

    public void setDayString(String dayString) {
        this.dayString = dayString;
    }

    public String getMonthString() {
        return monthString;
    }

    public void setMonthString(String monthString) {
        this.monthString = monthString;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    @Override
    public String toString() {
        // Quotes the String fields only, which makes a null text field easy to tell from a null
        // number in logs.
        return "WatchBloodOxygenRecord{" +
                "id=" + id +
                ", timeStamp=" + timeStamp +
                ", bloodOxygen=" + bloodOxygen +
                ", pi=" + pi +
                ", userId='" + userId + "'" +
                ", dayString='" + dayString + "'" +
                ", monthString='" + monthString + "'" +
                ", deviceName='" + deviceName + "'" +
                ", mac='" + mac + "'" +
                '}';
    }
}
