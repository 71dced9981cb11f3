/*
 * Holds one row of EXERCISE_CACHE_RECORD as sixteen nullable boxed fields with plain getters and
 * setters and no logic of its own. Null stands for an absent value; the DAOs shown in this package
 * leave null fields unbound, so such values reach a table as NULL and come back as null.
 */
package com.dallanex.cxxfit.base.db.exercise;

/**
 * Entity of table "EXERCISE_CACHE_RECORD" (see ExerciseCacheRecordDao).
 * One sample (about one a second) of the exercise in progress; the table is emptied when a new
 * exercise starts and read back when it stops. timeStamp is in seconds (with fraction).
 */
public class ExerciseCacheRecord {

    /**
     * A null id marks a record not yet stored; the sibling DAOs set the id from the row id after
     * an insert.
     */
    private Long id;
    /**
     * Double rather than Long, so the fraction of a second is kept.
     */
    private Double timeStamp;
    private Double heartRate;
    /**
     * Counts such as steps are Integer while rates and positions are Double; changing a type means
     * changing the matching bind and get calls to the same type.
     */
    private Integer steps;
    private Integer strideFrequency;
    private Integer beatheRateCount;
    private Double breatheRate;
    private Double breatheRatio;
    private Double speed;
    private Double distance;
    /**
     * Latitude, longitude and altitude are independent nullable Doubles, so a sample may carry
     * some and lack others.
     */
    private Double latitude;
    private Double longitude;
    private Double altitude;
    private Double alphaHrv;
    /**
     * calorie is a Double here, while ExerciseDataRecord keeps its calorie as Integer, so moving a
     * value between them needs a conversion.
     */
    private Double calorie;
    private Integer stepRange;

    /**
     * Every field starts null, to be filled through the setters.
     */
    public ExerciseCacheRecord() {
    }

    /**
     * Parameters follow field order; the DAOs here fill entities by passing cursor columns
     * positionally to such a constructor, so swapping two same-typed parameters would quietly swap
     * their values.
     */
    public ExerciseCacheRecord(Long id, Double timeStamp, Double heartRate, Integer steps, Integer strideFrequency, Integer beatheRateCount, Double breatheRate, Double breatheRatio, Double speed, Double distance, Double latitude, Double longitude, Double altitude, Double alphaHrv, Double calorie, Integer stepRange) {
        this.id = id;
        this.timeStamp = timeStamp;
        this.heartRate = heartRate;
        this.steps = steps;
        this.strideFrequency = strideFrequency;
        this.beatheRateCount = beatheRateCount;
        this.breatheRate = breatheRate;
        this.breatheRatio = breatheRatio;
        this.speed = speed;
        this.distance = distance;
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = altitude;
        this.alphaHrv = alphaHrv;
        this.calorie = calorie;
        this.stepRange = stepRange;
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

    public Double getHeartRate() {
        return heartRate;
    }

    public void setHeartRate(Double heartRate) {
        this.heartRate = heartRate;
    }

    public Integer getSteps() {
        return steps;
    }

    public void setSteps(Integer steps) {
        this.steps = steps;
    }

    public Integer getStrideFrequency() {
        return strideFrequency;
    }

    public void setStrideFrequency(Integer strideFrequency) {
        this.strideFrequency = strideFrequency;
    }

    public Integer getBeatheRateCount() {
        return beatheRateCount;
    }

    public void setBeatheRateCount(Integer beatheRateCount) {
        this.beatheRateCount = beatheRateCount;
    }

    public Double getBreatheRate() {
        return breatheRate;
    }

    public void setBreatheRate(Double breatheRate) {
        this.breatheRate = breatheRate;
    }

    public Double getBreatheRatio() {
        return breatheRatio;
    }

    public void setBreatheRatio(Double breatheRatio) {
        this.breatheRatio = breatheRatio;
    }

    public Double getSpeed() {
        return speed;
    }

    public void setSpeed(Double speed) {
        this.speed = speed;
    }

    public Double getDistance() {
        return distance;
    }

    public void setDistance(Double distance) {
        this.distance = distance;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public Double getAltitude() {
        return altitude;
    }

    public void setAltitude(Double altitude) {
        this.altitude = altitude;
    }

    public Double getAlphaHrv() {
        return alphaHrv;
    }

    public void setAlphaHrv(Double alphaHrv) {
        this.alphaHrv = alphaHrv;
    }

    public Double getCalorie() {
        return calorie;
    }

    public void setCalorie(Double calorie) {
        this.calorie = calorie;
    }

    public Integer getStepRange() {
        return stepRange;
    }

    public void setStepRange(Integer stepRange) {
        this.stepRange = stepRange;
    }

    /**
     * Lists every field in declaration order; null fields print as the word null, so the output
     * can be logged without checks.
     */
    @Override
    public String toString() {
        return "ExerciseCacheRecord{" +
                "id=" + id +
                ", timeStamp=" + timeStamp +
                ", heartRate=" + heartRate +
                ", steps=" + steps +
                ", strideFrequency=" + strideFrequency +
                ", beatheRateCount=" + beatheRateCount +
                ", breatheRate=" + breatheRate +
                ", breatheRatio=" + breatheRatio +
                ", speed=" + speed +
                ", distance=" + distance +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", altitude=" + altitude +
                ", alphaHrv=" + alphaHrv +
                ", calorie=" + calorie +
                ", stepRange=" + stepRange +
                '}';
    }
}
