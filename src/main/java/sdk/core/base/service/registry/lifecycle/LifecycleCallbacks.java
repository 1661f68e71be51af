package sdk.core.base.service.registry.lifecycle;

/**
 * 组件表中广告请求生命周期组件的键。
 */
public interface LifecycleCallbacks {
}
