/* Stand-in for MMKV's recovery choices (see MMKV.java). */
package com.tencent.mmkv;

public enum MMKVRecoverStrategic { OnErrorDiscard, OnErrorRecover }
