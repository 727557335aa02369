/*
 * Two HUD colour modes, each with a display label; next() switches to the other one.
 */
package com.fentavex.config;

public enum ColorMode {
    STATIC("Static"), RAINBOW("Rainbow");
    public final String label;
    ColorMode(String l) { label = l; }
    public ColorMode next() { return this == STATIC ? RAINBOW : STATIC; }
}
