package app.crash.callback;

import app.profile.model.Contact;
import app.profile.model.Profile;

/**
 * 崩溃信息处理器接口
 */
public interface CrashInfoHandler {
    /**
     * 处理崩溃信息回调方法
     *
     * @param profile 资料对象
     * @param contact 联系人对象
     */
    void handleCrashInfo(Profile profile, Contact contact);
}
