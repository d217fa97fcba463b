package com.milefen.gaming.toolbox;

/**
 * Stand-in for the base SDK's error type: a message.
 */
public class YolooException extends Exception {
    public YolooException(String message) {
        super(message);
    }
}
