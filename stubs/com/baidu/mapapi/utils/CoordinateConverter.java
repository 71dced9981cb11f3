/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi), not served by any registry: only the members
 * the app calls (a converter that records its source type).
 */
package com.baidu.mapapi.utils;

public class CoordinateConverter {
    private CoordType from;

    public CoordinateConverter() {
    }

    public CoordinateConverter from(CoordType from) {
        this.from = from;
        return this;
    }

    public enum CoordType {
        COMMON
    }
}
