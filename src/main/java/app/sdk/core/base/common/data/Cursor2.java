/*
 * Counter read through getValue and changed through setValue by an amount.
 */
package app.sdk.core.base.common.data;

/**
 * 共享的月度消费计数器：setValue 累加。
 */
public interface Cursor2 {
    int getValue();

    void setValue(int amount);
}
