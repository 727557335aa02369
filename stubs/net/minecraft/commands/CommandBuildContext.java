// Stand-in for the game's registry access handed to command registration; unused by the mod.
package net.minecraft.commands;

/**
 * Empty here, unlike the game's, which gives registry lookups.
 */
public final class CommandBuildContext {}
