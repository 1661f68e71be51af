package ad.manager;

/**
 * 广告请求记录。
 */
public class AdData {
    /** 模板（原生）广告的格式值 */
    public static final int AD_FORMAT = 1;
}
