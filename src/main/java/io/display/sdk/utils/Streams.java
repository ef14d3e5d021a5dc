/*
 * Reads a whole input stream into a string in the given charset, closing the stream on every path,
 * including failure.
 */
package io.display.sdk.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

public class Streams {

    /** The whole stream as text, closed after; null for a null or unreadable stream. */
    public static String readAsString(InputStream stream, Charset charset) {
        if (stream == null) {
            return null;
        }
        // The try-with-resources closes the caller's stream too, so it cannot be read again after
        // this call.
        try (InputStream in = stream) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // Decoding waits until all bytes are in, so a multi-byte character split across two
            // 8192-byte reads stays whole.
            return new String(out.toByteArray(), charset);
        } catch (IOException e) {
            return null;
        }
    }
}
