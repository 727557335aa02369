/*
 * Registers the client-side /fentavex command. With no arguments it opens the mod screen; with the
 * toggle argument it flips the HUD enabled flag, saves the config at once and reports the new
 * state in chat.
 */
package com.fentavex.command;

import com.fentavex.config.FentaVexConfig;
import com.fentavex.screen.FentaVexScreen;
import com.mojang.brigadier.Command;

import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.ClientCommands;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

public final class FentaVexCommand {
    private FentaVexCommand() {}

    public static void register() {
        // Bare /fentavex opens the screen; /fentavex toggle flips the HUD on or off.
        ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) ->
                dispatcher.register(ClientCommands.literal("fentavex")
                                .executes(ctx -> { open(); return Command.SINGLE_SUCCESS; })
                                .then(ClientCommands.literal("toggle").executes(ctx -> {
                                            // The flip is saved immediately so it survives a
                                            // restart, and renderHud reads the same singleton, so
                                            // drawing stops on the next frame.
                                            FentaVexConfig cfg = FentaVexConfig.get();
                                            cfg.enabled = !cfg.enabled; cfg.save();
                                            ctx.getSource().sendFeedback(Component.literal(
                                                    "[FentaVex] HUD " + (cfg.enabled ? "enabled" : "disabled")));
                                            return Command.SINGLE_SUCCESS;
                                        })
                                )
                )
        );
    }

    private static void open() {
        Minecraft mc = Minecraft.getInstance();
        // mc.execute queues the screen change as a task for the client's main thread instead of
        // setting it directly inside the command handler.
        mc.execute(() -> mc.setScreen(new FentaVexScreen()));
    }
}
