/*
 * Stand-in for the display.io SDK's published API as the app's ad sources call it, which can't be
 * had here. The SDK's exception.
 */
package io.display.sdk.c;

public class b extends Exception {
    public b(String message) {
        super(message);
    }
}
