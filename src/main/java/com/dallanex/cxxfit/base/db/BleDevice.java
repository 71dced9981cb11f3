/*
 * Mutable record of one device row, with a getter and a setter per field and no logic besides
 * toString. Every field uses a wrapper type, so an unset column reads as null rather than 0 or
 * false. The no-argument constructor leaves all fields null; the full constructor takes every
 * value positionally, in declaration order.
 */
package com.dallanex.cxxfit.base.db;

/**
 * Entity of table "BLE_DEVICE" (see BleDeviceDao).
 * A belt (or other BLE device) bound by a user. isNeedRem and isNeedUploadDevice are 0/1 flags:
 * isNeedRem = 1 marks a device removed locally and waiting to be unbound on the server;
 * isNeedUploadDevice = 1 marks a device whose binding or details still have to reach the server.
 */
public class BleDevice {

    private Long id;  // row id
    private String userId;  // owner
    private String mac;  // Bluetooth address
    private String deviceName;
    private Integer type;  // 0 heart-rate service, 1 belt, 2 coxis fit, -1 the phone
    private String productId;
    private String version;  // firmware version
    private String model;
    private String serialNumber;
    private Integer isNeedRem;  // 0/1
    private Integer isNeedUploadDevice;  // 0/1

    /**
     * Leaves every field null; callers fill it through the setters.
     */
    public BleDevice() {
    }

    /**
     * Seven of the eleven parameters are Strings, so two swapped String arguments, such as version
     * and model, still compile and land in the wrong fields.
     */
    public BleDevice(Long id, String userId, String mac, String deviceName, Integer type, String productId, String version, String model, String serialNumber, Integer isNeedRem, Integer isNeedUploadDevice) {
        this.id = id;
        this.userId = userId;
        this.mac = mac;
        this.deviceName = deviceName;
        this.type = type;
        this.productId = productId;
        this.version = version;
        this.model = model;
        this.serialNumber = serialNumber;
        this.isNeedRem = isNeedRem;
        this.isNeedUploadDevice = isNeedUploadDevice;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    /**
     * Returns an Integer that may be null; unboxing it into an int, as in a switch or in comparing
     * with ==, throws NullPointerException when the type was never set.
     */
    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    /**
     * May be null as well as 0 or 1, so compare with Integer.valueOf(1).equals(...) or check for
     * null before unboxing.
     */
    public Integer getIsNeedRem() {
        return isNeedRem;
    }

    public void setIsNeedRem(Integer isNeedRem) {
        this.isNeedRem = isNeedRem;
    }

    /**
     * Same null caveat as getIsNeedRem: an unset flag is null, not 0.
     */
    public Integer getIsNeedUploadDevice() {
        return isNeedUploadDevice;
    }

    public void setIsNeedUploadDevice(Integer isNeedUploadDevice) {
        this.isNeedUploadDevice = isNeedUploadDevice;
    }

    /**
     * Wraps String fields in single quotes and prints null through string concatenation, so a new
     * BleDevice() renders as BleDevice{id=null, userId='null', mac='null', ...
     * isNeedUploadDevice=null}.
     */
    @Override
    public String toString() {
        return "BleDevice{" +
                "id=" + id +
                ", userId='" + userId + "'" +
                ", mac='" + mac + "'" +
                ", deviceName='" + deviceName + "'" +
                ", type=" + type +
                ", productId='" + productId + "'" +
                ", version='" + version + "'" +
                ", model='" + model + "'" +
                ", serialNumber='" + serialNumber + "'" +
                ", isNeedRem=" + isNeedRem +
                ", isNeedUploadDevice=" + isNeedUploadDevice +
                '}';
    }
}
