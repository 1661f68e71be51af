/*
 * Holds one ad request's string parameters, parsed from the game's JSON by init or merged in by
 * setParams, along with a state code, a click flag, the last error text and an optional loaded
 * object. Getters read the parameter map and fall back to "" or 0, and many aliases forward to a
 * few core methods. Every progress call ends in moveTo, which sets the state and logs it.
 * onLoaded, onLoadFailed and onDismissed also notify whichever LoadCallback, Callback and
 * RemoveListener were set before they ran.
 */
package ad.manager;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import app.cache.config.IdCache;
import app.log.internal.core.util.Logger;
import app.sdk.core.SdkFacade;

/**
 * 一次广告请求的记录（游戏以 JSON 传来的参数）及其状态：加载、展示、点击、关闭、失败。
 * 游戏用 id 找到它并读取 getState()；各广告格式通过这里的方法报告进展。
 */
public class AdData {
    private static final String TAG = "AdData";

    /**
     * Keys into params. init accepts a JSON only if it carries a non-empty KEY_ID value, and the
     * getters below read the other keys by these names.
     */
    public static final String KEY_ID = "id";
    public static final String KEY_TYPE = "type";
    public static final String KEY_SOURCE = "source";
    public static final String KEY_SLOT_ID = "slotId";
    public static final String KEY_SLOT_KEY = "slotKey";
    public static final String KEY_APP_ID = "appId";
    public static final String KEY_NAME = "name";
    public static final String KEY_STATUS = "status";
    public static final String KEY_CODE = "code";
    public static final String KEY_POSITION = "position";

    /**
     * These are the values stored in state. moveTo sets any of them without looking at the current
     * one, so only release and clear check the prior state before moving.
     */
    public static final int STATE_NONE = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_LOADED = 2;
    public static final int STATE_SHOWN = 3;
    public static final int STATE_CLOSED = 4;
    public static final int STATE_EXPIRED = 5;
    public static final int STATE_FAILED = 6;
    /** 本格式的模板（原生）广告 */
    public static final int AD_FORMAT = 1;

    /** 容器事件的类别 */
    public enum EventType { handlers, handler, pendingOrders, callback, container }

    /** 广告被关掉时通知持有者 */
    public interface Callback {
        void onDismiss();
    }

    /** 广告被移除时通知持有者 */
    public interface RemoveListener {
        void onRemove();
    }

    /** 加载结果 */
    public interface LoadCallback {
        void onSuccess(String status, String message);

        void onFail(SdkFacade fail);
    }

    /**
     * Only putAll and put write to this map and nothing here removes a key. A later setParams
     * overwrites matching keys and leaves the others in place.
     */
    private final HashMap<String, String> params = new HashMap<>();
    private int state = STATE_NONE;
    private boolean clicked;
    /**
     * Stays empty until report runs, then holds the code and message joined by a space, e.g. "500
     * timeout".
     */
    private String lastError = "";
    /**
     * Set by onLoaded(Object) and cleared by clearSession; getResult returns it as is.
     */
    private Object result;
    private LoadCallback loadCallback;
    private Callback callback;
    private RemoveListener removeListener;
    private AdData sdkCore;

    public AdData() {
    }

    /**
     * Goes through setParams, so a null map gives an empty record.
     */
    public AdData(HashMap<String, String> params) {
        setParams(params);
    }

    /** 读入游戏给出的 JSON；没有 id 时返回 false */
    public boolean init(String json) {
        // A null map from parseJsonMap, or a missing or empty id, rejects the input before
        // anything is stored, so a failed init leaves the record unchanged.
        HashMap<String, String> map = IdCache.parseJsonMap(json);
        if (map == null || TextUtils.isEmpty(map.get(KEY_ID))) {
            return false;
        }
        setParams(map);
        return true;
    }

    /**
     * Logs type, name and slot in that order and touches no record.
     */
    public static void dispatchEvent(String name, EventType type, String slot) {
        Logger.log(TAG, type + " " + name + " " + slot);
    }

    /**
     * A missing key or a null value becomes "", so callers never get null.
     */
    private String param(String key) {
        String value = params.get(key);
        return value == null ? "" : value;
    }

    /**
     * Empty, non-numeric or out-of-int-range text gives 0, e.g. both "12a" and "3000000000" yield
     * 0. This means an id of 0 looks the same as a missing id.
     */
    private int intParam(String key) {
        try {
            return Integer.parseInt(param(key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Every state change goes through here. The log uses the id and type as they stand at that
     * moment.
     */
    private void moveTo(int newState, String event) {
        state = newState;
        Logger.log(TAG, event + " " + getId() + " " + getType());
    }

    /**
     * Returns the live map itself, so a caller's edits change this record.
     */
    public HashMap<String, String> getParams() {
        return params;
    }

    /**
     * putAll overwrites the keys present in map and keeps the rest; a null map is ignored.
     */
    public void setParams(Map<String, String> map) {
        if (map != null) {
            params.putAll(map);
        }
    }

    public void setParam(String key, String value) {
        params.put(key, value);
    }

    public int getId() {
        return intParam(KEY_ID);
    }

    public String getType() {
        return param(KEY_TYPE);
    }

    public String getTypeName() {
        return getType();
    }

    public String getAdType() {
        return getType();
    }

    public String getSourceName() {
        return param(KEY_SOURCE);
    }

    public int getSlotId() {
        return intParam(KEY_SLOT_ID);
    }

    /** 广告位的标签 id（SDK 的 tag id） */
    public String getSlotKey() {
        return param(KEY_SLOT_KEY);
    }

    public String getUnitId() {
        return getSlotKey();
    }

    public String getAdUnitId() {
        return getSlotKey();
    }

    public String getPlacementId() {
        return getSlotKey();
    }

    public String getAppId() {
        return param(KEY_APP_ID);
    }

    public String getSlotName() {
        return param(KEY_NAME);
    }

    public String getName() {
        return getSlotName();
    }

    public String getStatus() {
        return param(KEY_STATUS);
    }

    public String getCode() {
        return param(KEY_CODE);
    }

    public String getAction() {
        return param("action");
    }

    public int getPosition() {
        return intParam(KEY_POSITION);
    }

    /** @return 游戏给出的参数，没有时为空串 */
    public String getString(String key) {
        return param(key);
    }

    /** 原生模板的编号 */
    public int getTemplateType() {
        return intParam("templateType");
    }

    /** 原生卡片的样式 */
    public int getLayoutType() {
        return intParam("layoutType");
    }

    public String getPlatform() {
        return param("platform");
    }

    public String getPlacement() {
        return param("placement");
    }

    public String getAlignment() {
        return param("alignment");
    }

    public String getSizeKey() {
        return param("size");
    }

    public String getUrl() {
        return param("url");
    }

    public String getTrackingUrl() {
        return param("trackingUrl");
    }

    /** 放入容器时用的标签：类型加广告位 */
    public String getLayoutKey() {
        // E.g. type "banner" with slotId "3" gives "banner_3"; a missing or bad slotId gives
        // "banner_0".
        return getType() + "_" + getSlotId();
    }

    public String getKey() {
        // The decimal id; a missing or bad id gives "0".
        return String.valueOf(getId());
    }

    public String getAdKey() {
        return getLayoutKey();
    }

    public String getTimeoutKey() {
        return getKey();
    }

    public int getAdId() {
        return getId();
    }

    public String getDetail() {
        // Key order follows HashMap and is not fixed. This text is the message onLoaded passes to
        // the load callback.
        return params.toString();
    }

    public String getMessage() {
        return lastError;
    }

    public boolean isPrivacy() {
        // Only the exact string "1" counts; "true" or "01" gives false.
        return "1".equals(param("privacy"));
    }

    public boolean isTemplate() {
        return "1".equals(param("template"));
    }

    public int getState() {
        return state;
    }

    public int getStateCode() {
        return state;
    }

    public boolean isClicked() {
        return clicked;
    }

    public Object getResult() {
        return result;
    }

    /**
     * Merges the other record's parameters over this one's; state, result and error are not taken.
     * other must not be null.
     */
    public void setResult(AdData other) {
        setParams(other.getParams());
    }

    public void setSdkCore(AdData core) {
        this.sdkCore = core;
    }

    /**
     * The two overloads are chosen by argument type. A bare null literal is ambiguous at compile
     * time, so clearing either slot needs a cast.
     */
    public void setCallback(LoadCallback callback) {
        this.loadCallback = callback;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setRemoveListener(RemoveListener listener) {
        this.removeListener = listener;
    }

    // loading
    public void startLoad() {
        moveTo(STATE_LOADING, "load");
    }

    public void onLoadStart() {
        startLoad();
    }

    public void markLoaded() {
        moveTo(STATE_LOADED, "loaded");
    }

    public void onReady() {
        markLoaded();
    }

    /**
     * The state becomes LOADED before the callback runs, so the callback already sees getState()
     * as LOADED. It receives the status parameter and the parameter dump.
     */
    public void onLoaded() {
        markLoaded();
        if (loadCallback != null) {
            loadCallback.onSuccess(getStatus(), getDetail());
        }
    }

    /**
     * The item is stored first so the success callback can read it through getResult.
     */
    public void onLoaded(Object item) {
        result = item;
        onLoaded();
    }

    public void onLoadSuccess(Object item) {
        onLoaded(item);
    }

    /** 加载完成的信号（横幅在展示时才真正加载） */
    public void release() {
        // A record that is shown, closed or failed keeps its state, so a late call cannot move it
        // back to LOADED.
        if (state == STATE_NONE || state == STATE_LOADING) {
            markLoaded();
        }
    }

    public void clearSession() {
        // Drops only the loaded object; state and parameters stay.
        result = null;
    }

    // showing
    public void markShown() {
        moveTo(STATE_SHOWN, "shown");
    }

    public void notifyShown() {
        markShown();
    }

    public void onShown() {
        markShown();
    }

    public void onShow() {
        markShown();
    }

    public void onStart() {
        markShown();
    }

    public void reportShow() {
        markShown();
    }

    public void reportExpose() {
        // Only logs. Unlike the show calls, it leaves the state unchanged.
        Logger.log(TAG, "expose " + getId());
    }

    // clicks
    public void recordClick() {
        // Nothing in this class sets the flag back to false, not even reset.
        clicked = true;
        Logger.log(TAG, "click " + getId());
    }

    public void onClicked() {
        recordClick();
    }

    public void onClick() {
        recordClick();
    }

    public void reportClick() {
        recordClick();
    }

    // closing
    public void markClosed() {
        moveTo(STATE_CLOSED, "closed");
    }

    public void hide() {
        markClosed();
    }

    public void onClosed() {
        markClosed();
    }

    public void reportClose() {
        markClosed();
    }

    public void reportFinish() {
        markClosed();
    }

    public void finish() {
        markClosed();
    }

    public void onDismissed() {
        // The order is: state becomes CLOSED, then the dismiss callback runs, then the remove
        // listener runs. Each one is skipped when unset.
        markClosed();
        if (callback != null) {
            callback.onDismiss();
        }
        if (removeListener != null) {
            removeListener.onRemove();
        }
    }

    /** 不再使用：过期 */
    public void clear() {
        // Only CLOSED or FAILED become EXPIRED; a SHOWN or LOADED record is left as it is.
        if (state == STATE_CLOSED || state == STATE_FAILED) {
            moveTo(STATE_EXPIRED, "expired");
        }
    }

    public void reset() {
        // Resets the state only; parameters, the click flag, the error text and the result
        // survive.
        moveTo(STATE_NONE, "reset");
    }

    // errors
    public void report(String source, String slot, String code, String message) {
        // E.g. source "S", slot "7", code "500" and message "timeout" give lastError "500
        // timeout". The event logged is "error S 7 500 timeout", followed by the id and type.
        lastError = code + " " + message;
        moveTo(STATE_FAILED, "error " + source + " " + slot + " " + lastError);
    }

    /** 未能展示时上报：广告地址、上报地址与追踪地址 */
    public static void report(String url, String reportUrl, String payload) {
        // This three-argument static overload only logs and changes no record's state, unlike the
        // four-argument report.
        Logger.log(TAG, "report " + url + " " + reportUrl + " " + payload);
    }

    public static class AdManager {
        public static String reportUrl = "";
    }

    public void reportError(String source, String slot, String code, String message) {
        report(source, slot, code, message);
    }

    public void reportLoadError(String source, String slot, String code, String message) {
        report(source, slot, code, message);
    }

    public void onFailed(String source, String slot, String code, String message) {
        report(source, slot, code, message);
    }

    public void onError(String source, String slot, String code, String message) {
        report(source, slot, code, message);
    }

    public void onLoadFailed(String code, String message) {
        // Uses the record's own source and slot key. After the state becomes FAILED, the load
        // callback gets a new SdkFacade built from this record.
        report(getSourceName(), getSlotKey(), code, message);
        if (loadCallback != null) {
            loadCallback.onFail(new SdkFacade(this));
        }
    }

    public void onShowFailed(String code, String message) {
        // Same failure recording as onLoadFailed, but no callback is told.
        report(getSourceName(), getSlotKey(), code, message);
    }

    /** 交给广告源展示之前：记为展示中 */
    public void showFail() {
        markShown();
    }

    public void onFail(String code, String message) {
        onLoadFailed(code, message);
    }

    public void onFail(int type) {
        // E.g. type 3 is recorded with code "3" and message "failed", giving lastError "3 failed".
        onShowFailed(String.valueOf(type), "failed");
    }

    @Override
    public String toString() {
        return "AdData" + params + " state " + state;
    }
}
