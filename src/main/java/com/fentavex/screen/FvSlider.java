/*
 * A horizontal slider that holds a value in 0..1, which the caller maps to whatever the slider
 * controls. The label function turns the current value into the text drawn centred over the track.
 * Each click or drag step sets a new value, refreshes the text and then passes the value to the
 * onChange callback. The constructor clamps and labels the starting value but does not call
 * onChange.
 */
package com.fentavex.screen;

import java.util.function.Consumer;
import java.util.function.Function;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

public class FvSlider extends AbstractWidget {

    private double value;                        // 0..1
    private final Function<Double, String> label;
    private final Consumer<Double> onChange;

    public FvSlider(int x, int y, int w, int h, double value,
                    Function<Double, String> label, Consumer<Double> onChange) {
        super(x, y, w, h, Component.literal("slider"));
        this.value = Mth.clamp(value, 0.0, 1.0);
        this.label = label;
        this.onChange = onChange;
        updateMessage();
    }

    private void updateMessage() {
        setMessage(Component.literal(label.apply(value)));
    }

    @Override
    protected void extractWidgetRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        int x = getX(), y = getY(), w = getWidth(), h = getHeight();
        g.fill(x, y, x + w, y + h, 0xC0181820);
        g.fill(x, y + h / 2 - 1, x + w, y + h / 2 + 1, 0xFF3A3A45);   // track
        // The knob is 4 pixels wide, so its left edge moves across w - 4 pixels and a value of 1
        // keeps it inside the widget.
        int knobX = x + (int) Math.round(value * (w - 4));
        g.fill(knobX, y, knobX + 4, y + h, 0xFFFFFFFF);               // knob

        Font font = Minecraft.getInstance().font;
        Component msg = getMessage();
        int tw = font.width(msg);
        g.text(font, msg, x + (w - tw) / 2, y + (h - font.lineHeight) / 2, 0xFFFFFFFF, true);
    }

    private void apply(double mx) {
        // Uses the same w - 4 span as the knob, so the knob's left edge follows the cursor: with w
        // 120, a cursor at x + 58 gives 58/116 = 0.5. The max(1, ...) prevents a zero or negative
        // divisor for widths of 4 or less.
        value = Mth.clamp((mx - getX()) / Math.max(1, getWidth() - 4), 0.0, 1.0);
        updateMessage();
        // Called on every click and every drag step, not only when the button is released.
        onChange.accept(value);
    }

    @Override
    public void onClick(MouseButtonEvent event, boolean doubleClick) {
        apply(event.x());
    }

    @Override
    protected void onDrag(MouseButtonEvent event, double dx, double dy) {
        apply(event.x());
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput output) {
        // no narration
    }
}
