package com.xiaomi.onetrack.f;

/**
 * 事件构造器的标记参数。
 */
public class c {
}
