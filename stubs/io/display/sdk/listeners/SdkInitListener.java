/*
 * Stand-in for the display.io SDK's published API as the app's ad sources call it, which can't be
 * had here. Listener of the SDK's initialization: success, or error with its message.
 */
package io.display.sdk.listeners;

public interface SdkInitListener {
    void onInitSuccess();

    void onInitError(String errorMessage);
}
