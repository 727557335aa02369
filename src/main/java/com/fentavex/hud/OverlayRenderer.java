/*
 * Draws the HUD overlay: a two-part logo and the sorted module list, placed at the configured
 * screen anchor. measure() works out the unscaled layout, place() turns the size-scaled box and
 * anchor into a clamped screen position, and render() draws inside a pose translated to that
 * position and scaled by size. boxRect() repeats the measure and place steps, so callers get the
 * rectangle render() covers. An anchor past the screen middle flips alignment, so content hugs the
 * right edge, and with a bottom anchor the list sits above the logo.
 */
package com.fentavex.hud;

import com.fentavex.FentaVexClient;
import com.fentavex.config.ColorMode;
import com.fentavex.config.FentaVexConfig;
import com.fentavex.util.ColorUtil;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.Identifier;
import net.minecraft.util.ARGB;
import net.minecraft.util.Mth;

import org.joml.Matrix3x2fStack;

public final class OverlayRenderer {

    private OverlayRenderer() {}

    /**
     * Scale applied to the logo textures; measure() uses the same factor for the logo layout.
     */
    public static final float LOGO_SCALE = 0.5f;
    public static final int MARGIN = 4, ROW_H = 11, LOGO_GAP = 2, LOGO_TO_LIST = 4;

    /** Fabric hook: draw on the HUD graphics layer when enabled. */
    public static void renderHud(GuiGraphicsExtractor g) {
        FentaVexConfig cfg = FentaVexConfig.get();
        if (!cfg.enabled) return;
        // Screen size is taken in GUI units from the graphics object.
        render(g, Minecraft.getInstance().font, g.guiWidth(), g.guiHeight());
    }

    public static void render(GuiGraphicsExtractor g, Font font, int screenW, int screenH) {
        FentaVexConfig cfg = FentaVexConfig.get();
        List<String> mods = cfg.sortedModules();
        boolean rainbow = cfg.colorMode == ColorMode.RAINBOW;
        // Animated hue for this frame; the static path does not use a base.
        float base = rainbow ? ColorUtil.rainbowBase(cfg.rainbowSpeed) : 0f;
        int logoColor = rainbow ? ColorUtil.hsv(base, 0.9f, 1f) : cfg.staticColor();

        Metrics m = measure(cfg, font, mods);
        // The box size is scaled here so clamping uses the on-screen size, while the drawing below
        // uses unscaled units under the pose scale.
        Box box = place(cfg, Math.round(m.boxW * cfg.size), Math.round(m.boxH * cfg.size), screenW, screenH);
        float ms = cfg.moduleSize;
        boolean right = box.alignRight, bottom = box.alignBottom;

        Matrix3x2fStack pose = g.pose();
        pose.pushMatrix();
        pose.translate(box.x, box.y);
        pose.scale(cfg.size, cfg.size);

        // Logo: VAPE with V4 beside it (LOGO_GAP apart), V4 centred vertically;
        // positions are rounded to whole pixels.
        float logoLeft = right ? m.boxW - m.logoW : 0f, logoTop = bottom ? m.boxH - m.logoH : 0f;
        // With right alignment the logo starts at the box's right edge minus its width: with boxW
        // 130 and logoW 126.5 it starts at 3.5, which rounds to 4.
        int vapeX = Math.round(logoLeft), vapeY = Math.round(logoTop);
        int v4X = Math.round(logoLeft + m.vapeW + LOGO_GAP);
        // V4 is 20.5 tall against VAPE's 23.5, so it is offset (23.5 - 20.5) / 2 = 1.5, which
        // rounds to 2 when logoTop is 0.
        int v4Y = Math.round(logoTop + (m.vapeH - m.v4H) / 2f);
        // The full texture sizes are passed in; blitScaled halves them through its pose.
        blitScaled(g, FentaVexClient.VAPE_TEX, vapeX, vapeY, FentaVexClient.VAPE_W, FentaVexClient.VAPE_H, logoColor);
        // V4 is drawn untinted in white.
        blitScaled(g, FentaVexClient.V4_TEX,   v4X,   v4Y,   FentaVexClient.V4_W,   FentaVexClient.V4_H,   ARGB.white(1f));

        // Module rows at moduleSize in the mod font, with drop shadow.
        for (int i = 0; i < mods.size(); i++) {
            // Each row shifts the hue by rainbowSpread, and subtracting base moves all rows
            // together as base advances.
            int color = rainbow
                    ? ColorUtil.hsv(i * cfg.rainbowSpread - base, 0.9f, 1f)
                    : cfg.staticColor();
            Component comp = styled(mods.get(i));
            // Width is scaled by moduleSize so right-aligned rows end exactly at the box edge.
            float tw = font.width(comp) * ms;
            float tx = right ? m.boxW - tw : 0f;
            // Bottom-aligned rows stack upward from above the logo: with 17 rows of height 11,
            // logoTop is 191, row 0 lands at 176 and row 16 at 0, the top of the box.
            float ty = bottom ? logoTop - LOGO_TO_LIST - (i + 1) * m.rowH : m.logoH + LOGO_TO_LIST + i * m.rowH;
            // A nested push keeps the moduleSize scale from carrying over to the next row.
            pose.pushMatrix();
            pose.translate(tx, ty);
            pose.scale(ms, ms);
            g.text(font, comp, 0, 0, color, true);
            pose.popMatrix();
        }
        pose.popMatrix();
    }

    /** Screen-space bounding rect (same math as render()). */
    public static int[] boxRect(Font font, int screenW, int screenH) {
        FentaVexConfig cfg = FentaVexConfig.get();
        // Returns x, y, width and height in screen units for the size-scaled box, without drawing
        // anything.
        Metrics m = measure(cfg, font, cfg.sortedModules());
        Box b = place(cfg, Math.round(m.boxW * cfg.size), Math.round(m.boxH * cfg.size), screenW, screenH);
        return new int[]{b.x, b.y, b.w, b.h};
    }

    // Layout metrics.

    private static final class Metrics { float vapeW, vapeH, v4W, v4H, logoW, logoH, rowH, boxW, boxH; }

    private static Metrics measure(FentaVexConfig cfg, Font font, List<String> mods) {
        Metrics m = new Metrics();
        // Logo glyph sizes.
        m.vapeW = FentaVexClient.VAPE_W * LOGO_SCALE;
        m.vapeH = FentaVexClient.VAPE_H * LOGO_SCALE;
        m.v4W = FentaVexClient.V4_W * LOGO_SCALE;
        m.v4H = FentaVexClient.V4_H * LOGO_SCALE;
        m.logoW = m.vapeW + LOGO_GAP + m.v4W;   // width vapeX..v4 right
        m.logoH = Math.max(m.vapeH, m.v4H);     // taller of the two logo parts
        float ms = cfg.moduleSize;
        // Row height scales with moduleSize, so 11 at 1.5 gives 16.5.
        m.rowH = ROW_H * ms;
        float maxModW = 0;
        for (String s : mods) maxModW = Math.max(maxModW, font.width(styled(s)) * ms);
        // boxW = the unscaled content width; the global cfg.size scales everything
        // (logo, modules, and these hit rects) uniformly by wrapping the pose in render()/place().
        m.boxW = Math.max(m.logoW, maxModW);
        // An empty list adds no gap, so the box is just the logo.
        float listH = mods.isEmpty() ? 0f : LOGO_TO_LIST + mods.size() * m.rowH;
        m.boxH = m.logoH + listH;
        return m;
    }

    private static final class Box {
        /**
         * Screen position and scaled size, plus the edges the content aligns to.
         */
        int x, y, w, h; boolean alignRight, alignBottom;
    }

    /** Where the box lands for the scaled size + anchor, clamped. */
    private static Box place(FentaVexConfig cfg, int w, int h, int screenW, int screenH) {
        Box b = new Box();
        b.w = w; b.h = h;
        // The anchor marks the box centre: posX 1.0 on a 400-wide screen with w 130 gives x 335,
        // which the clamp pulls back to 400 - 130 - 4 = 266.
        int x = Math.round(cfg.posX * screenW - w / 2f);
        int y = Math.round(cfg.posY * screenH - h / 2f);
        // If the box is wider than the screen minus the margins, maxX falls to MARGIN, so the box
        // sits at the left margin and the clamp never gets an inverted range.
        int maxX = Math.max(MARGIN, screenW - w - MARGIN);
        int maxY = Math.max(MARGIN, screenH - h - MARGIN);
        b.x = Mth.clamp(x, MARGIN, maxX);
        b.y = Mth.clamp(y, MARGIN, maxY);
        // Alignment follows the anchor, not the clamped position.
        b.alignRight = cfg.posX > 0.5f;
        b.alignBottom = cfg.posY > 0.5f;
        return b;
    }

    /** A component rendered in the mod's Proxima font. */
    private static Component styled(String s) {
        // The same style is used for measuring and drawing, so widths match the rendered text.
        return Component.literal(s).withStyle(Style.EMPTY.withFont(FentaVexClient.FONT));
    }

    /** Draw a texture scaled by LOGO_SCALE, tinted by ARGB, via a half-scale pose. */
    private static void blitScaled(GuiGraphicsExtractor g, Identifier tex,
                                   int x, int y, int w, int h, int color) {
        Matrix3x2fStack pose = g.pose();
        pose.pushMatrix();
        pose.translate(x, y);
        // The scale is applied after the translate, so x and y stay in the caller's units while
        // the texture draws at half size.
        pose.scale(LOGO_SCALE, LOGO_SCALE);
        g.blit(RenderPipelines.GUI_TEXTURED, tex,
                0, 0, 0, 0, w, h, w, h, color);
        pose.popMatrix();
    }
}
