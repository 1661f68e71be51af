package app.core.config.main.constants;

/**
 * 配置的默认值。
 */
public final class Defaults {
    /** 未保存配置时使用的值 */
    public static final String DEFAULT_VALUE = "";
}
