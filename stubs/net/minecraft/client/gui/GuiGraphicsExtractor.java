// Stand-in for the game's GUI draw surface. The renderer is not rebuilt: each call is recorded
// with its position mapped through the pose into screen pixels, and a texture or font that the
// game could not find is marked missing, as the game would draw its missing-texture pattern.
package net.minecraft.client.gui;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FontDescription;
import net.minecraft.resources.Identifier;

import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

public class GuiGraphicsExtractor {

    /** One draw call in screen pixels; w and h are the drawn size after the pose's scale. */
    public record Draw(String kind, float x, float y, float w, float h, int color, String what, boolean missing) {
        @Override
        public String toString() {
            return String.format(Locale.ROOT, "%s %.1f,%.1f %.1fx%.1f #%08X %s%s",
                    kind, x, y, w, h, color, what, missing ? " missing" : "").trim();
        }
    }

    public final List<Draw> draws = new ArrayList<>();
    private final Matrix3x2fStack pose = new Matrix3x2fStack(16);
    private final int width, height;

    public GuiGraphicsExtractor(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public Matrix3x2fStack pose() { return pose; }

    public int guiWidth() { return width; }

    public int guiHeight() { return height; }

    public void fill(int x0, int y0, int x1, int y1, int color) {
        record("fill", x0, y0, x1 - x0, y1 - y0, color, "", false);
    }

    public void outline(int x, int y, int w, int h, int color) {
        record("outline", x, y, w, h, color, "", false);
    }

    public void text(Font font, Component text, int x, int y, int color, boolean shadow) {
        String what = "\"" + text.getString() + "\"";
        boolean missing = false;
        if (text.style().font() instanceof FontDescription.Resource r) {
            what += " font=" + r.id();
            missing = absent("assets/" + r.id().namespace() + "/font/" + r.id().path() + ".json");
        }
        record("text", x, y, font.width(text), font.lineHeight, color, what + (shadow ? " shadow" : ""), missing);
    }

    public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v,
                     int w, int h, int texW, int texH, int color) {
        boolean missing = Minecraft.getInstance().getTextureManager().getTexture(texture) == null
                && absent("assets/" + texture.namespace() + "/" + texture.path());
        record("blit", x, y, w, h, color, texture.toString(), missing);
    }

    private static boolean absent(String resource) {
        return GuiGraphicsExtractor.class.getClassLoader().getResource(resource) == null;
    }

    /**
     * Calls are only recorded here, and nothing is rendered; the game's surface turns them into
     * geometry.
     */
    private void record(String kind, float x, float y, float w, float h, int color, String what, boolean missing) {
        Vector2f p = pose.transformPosition(x, y, new Vector2f());
        draws.add(new Draw(kind, p.x, p.y, w * pose.m00(), h * pose.m11(), color, what, missing));
    }
}
