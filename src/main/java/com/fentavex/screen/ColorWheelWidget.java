/*
 * Lets the player pick a hue and saturation by clicking or dragging on a disc. The disc image is
 * computed once into a shared 128-pixel texture and stretched over the widget's square bounds each
 * frame. A marker is drawn on top from the hue and sat values held in FentaVexConfig. Clicks and
 * drags turn the cursor position back into those two values and write them straight into the
 * config, so the marker moves on the next frame.
 */
package com.fentavex.screen;

import com.fentavex.FentaVexClient;
import com.fentavex.config.FentaVexConfig;
import com.mojang.blaze3d.platform.NativeImage;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.ARGB;
import net.minecraft.util.Mth;

/**
 * A small click/drag color wheel. The hue/saturation disc is baked into a
 * dynamic texture once; the selection is drawn as a marker on top.
 */
public class ColorWheelWidget extends AbstractWidget {

    private static final int TEX_SIZE = 128;
    private static final Identifier WHEEL_ID =
            Identifier.fromNamespaceAndPath(FentaVexClient.MOD_ID, "color_wheel");
    /**
     * Static, so only the first widget constructed builds and registers the texture; later widgets
     * reuse WHEEL_ID.
     */
    private static boolean built;

    public ColorWheelWidget(int x, int y, int size) {
        super(x, y, size, size, Component.literal("Color wheel"));
        ensureTexture();
    }

    /** Bakes the hue/sat disc: hue = angle, saturation = radius, full bright. */
    private static void ensureTexture() {
        if (built) return;
        NativeImage img = new NativeImage(NativeImage.Format.RGBA, TEX_SIZE, TEX_SIZE, false);
        // A centre of 63.5 makes the disc symmetric over pixel indices 0..127, and a radius of 63
        // keeps its rim inside the image.
        float c = TEX_SIZE / 2f - 0.5f;
        float radius = TEX_SIZE / 2f - 1f;
        for (int py = 0; py < TEX_SIZE; py++) {
            for (int px = 0; px < TEX_SIZE; px++) {
                float dx = px - c;
                float dy = py - c;
                float dist = (float) Math.sqrt(dx * dx + dy * dy);
                if (dist <= radius) {
                    // atan2 returns -pi..pi; normalise to 0..1
                    float hue = (float) ((Math.atan2(dy, dx) / (Math.PI * 2.0) + 1.0) % 1.0);
                    float sat = dist / radius;
                    img.setPixel(px, py, ARGB.opaque(Mth.hsvToRgb(hue, sat, 1f)));
                } else {
                    // Pixels outside the disc are written as 0, which is fully transparent, so the
                    // square's corners show what lies behind.
                    img.setPixel(px, py, 0);
                }
            }
        }
        DynamicTexture tex = new DynamicTexture(() -> "fentavex_color_wheel", img);
        Minecraft.getInstance().getTextureManager().register(WHEEL_ID, tex);
        built = true;
    }

    @Override
    protected void extractWidgetRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        g.blit(RenderPipelines.GUI_TEXTURED, WHEEL_ID, getX(), getY(),
                0f, 0f, getWidth(), getHeight(), getWidth(), getHeight(), 0xFFFFFFFF);

        // selection marker
        FentaVexConfig cfg = FentaVexConfig.get();
        float radius = getWidth() / 2f - 1f;
        float cx = getX() + getWidth() / 2f;
        float cy = getY() + getHeight() / 2f;
        // Inverse of apply: the angle comes from hue and the distance from sat times radius, with
        // the same downward y, so the marker lands on the colour that was picked.
        double ang = cfg.hue * Math.PI * 2.0;
        int ix = Math.round((float) (cx + Math.cos(ang) * cfg.sat * radius));
        int iy = Math.round((float) (cy + Math.sin(ang) * cfg.sat * radius));
        // A black 6x6 square under a white 4x4 one gives a white marker with a one-pixel black
        // border.
        g.fill(ix - 3, iy - 3, ix + 3, iy + 3, 0xFF000000);
        g.fill(ix - 2, iy - 2, ix + 2, iy + 2, 0xFFFFFFFF);
    }

    private void apply(double mx, double my) {
        float radius = getWidth() / 2f - 1f;
        float cx = getX() + getWidth() / 2f;
        float cy = getY() + getHeight() / 2f;
        float dx = (float) (mx - cx);
        float dy = (float) (my - cy);
        float dist = (float) Math.sqrt(dx * dx + dy * dy);
        FentaVexConfig cfg = FentaVexConfig.get();
        // Clamped because the square's corners and drags past the rim lie beyond the disc; those
        // points pin saturation to 1 but still set the hue. A click at the exact centre gives dist
        // 0, so sat 0, and atan2(0,0) = 0, so hue 0.
        cfg.sat = Mth.clamp(dist / radius, 0f, 1f);
        // normalise atan2 to 0..1
        cfg.hue = (float) ((Math.atan2(dy, dx) / (Math.PI * 2.0) + 1.0) % 1.0);
    }

    @Override
    public void onClick(MouseButtonEvent event, boolean doubleClick) {
        apply(event.x(), event.y());
    }

    @Override
    protected void onDrag(MouseButtonEvent event, double dx, double dy) {
        apply(event.x(), event.y());
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput output) {
        // no narration
    }
}
