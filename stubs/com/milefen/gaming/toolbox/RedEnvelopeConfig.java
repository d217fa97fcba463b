package com.milefen.gaming.toolbox;

/**
 * Stand-in for the base SDK's red-envelope settings that come with a login; the stand-in login
 * hands an empty one.
 */
public class RedEnvelopeConfig {
}
