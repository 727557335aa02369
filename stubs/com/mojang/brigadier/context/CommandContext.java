// Stand-in for Brigadier's command context: who ran the command.
package com.mojang.brigadier.context;

public record CommandContext<S>(S getSource) {}
