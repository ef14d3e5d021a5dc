package com.daltarel.util;

/**
 * The code hides some strings behind decode. Nothing is decoded here: the argument comes back as
 * it is.
 */
public class StringCodec {

    public static String decode(String encoded) {
        return encoded;
    }
}
