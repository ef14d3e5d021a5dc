/*
 * Stand-in for the display.io SDK's published API as the app's ad sources call it, which can't be
 * had here. The SDK's exception.
 */
package io.display.sdk.exceptions;

public class SdkException extends Exception {
    public SdkException(String message) {
        super(message);
    }
}
