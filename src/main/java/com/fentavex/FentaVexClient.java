/*
 * Client entry point: it loads the shared config, registers an unbound key, the /fentavex command
 * and a HUD element added after the existing ones, then checks the key at the end of each client
 * tick. The static identifiers and texture sizes here are read by the renderer, which draws the
 * logo textures at half their pixel size. The screen opens only on the tick where the key goes
 * from up to down and no other screen is showing.
 */
package com.fentavex;

import com.fentavex.command.FentaVexCommand;
import com.fentavex.config.FentaVexConfig;
import com.fentavex.hud.OverlayRenderer;
import com.fentavex.screen.FentaVexScreen;
import com.mojang.blaze3d.platform.InputConstants;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.client.KeyMapping;
import net.minecraft.network.chat.FontDescription;
import net.minecraft.resources.Identifier;

import org.lwjgl.glfw.GLFW;

public class FentaVexClient implements ClientModInitializer {

    public static final String MOD_ID = "fentavex";

    // Mod font "proxima" in the fentavex namespace.
    public static final Identifier FONT_ID = Identifier.fromNamespaceAndPath(MOD_ID, "proxima");
    public static final FontDescription FONT = new FontDescription.Resource(FONT_ID);

    // Logo textures, tinted at draw time.
    public static final Identifier VAPE_TEX =
            Identifier.fromNamespaceAndPath(MOD_ID, "textures/gui/vape.png"); // drawn at 89x23.5
    public static final Identifier V4_TEX =
            Identifier.fromNamespaceAndPath(MOD_ID, "textures/gui/v4.png");   // drawn at 35.5x20.5
    /**
     * Full pixel sizes of the two textures; OverlayRenderer multiplies them by its LOGO_SCALE of
     * 0.5, which gives 89x23.5 and 35.5x20.5.
     */
    public static final int VAPE_W = 178, VAPE_H = 47;
    public static final int V4_W = 71, V4_H = 41;

    // HUD element id.
    public static final Identifier HUD_ID =
            Identifier.fromNamespaceAndPath(MOD_ID, "overlay");

    /**
     * Key state from the previous tick, so holding the key opens the screen once instead of on
     * every tick.
     */
    private boolean keyWasDown = false;

    @Override
    public void onInitializeClient() {
        // Loads before anything reads the config; with no file present this writes the defaults.
        FentaVexConfig.get().load();

        KeyMapping openKey = KeyMappingHelper.registerKeyMapping(new KeyMapping(
                "key.fentavex.open",
                InputConstants.Type.KEYSYM,
                GLFW.GLFW_KEY_UNKNOWN, // unbound by default
                KeyMapping.Category.register(Identifier.fromNamespaceAndPath(MOD_ID, MOD_ID))
        ));

        FentaVexCommand.register();

        HudElementRegistry.addLast(HUD_ID, (graphics, delta) -> OverlayRenderer.renderHud(graphics));

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            if (openKey.isDown()) {
                if (!keyWasDown) {
                    keyWasDown = true;
                    // Only when no screen is open, so the key does not replace chat or another
                    // menu.
                    if (client.screen == null) client.setScreen(new FentaVexScreen());
                }
            } else {
                keyWasDown = false;
            }
        });
    }
}
