package com.dallanex.cxxfit.base.db.exercise;

import java.util.Date;

/**
 * Entity of table "EXERCISE_RRI_CACHE_RECORD" (see ExerciseRRICacheRecordDao).
 * One batch of RR intervals (ms, comma-separated) received during the exercise in progress.
 */
public class ExerciseRRICacheRecord {

    private Long id;
    private String rri;  // comma-separated RR intervals in ms
    private Date createDate;  // when the batch arrived

    public ExerciseRRICacheRecord() {
    }

    public ExerciseRRICacheRecord(Long id, String rri, Date createDate) {
        this.id = id;
        this.rri = rri;
        this.createDate = createDate;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getRri() {
        return rri;
    }

    public void setRri(String rri) {
        this.rri = rri;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    @Override
    public String toString() {
        return "ExerciseRRICacheRecord{" +
                "id=" + id +
                ", rri='" + rri + "'" +
                ", createDate=" + createDate +
                '}';
    }
}
