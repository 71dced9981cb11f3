/*
 * Plain holder for the summary of one finished exercise. Each column is a boxed field with a
 * getter and setter. It is filled either field by field after the empty constructor or all at once
 * through the twelve-argument constructor, whose parameters follow the field order. It holds no
 * logic, so units and ranges rest entirely on whoever fills it.
 */
package com.dallanex.cxxfit.base.db.exercise;

/**
 * Entity of table "EXERCISE_DATA_RECORD" (see ExerciseDataRecordDao).
 * Summary row of a finished exercise; the full record is the JSON file saved under uuid.
 * start_time is in seconds, exercise_time in seconds, isUpload is 0/1.
 */
public class ExerciseDataRecord {

    /**
     * Boxed Long, so a record made with the empty constructor keeps a null id until one is set.
     */
    private Long id;
    /**
     * Links this summary row to the JSON file that holds the full record.
     */
    private String uuid;
    private Integer motion_type;
    private Long start_time;
    private Integer data_source;
    /**
     * Whole numbers only, unlike avg_heart and distance, so any fractional value must be rounded
     * before it is set.
     */
    private Integer calorie;
    private Double avg_heart;
    private Long exercise_time;
    private String userId;
    private Double distance;
    private String city;
    private Integer isUpload;  // 0/1

    public ExerciseDataRecord() {
    }

    /**
     * Copies every argument into the field of the same name without checks, so nulls pass straight
     * through. Order matters because several parameters share a type: swapping start_time and
     * exercise_time (both Long) still compiles but stores each value in the other column.
     */
    public ExerciseDataRecord(Long id, String uuid, Integer motion_type, Long start_time, Integer data_source, Integer calorie, Double avg_heart, Long exercise_time, String userId, Double distance, String city, Integer isUpload) {
        this.id = id;
        this.uuid = uuid;
        this.motion_type = motion_type;
        this.start_time = start_time;
        this.data_source = data_source;
        this.calorie = calorie;
        this.avg_heart = avg_heart;
        this.exercise_time = exercise_time;
        this.userId = userId;
        this.distance = distance;
        this.city = city;
        this.isUpload = isUpload;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public Integer getMotion_type() {
        return motion_type;
    }

    public void setMotion_type(Integer motion_type) {
        this.motion_type = motion_type;
    }

    public Long getStart_time() {
        return start_time;
    }

    public void setStart_time(Long start_time) {
        this.start_time = start_time;
    }

    public Integer getData_source() {
        return data_source;
    }

    public void setData_source(Integer data_source) {
        this.data_source = data_source;
    }

    public Integer getCalorie() {
        return calorie;
    }

    public void setCalorie(Integer calorie) {
        this.calorie = calorie;
    }

    public Double getAvg_heart() {
        return avg_heart;
    }

    public void setAvg_heart(Double avg_heart) {
        this.avg_heart = avg_heart;
    }

    public Long getExercise_time() {
        return exercise_time;
    }

    public void setExercise_time(Long exercise_time) {
        this.exercise_time = exercise_time;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Double getDistance() {
        return distance;
    }

    public void setDistance(Double distance) {
        this.distance = distance;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public Integer getIsUpload() {
        return isUpload;
    }

    public void setIsUpload(Integer isUpload) {
        this.isUpload = isUpload;
    }

    @Override
    public String toString() {
        // Strings are wrapped in single quotes and numbers are not, so a null uuid prints as
        // 'null' while a null calorie prints as bare null.
        return "ExerciseDataRecord{" +
                "id=" + id +
                ", uuid='" + uuid + "'" +
                ", motion_type=" + motion_type +
                ", start_time=" + start_time +
                ", data_source=" + data_source +
                ", calorie=" + calorie +
                ", avg_heart=" + avg_heart +
                ", exercise_time=" + exercise_time +
                ", userId='" + userId + "'" +
                ", distance=" + distance +
                ", city='" + city + "'" +
                ", isUpload=" + isUpload +
                '}';
    }
}
