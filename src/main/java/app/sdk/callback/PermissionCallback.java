package app.sdk.callback;

public interface PermissionCallback {
    void onSuccess();
    void onFailure();
}
