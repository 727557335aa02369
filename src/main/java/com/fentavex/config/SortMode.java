/*
 * Sort orders for the module list, each carrying the label shown for it; next() steps to the
 * following mode.
 */
package com.fentavex.config;

public enum SortMode {
    CUSTOM("Custom"), AZ("A-Z"), ZA("Z-A"), LENGTH("Length");
    public final String label;
    SortMode(String l) { label = l; }
    /**
     * Cycles in declaration order, back to CUSTOM after LENGTH.
     */
    public SortMode next() { return values()[(ordinal() + 1) % values().length]; }
}
