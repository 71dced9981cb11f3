/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi), not served by any registry: the coordinate
 * types SDKInitializer.setCoordType takes. The stand-in records the type and converts nothing.
 */
package com.baidu.mapapi;

public enum CoordType {
    BD09LL,
    GCJ02
}
