package com.validation;

/**
 * 订单号格式校验。
 */
public final class OrderChecker {

    /**
     * @return 订单号是否为 1 到 64 位的字母、数字、下划线或连字符
     */
    public static boolean isValid(String orderNo) {
        return orderNo != null && orderNo.matches("[0-9A-Za-z_-]{1,64}");
    }
}
