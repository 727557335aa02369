// Stand-in for the game's frame timing; the mod's HUD does not read it.
package net.minecraft.client;

public final class DeltaTracker {}
