// Stand-in for the game's mouse button event: where the pointer is and which button (0 is left).
package net.minecraft.client.input;

/**
 * The button is a bare int; the game's event also carries modifier keys.
 */
public record MouseButtonEvent(double x, double y, int button) {}
