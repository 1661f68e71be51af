/*
 * Holds update state. UpdateConfirmClickListener names the downloaded file after alias and sets
 * active once a download succeeds.
 */
package app.update.dialog;

/**
 * 更新包的下载状态。
 */
public class Settings2 {
    /** 保存安装包路径时使用的应用目录名 */
    public String alias;
    /** 允许直接下载 */
    public boolean enabled;
    /** 安装包已就绪 */
    public boolean active;

    public String getAlias() {
        return alias;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
