/*
 * Plain holder for one HRV result row: the summary statistics, the heart-rate figures and the
 * device it came from, plus the day and month strings and the upload flag. Values go in either
 * through the seventeen-argument constructor, whose parameters follow the field order, or through
 * the setters after the empty constructor. Nothing here keeps derived fields consistent with each
 * other, so the code that fills it owns every rule.
 */
package com.dallanex.cxxfit.base.db.record;

/**
 * Entity of table "DEVICE_RECORD_HRV_RECORD" (see DeviceRecordHrvRecordDao).
 * One HRV result (from a belt or from the server). timeStamp is in milliseconds; isUpload is 0/1;
 * dataType is the test type the belt reports; uuid identifies the record on the server.
 */
public class DeviceRecordHrvRecord {

    /**
     * Boxed Long, so it stays null on a record made with the empty constructor until it is set.
     */
    private Long id;
    private Integer isUpload;  // 0/1
    private String userId;
    /**
     * Stored next to timeStamp, but nothing in this class derives it from timeStamp or checks the
     * two against each other.
     */
    private String dayString;
    /**
     * Same as dayString: set independently of timeStamp, so any mismatch goes unnoticed here.
     */
    private String monthString;
    private Long timeStamp;  // ms
    /**
     * Held as Double together with sdnn, while pnn is an Integer, so fractional values survive
     * only for these two.
     */
    private Double rmssd;
    private Double sdnn;
    /**
     * Integer, so a fractional figure must be rounded before it is stored.
     */
    private Integer pnn;
    /**
     * A single averaged number here, unlike the comma-separated string kept under the same name in
     * the exercise RRI cache.
     */
    private Double rri;  // mean RR interval
    private String deviceName;
    /**
     * Named deviceMac here but mac in the blood-oxygen record, so code that copies between the two
     * must map the names by hand.
     */
    private String deviceMac;
    private Integer hr;  // mean heart rate
    /**
     * Nothing ties maxHr and minHr to hr, so minHr <= hr <= maxHr holds only if the caller makes
     * it hold.
     */
    private Integer maxHr;
    private Integer minHr;
    private Integer dataType;
    private String uuid;

    public DeviceRecordHrvRecord() {
    }

    /**
     * Assigns each argument to its field unchecked. Many parameters share a type (six Strings,
     * three Doubles), so a swapped pair such as deviceName and deviceMac compiles silently.
     */
    public DeviceRecordHrvRecord(Long id, Integer isUpload, String userId, String dayString, String monthString, Long timeStamp, Double rmssd, Double sdnn, Integer pnn, Double rri, String deviceName, String deviceMac, Integer hr, Integer maxHr, Integer minHr, Integer dataType, String uuid) {
        this.id = id;
        this.isUpload = isUpload;
        this.userId = userId;
        this.dayString = dayString;
        this.monthString = monthString;
        this.timeStamp = timeStamp;
        this.rmssd = rmssd;
        this.sdnn = sdnn;
        this.pnn = pnn;
        this.rri = rri;
        this.deviceName = deviceName;
        this.deviceMac = deviceMac;
        this.hr = hr;
        this.maxHr = maxHr;
        this.minHr = minHr;
        this.dataType = dataType;
        this.uuid = uuid;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getIsUpload() {
        return isUpload;
    }

    public void setIsUpload(Integer isUpload) {
        this.isUpload = isUpload;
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

    public Long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(Long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public Double getRmssd() {
        return rmssd;
    }

    public void setRmssd(Double rmssd) {
        this.rmssd = rmssd;
    }

    public Double getSdnn() {
        return sdnn;
    }

    public void setSdnn(Double sdnn) {
        this.sdnn = sdnn;
    }

    public Integer getPnn() {
        return pnn;
    }

    public void setPnn(Integer pnn) {
        this.pnn = pnn;
    }

    public Double getRri() {
        return rri;
    }

    public void setRri(Double rri) {
        this.rri = rri;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public Integer getHr() {
        return hr;
    }

    public void setHr(Integer hr) {
        this.hr = hr;
    }

    public Integer getMaxHr() {
        return maxHr;
    }

    public void setMaxHr(Integer maxHr) {
        this.maxHr = maxHr;
    }

    public Integer getMinHr() {
        return minHr;
    }

    public void setMinHr(Integer minHr) {
        this.minHr = minHr;
    }

    public Integer getDataType() {
        return dataType;
    }

    public void setDataType(Integer dataType) {
        this.dataType = dataType;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public String toString() {
        // Quotes String fields and leaves numeric ones bare, so a null shows as 'null' for text
        // and null for numbers.
        return "DeviceRecordHrvRecord{" +
                "id=" + id +
                ", isUpload=" + isUpload +
                ", userId='" + userId + "'" +
                ", dayString='" + dayString + "'" +
                ", monthString='" + monthString + "'" +
                ", timeStamp=" + timeStamp +
                ", rmssd=" + rmssd +
                ", sdnn=" + sdnn +
                ", pnn=" + pnn +
                ", rri=" + rri +
                ", deviceName='" + deviceName + "'" +
                ", deviceMac='" + deviceMac + "'" +
                ", hr=" + hr +
                ", maxHr=" + maxHr +
                ", minHr=" + minHr +
                ", dataType=" + dataType +
                ", uuid='" + uuid + "'" +
                '}';
    }
}
