/*
 * Callback for ConsentGate.requestConsent, which calls onExit when consent is already stored.
 */
package app.sdk.callback;

public interface PermissionCallback {
    void onExit();
    void onClose();
}
