package com.galvarel.common;

/**
 * Implemented by the game engine's side: every bridge result arrives here with a flag from
 * YolooGamingBridgeType, a result code and a text.
 */
public interface AndroidListener {
    /**
     * One method carries every result, so the flag, not the method, tells which call answered.
     */
    void onCallbackAdToUnity(int flag, int code, String text);
}
