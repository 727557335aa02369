/*
 * A settings screen with a scrollable list of module names on the left and a colour wheel, sliders
 * and mode toggles on the right. The live HUD block is drawn over the screen and can be dragged to
 * a new position. Every control writes directly into the shared FentaVexConfig, and the config is
 * saved only when the screen is removed. The list shows five rows starting at scrollOffset. Each
 * reorder, delete, add, reset or scroll changes the list or offset and then calls rebuildWidgets,
 * which reruns init so the rows are recreated.
 */
package com.fentavex.screen;

import com.fentavex.config.FentaVexConfig;
import com.fentavex.hud.OverlayRenderer;

import java.util.Collections;
import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

public class FentaVexScreen extends Screen {

    private static final int PANEL_W = 300;
    private static final int PANEL_H = 276;
    private static final int VISIBLE_ROWS = 5;
    private static final int ROW_H = 20;

    // layout — panel is anchored to the left and vertically centred
    private int panelX, panelY, panelX1, panelY1;
    private int colAx, colBx, listTop;
    /**
     * Index of the module shown in the top row, kept within 0..size-5 by clampScroll and the
     * scroll handler.
     */
    private int scrollOffset = 0;

    private EditBox addBox;

    // drag of the HUD block
    private boolean dragging = false;
    /**
     * Distance from the cursor to the block's centre at press time, added back on each drag so the
     * block keeps its grip point instead of jumping to centre on the cursor.
     */
    private double dragOffX, dragOffY;

    public FentaVexScreen() {
        super(Component.literal("FentaVex V4"));
    }

    @Override
    protected void init() {
        FentaVexConfig cfg = FentaVexConfig.get();

        // Anchor the panel to the LEFT edge and center it vertically.
        panelX = 8;
        // A minimum of 22 leaves room above the panel for the title, which is drawn 13 pixels
        // higher.
        panelY = Math.max(22, (this.height - PANEL_H) / 2);
        panelX1 = panelX + PANEL_W;
        panelY1 = panelY + PANEL_H;
        colAx = panelX + 8;   // left column: module list
        colBx = panelX + 168;   // right column: visuals
        listTop = panelY + 22;

        // Runs before the rows are built because the list may have shrunk since the offset was
        // last set.
        clampScroll();

        for (int row = 0; row < VISIBLE_ROWS; row++) {
            int idx = scrollOffset + row;
            if (idx >= cfg.modules.size()) break;
            int rowY = listTop + row * ROW_H;

            // Each row's lambdas capture this list index, which stays correct only until the list
            // changes; that is why every structural change rebuilds the widgets.
            final int fidx = idx;
            EditBox box = new EditBox(font, colAx, rowY, 96, 16, Component.literal("module name"));
            box.setMaxLength(48);
            box.setValue(cfg.modules.get(idx));
            // Edits are written back on each keystroke; the size check skips the write if the list
            // has shrunk below this index.
            box.setResponder(s -> { if (fidx < cfg.modules.size()) cfg.modules.set(fidx, s); });
            addRenderableWidget(box);

            addRenderableWidget(Button.builder(Component.literal("^"), b -> moveUp(fidx))
                    .bounds(colAx + 98, rowY, 12, 16).build());
            addRenderableWidget(Button.builder(Component.literal("v"), b -> moveDown(fidx))
                    .bounds(colAx + 112, rowY, 12, 16).build());
            addRenderableWidget(Button.builder(Component.literal("x"), b -> delete(fidx))
                    .bounds(colAx + 126, rowY, 14, 16).build());
        }

        // add row
        int addY = listTop + VISIBLE_ROWS * ROW_H + 4;
        // A new add box is created on every rebuild, so text typed into it is cleared whenever the
        // widgets are rebuilt.
        addBox = new EditBox(font, colAx, addY, 106, 16, Component.literal("new module"));
        addBox.setMaxLength(48);
        addBox.setHint(Component.literal("new module..."));
        addRenderableWidget(addBox);
        addRenderableWidget(Button.builder(Component.literal("Add"), b -> addModule())
                .bounds(colAx + 110, addY, 30, 16).build());

        // --- right column ---
        int wheelY = panelY + 22;
        addRenderableWidget(new ColorWheelWidget(colBx, wheelY, 100));

        int slY = wheelY + 104;
        float span = FentaVexConfig.MAX_SIZE - FentaVexConfig.MIN_SIZE;
        // Each slider fraction is the size's position between MIN_SIZE and MAX_SIZE, and the
        // callbacks invert the mapping, so v = 0.5 stores the midpoint; the label shows the stored
        // size times 100 as a percentage.
        float sizeFrac = (cfg.size - FentaVexConfig.MIN_SIZE) / span;
        float modFrac = (cfg.moduleSize - FentaVexConfig.MIN_SIZE) / span;
        addRenderableWidget(new FvSlider(colBx, slY, 120, 13, sizeFrac,
                v -> "Size: " + Math.round((FentaVexConfig.MIN_SIZE + v * span) * 100) + "%",
                v -> cfg.size = (float) (FentaVexConfig.MIN_SIZE + v * span)));
        addRenderableWidget(new FvSlider(colBx, slY + 16, 120, 13, modFrac,
                v -> "Module size: " + Math.round((FentaVexConfig.MIN_SIZE + v * span) * 100) + "%",
                v -> cfg.moduleSize = (float) (FentaVexConfig.MIN_SIZE + v * span)));
        // Rainbow speed uses the slider's 0..1 value directly, with no range mapping.
        addRenderableWidget(new FvSlider(colBx, slY + 32, 120, 13, cfg.rainbowSpeed,
                v -> "Rainbow speed: " + pct(v), v -> cfg.rainbowSpeed = v.floatValue()));

        int btnY = slY + 50;
        // Each toggle changes the config first and then rebuilds its own label from the new value.
        addRenderableWidget(Button.builder(modeLabel(), b -> {
            cfg.colorMode = cfg.colorMode.next();
            b.setMessage(modeLabel());
        }).bounds(colBx, btnY, 120, 16).build());

        addRenderableWidget(Button.builder(sortLabel(), b -> {
            cfg.sortMode = cfg.sortMode.next();
            b.setMessage(sortLabel());
        }).bounds(colBx, btnY + 18, 120, 16).build());

        addRenderableWidget(Button.builder(globalLabel(), b -> {
            cfg.enabled = !cfg.enabled;
            b.setMessage(globalLabel());
        }).bounds(colBx, btnY + 36, 120, 16).build());

        // --- footer ---
        int bottomY = panelY + PANEL_H - 30;
        addRenderableWidget(Button.builder(Component.literal("Reset modules"), b -> {
            cfg.resetModules();
            // The offset returns to 0 before the rebuild so the reset list is shown from its first
            // entry.
            scrollOffset = 0;
            rebuildWidgets();
        }).bounds(colAx, bottomY, 120, 18).build());

        addRenderableWidget(Button.builder(Component.literal("Done"), b -> this.onClose())
                .bounds(colBx, bottomY, 120, 18).build());
    }

    // --- module editing ---

    private void moveUp(int idx) {
        List<String> m = FentaVexConfig.get().modules;
        // Index 0 has no row above it, and an index past the end is ignored.
        if (idx <= 0 || idx >= m.size()) return;
        Collections.swap(m, idx, idx - 1);
        rebuildWidgets();
    }

    private void moveDown(int idx) {
        List<String> m = FentaVexConfig.get().modules;
        // The last entry cannot move down, so the upper bound is size - 1.
        if (idx < 0 || idx >= m.size() - 1) return;
        Collections.swap(m, idx, idx + 1);
        rebuildWidgets();
    }

    private void delete(int idx) {
        List<String> m = FentaVexConfig.get().modules;
        if (idx < 0 || idx >= m.size()) return;
        m.remove(idx);
        // Removing an entry can lower the maximum offset: 6 modules at offset 1 become 5 modules,
        // whose maximum offset is 0, so the offset becomes 0.
        clampScroll();
        rebuildWidgets();
    }

    private void addModule() {
        String s = addBox.getValue().trim();
        if (s.isEmpty()) return;
        FentaVexConfig cfg = FentaVexConfig.get();
        cfg.modules.add(s);
        // Scrolls so the new entry sits in the bottom row: with 7 modules after adding, the offset
        // is 2 and the rows show indices 2..6.
        scrollOffset = Math.max(0, cfg.modules.size() - VISIBLE_ROWS);
        rebuildWidgets();
    }

    private void clampScroll() {
        int max = Math.max(0, FentaVexConfig.get().modules.size() - VISIBLE_ROWS);
        scrollOffset = Mth.clamp(scrollOffset, 0, max);
    }

    @Override
    public boolean mouseScrolled(double mx, double my, double scrollX, double scrollY) {
        FentaVexConfig cfg = FentaVexConfig.get();
        // The wheel is handled here only when the list is longer than five rows and the cursor is
        // over the rows between the two columns; otherwise default handling applies.
        if (cfg.modules.size() > VISIBLE_ROWS
                && mx >= colAx && mx <= colBx
                && my >= listTop && my <= listTop + VISIBLE_ROWS * ROW_H) {
            int max = cfg.modules.size() - VISIBLE_ROWS;
            // Each wheel event moves exactly one row whatever its size, and positive scrollY moves
            // toward the top.
            scrollOffset = Mth.clamp(scrollOffset - (int) Math.signum(scrollY), 0, max);
            rebuildWidgets();
            return true;
        }
        return super.mouseScrolled(mx, my, scrollX, scrollY);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        FentaVexConfig cfg = FentaVexConfig.get();

        // backdrop + title
        g.fill(panelX, panelY, panelX1, panelY1, 0xD00C0C10);
        g.outline(panelX, panelY, panelX1 - panelX, panelY1 - panelY, 0xFF2A2A35);
        g.text(font, Component.literal("FentaVex V4  -  Settings"), panelX + 8, Math.max(6, panelY - 13), 0xFFFFFFFF, true);

        g.text(font, Component.literal("Modules"), colAx, panelY + 8, 0xFFB8B8C8, true);
        g.text(font, Component.literal("Appearance"), colBx, panelY + 8, 0xFFB8B8C8, true);

        // color preview swatch next to the wheel
        int swX = colBx + 102, swY = panelY + 22;
        g.fill(swX - 1, swY - 1, swX + 17, swY + 17, 0xFF000000);
        g.fill(swX, swY, swX + 16, swY + 16, cfg.staticColor());

        // module-list scrollbar
        if (cfg.modules.size() > VISIBLE_ROWS) {
            int trackX = colAx + 144, trackTop = listTop, trackH = VISIBLE_ROWS * ROW_H;
            g.fill(trackX, trackTop, trackX + 3, trackTop + trackH, 0x40FFFFFF);
            int max = cfg.modules.size() - VISIBLE_ROWS;
            // The thumb height matches the visible share of the list, with a minimum of 10. With
            // 10 modules, thumbH = 100*5/10 = 50 and max = 5, and offset 5 puts the thumb at
            // trackTop + 50, the bottom half of the track.
            int thumbH = Math.max(10, trackH * VISIBLE_ROWS / cfg.modules.size());
            int thumbY = trackTop + (max == 0 ? 0 : (trackH - thumbH) * scrollOffset / max);
            g.fill(trackX, thumbY, trackX + 3, thumbY + thumbH, 0xC0FFFFFF);
        }

        // Widgets are drawn after the panel background so they sit on it, and the HUD preview is
        // drawn after them.
        super.extractRenderState(g, mouseX, mouseY, partialTick);

        // --- editor overlay: the HUD, drawn live ---
        int[] r = OverlayRenderer.boxRect(font, this.width, this.height);

        // draggable hit-area around the live block (the block itself is drawn after it)
        int pad = 3;
        // The boxRect result is read as x, y, width and height, padded by three pixels;
        // mouseClicked tests the same area.
        int fx0 = r[0] - pad, fy0 = r[1] - pad, fx1 = r[0] + r[2] + pad, fy1 = r[1] + r[3] + pad;
        // Stays highlighted for the whole drag, not only while the cursor hovers over it.
        boolean hot = dragging || (mouseX >= fx0 && mouseX < fx1 && mouseY >= fy0 && mouseY < fy1);
        g.fill(fx0, fy0, fx1, fy1, hot ? 0x33FFFFFF : 0x18FFFFFF);
        g.outline(fx0, fy0, fx1 - fx0, fy1 - fy0, hot ? 0xFFFFFFFF : 0x90FFFFFF);

        OverlayRenderer.render(g, font, this.width, this.height);

        // caption above the block, or below it when there is no room
        Component cap = Component.literal("\u21c6 drag to move");
        int capW = font.width(cap);
        int capX = Mth.clamp(fx1 - capW, 2, this.width - capW - 2);
        // The caption is placed ten pixels above the hit area when at least 12 pixels are free
        // above it, and just below the area otherwise. capX right-aligns it with the area but is
        // clamped to keep it on screen.
        int capY = (fy0 >= 12) ? fy0 - 10 : fy1 + 2;
        g.text(font, cap, capX, capY, hot ? 0xFFFFFFFF : 0xC0FFFFFF, true);
    }

    // --- live drag of the overlay block ---

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // Widgets get the click first, so a button or slider that overlaps the block takes the
        // click instead of starting a drag.
        if (super.mouseClicked(event, doubleClick)) return true;
        if (event.button() == 0) {
            int[] r = OverlayRenderer.boxRect(font, this.width, this.height);
            double mx = event.x(), my = event.y();
            // Same padded hit area that extractRenderState draws and highlights.
            int pad = 3;
            if (mx >= r[0] - pad && mx < r[0] + r[2] + pad && my >= r[1] - pad && my < r[1] + r[3] + pad) {
                dragging = true;
                // If the block spans x 100..140 and the press is at 110, dragOffX is 120 - 110 =
                // 10.
                dragOffX = (r[0] + r[2] / 2.0) - mx;
                dragOffY = (r[1] + r[3] / 2.0) - my;
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean mouseDragged(MouseButtonEvent event, double dragX, double dragY) {
        if (dragging) {
            FentaVexConfig cfg = FentaVexConfig.get();
            // Stores the block centre's position as a fraction of the screen size, clamped to
            // 0..1: a centre at x 480 on a 960-wide screen gives posX 0.5.
            cfg.posX = (float) Mth.clamp((event.x() + dragOffX) / this.width, 0.0, 1.0);
            cfg.posY = (float) Mth.clamp((event.y() + dragOffY) / this.height, 0.0, 1.0);
            return true;
        }
        return super.mouseDragged(event, dragX, dragY);
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent event) {
        // Only releasing the left button ends a drag; other releases go to the default handling.
        if (dragging && event.button() == 0) {
            dragging = false;
            return true;
        }
        return super.mouseReleased(event);
    }

    private static String pct(double v) {
        return Math.round(v * 100) + "%";
    }

    private static Component modeLabel() {
        return Component.literal("Color: " + FentaVexConfig.get().colorMode.label);
    }

    private static Component sortLabel() {
        return Component.literal("Sort: " + FentaVexConfig.get().sortMode.label);
    }

    private static Component globalLabel() {
        return Component.literal("HUD: " + (FentaVexConfig.get().enabled ? "ON" : "OFF"));
    }

    @Override
    public boolean isPauseScreen() {
        // The game keeps running while this screen is open.
        return false;
    }

    @Override
    public void removed() {
        // Saves all the edits written live into the config once the screen is closed, whether
        // through Done or any other route.
        FentaVexConfig.get().save();
    }
}
