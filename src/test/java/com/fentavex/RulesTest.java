/*
 * Tests that call the mod's classes directly in the test JVM: loading and sorting the config,
 * placing and drawing the HUD box, wheel input and HSV wrap-around. All of them share the single
 * FentaVexConfig.get() instance that the renderer and the wheel read and write, so defaults()
 * restores the fields these tests change before each one runs. Rendering goes to a
 * GuiGraphicsExtractor whose recorded draws are inspected instead of pixels.
 */
package com.fentavex;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fentavex.config.FentaVexConfig;
import com.fentavex.config.SortMode;
import com.fentavex.hud.OverlayRenderer;
import com.fentavex.screen.ColorWheelWidget;
import com.fentavex.util.ColorUtil;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.MouseButtonEvent;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The rules the jobs rest on, run on the mod's own classes. */
class RulesTest {

    /**
     * The same instance the HUD and the wheel use, so setting its fields steers them.
     */
    private final FentaVexConfig cfg = FentaVexConfig.get();
    /**
     * Measures 6 px per character and 9 px per line, which every box size asserted below depends
     * on.
     */
    private final Font font = new Font();

    @BeforeEach
    void defaults() {
        cfg.resetModules();
        cfg.size = cfg.moduleSize = 1f;
        cfg.posX = 1f;
        cfg.posY = 0f;
        cfg.sortMode = SortMode.CUSTOM;
    }

    @Test
    void emptyOrBrokenConfigKeepsTheCurrentValues() throws Exception {
        // Resolved against the working directory's config folder, the file load() reads.
        Path file = FabricLoader.getInstance().getConfigDir().resolve("fentavex.json");
        Files.createDirectories(file.getParent());
        cfg.size = 1.5f;
        // An empty file and a truncated one both leave size at 1.5, not the 0.7 in the text.
        for (String text : List.of("", "{\"size\": 0.7, oops")) {
            Files.writeString(file, text);
            cfg.load();
            assertEquals(1.5f, cfg.size);
        }
    }

    @Test
    void sortedModulesFollowTheSortModeAndLeaveTheCustomOrder() {
        cfg.modules = new ArrayList<>(List.of("bb", "Ab", "c", "aa"));
        List<List<String>> sorted = new ArrayList<>();
        for (SortMode mode : SortMode.values()) {
            cfg.sortMode = mode;
            sorted.add(cfg.sortedModules());
        }
        // A-Z ignores case (aa before Ab); LENGTH puts longer names first and keeps the custom
        // order among equals: bb, Ab, aa, then c.
        assertEquals(List.of(List.of("bb", "Ab", "c", "aa"), List.of("aa", "Ab", "bb", "c"),
                List.of("c", "bb", "Ab", "aa"), List.of("bb", "Ab", "aa", "c")), sorted);
        // Sorting returns a new ordering and leaves the custom list untouched.
        assertEquals(List.of("bb", "Ab", "c", "aa"), cfg.modules);
        assertEquals(SortMode.CUSTOM, SortMode.LENGTH.next());
    }

    @Test
    void hudPlacementClampsPinsAlignsAndDropsTheGapForAnEmptyList() {
        cfg.posX = 0f;
        // At posX 0 and posY 0 the box sits at the 4 px margin; 127 by 215 is its size for the 17
        // default modules.
        assertArrayEquals(new int[]{4, 4, 127, 215}, OverlayRenderer.boxRect(font, 640, 360));
        cfg.posX = cfg.posY = 1f;
        // At 1, 1 it is pinned to the far margins: 640 - 4 - 127 = 509 and 360 - 4 - 215 = 141.
        assertArrayEquals(new int[]{509, 141, 127, 215}, OverlayRenderer.boxRect(font, 640, 360));
        assertArrayEquals(new int[]{4, 4, 127, 215}, OverlayRenderer.boxRect(font, 100, 100));   // larger than the screen

        // Right and bottom alignment only past the midpoint.
        cfg.posX = 0.5f;
        cfg.posY = 0.5f;
        assertEquals(List.of(257f, 73f), firstRowAndLogoY());       // box at 257, 73
        cfg.posX = 0.6f;
        cfg.posY = 0.6f;
        // Past 0.5 the rows right-align: Killaura's 48 px end at 447.5, inside the box edge 321 +
        // 127 = 448, and the logo moves down to 300.
        assertEquals(List.of(399.5f, 300f), firstRowAndLogoY());   // box at 321, 109

        cfg.modules.clear();
        // With no modules the box shrinks to 24 px high, with no gap kept for rows.
        assertEquals(24, OverlayRenderer.boxRect(font, 640, 360)[3]);
    }

    /** The first module row's x and the logo's y, as drawn. */
    private List<Float> firstRowAndLogoY() {
        GuiGraphicsExtractor g = new GuiGraphicsExtractor(640, 360);
        OverlayRenderer.render(g, font, 640, 360);
        GuiGraphicsExtractor.Draw row = g.draws.stream().filter(d -> d.kind().equals("text")).findFirst().orElseThrow();
        // The logo is taken as the first draw, since the HUD draws it before any row.
        return List.of(row.x(), g.draws.get(0).y());
    }

    @Test
    void wheelClickSetsHueFromTheAngleAndSaturationFromTheDistance() {
        ColorWheelWidget wheel = new ColorWheelWidget(0, 0, 100);
        wheel.mouseClicked(new MouseButtonEvent(50, 74.5, 0), false);
        // A point straight below the centre gives hue 0.25, and one halfway to the rim gives
        // saturation 0.5.
        assertEquals(List.of(0.25f, 0.5f), List.of(cfg.hue, cfg.sat));
        wheel.mouseClicked(new MouseButtonEvent(99, 99, 0), false);   // outside the disc
        // A point past the rim keeps its 45° angle (hue 0.125), and its saturation is capped at 1.
        assertEquals(List.of(0.125f, 1f), List.of(cfg.hue, cfg.sat));
    }

    @Test
    void hsvWrapsNegativeAndOverOneHues() {
        assertEquals(ColorUtil.hsv(0.75f, 1f, 1f), ColorUtil.hsv(-0.25f, 1f, 1f));
        // -0.25 wraps to 0.75, and 2/3 + 1 wraps to 2/3, which is pure blue.
        assertEquals(0xFF0000FF, ColorUtil.hsv(2f / 3 + 1, 1f, 1f));
    }
}
