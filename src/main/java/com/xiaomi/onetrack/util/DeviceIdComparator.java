/*
 * Orders device id strings by String.compareTo; a null argument throws NullPointerException.
 */
package com.xiaomi.onetrack.util;

import java.util.Comparator;

/**
 * 设备标识（IMEI/MEID）的固定顺序：按字符串排序。
 */
public class DeviceIdComparator implements Comparator<String> {

    @Override
    public int compare(String first, String second) {
        return first.compareTo(second);
    }
}
