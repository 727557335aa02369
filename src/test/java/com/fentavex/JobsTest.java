/*
 * End-to-end tests that launch net.minecraft.client.main.Main in a child JVM, with a fresh
 * temporary folder as its working directory, and feed it typed lines such as press, tick, click,
 * type, frame, esc and slash commands on standard input. The child prints five startup
 * registration lines, then one line per effect: chat feedback, a screen opened or closed, or a
 * draw call formatted as kind, x,y, wxh, #colour and what was drawn. play() splits that output
 * into log and the returned lines. Assertions check those lines and the config/fentavex.json file
 * the run leaves behind. Each play() is a new process, so the saved config file is the only state
 * that carries from one run to the next within a test.
 */
package com.fentavex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * One test a job (../shared/JOBS.md), then the screen's guards: the stand-in game start loads the
 * mod by its fabric.mod.json and takes typed lines, as a user runs it.
 */
class JobsTest {

    /**
     * The module list a fresh config starts with, in custom order; the HUD rows and the reset
     * button are both checked against it.
     */
    private static final List<String> DEFAULTS = List.of("Killaura", "Trajectories", "AutoClicker", "NameTags",
            "AutoArmor", "ChestStealer", "AimAssist", "FastPlace", "Fullbright", "HitBoxes", "ItemESP",
            "Velocity", "Chams", "Reach", "Sprint", "Strafe", "Timer");

    /**
     * A new empty directory for each test, used as the game directory, so config/fentavex.json is
     * absent unless writeConfig seeds it or an earlier play() in the same test saved it.
     */
    @TempDir
    Path game;
    /** What the game start printed before the first typed line. */
    private List<String> log;

    /** Runs the game start in the game directory with these typed lines; returns what it printed. */
    private List<String> play(String... lines) throws Exception {
        // Starts a JVM from the same Java home with the test's own classpath, so the mod and the
        // net.minecraft classes on it are what runs; stderr is merged so error lines land in the
        // checked output.
        Process p = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), "net.minecraft.client.main.Main")
                .directory(game.toFile()).redirectErrorStream(true).start();
        // Closing the writer ends the child's input, which is how it sees the last line; with no
        // lines at all it still gets a single "\n".
        try (Writer in = p.outputWriter()) {
            in.write(String.join("\n", lines) + "\n");
        }
        // readAllBytes blocks until the child closes its output, so the whole run is captured
        // before the exit code is read.
        List<String> out = new String(p.getInputStream().readAllBytes()).lines().toList();
        assertEquals(0, p.waitFor(), String.join("\n", out));
        // A line starting with error, or ending with missing (a texture or font the draw recorder
        // could not find), fails the run and shows the full output.
        assertFalse(out.stream().anyMatch(l -> l.startsWith("error") || l.endsWith("missing")), String.join("\n", out));
        // The first five lines are the startup registrations; a run that printed fewer throws
        // here.
        log = out.subList(0, 5);
        return out.subList(5, out.size());
    }

    /**
     * Reads what the last run saved; it throws if no run has written the file yet.
     */
    private JsonObject config() throws Exception {
        return JsonParser.parseString(Files.readString(game.resolve("config/fentavex.json"))).getAsJsonObject();
    }

    /**
     * config/ is created first because the temporary game folder starts empty.
     */
    private void writeConfig(String json) throws Exception {
        Files.createDirectories(game.resolve("config"));
        Files.writeString(game.resolve("config/fentavex.json"), json);
    }

    private List<String> modules() throws Exception {
        return config().getAsJsonArray("modules").asList().stream().map(e -> e.getAsString()).toList();
    }

    /** Lines of one kind of draw call. */
    private static List<String> drawn(List<String> out, String kind) {
        // The trailing space makes the kind match a whole first word, so "fill" cannot match a
        // longer kind that begins with it.
        return out.stream().filter(l -> l.startsWith(kind + " ")).toList();
    }

    /** The x, y, w, h of a printed draw call. */
    private static float[] box(String line) {
        // For "text 20.0,68.0 30.0x9.0 #FFE0E0E0 ...", t[1] is "20.0,68.0" and t[2] is "30.0x9.0",
        // giving {20, 68, 30, 9}.
        String[] t = line.split(" ");
        String[] xy = t[1].split(","), wh = t[2].split("x");
        return new float[]{Float.parseFloat(xy[0]), Float.parseFloat(xy[1]), Float.parseFloat(wh[0]), Float.parseFloat(wh[1])};
    }

    /**
     * The drawn string is the part between the first two quote marks of a text line.
     */
    private static String quoted(String line) { return line.split("\"")[1]; }

    @Test
    void modStartWritesDefaultsAndRegistersKeyCommandHudAndTick() throws Exception {
        // No typed lines: only startup runs, and it writes the default config.
        play();
        // The key starts unbound (-1 is GLFW's unknown key), which is why the next test binds 82
        // before its press can open anything.
        assertEquals(List.of("loaded mod fentavex: com.fentavex.FentaVexClient",
                "key mapping key.fentavex.open key=-1 category=fentavex:fentavex",
                "hud element fentavex:overlay", "client command /fentavex", "end-of-tick listeners: 1"), log);
        JsonObject cfg = config();
        assertTrue(cfg.get("enabled").getAsBoolean());
        assertEquals("RAINBOW", cfg.get("colorMode").getAsString());
        assertEquals(DEFAULTS, modules());
    }

    @Test
    void openKeyOpensTheScreenOncePerPressAndOnlyWithoutAScreen() throws Exception {
        // Trace: the first press of 82 hits no mapping; after binding, press then tick opens the
        // screen, and a second tick while held does not reopen it; a release and new press with
        // the screen up do nothing; esc closes it and the still-held key does not reopen it; after
        // the toggle, a release and press open it once more.
        List<String> out = play("press 82", "tick", "bind key.fentavex.open 82", "press 82", "tick", "tick",
                "release 82", "tick", "press 82", "tick", "esc", "tick", "/fentavex toggle", "release 82", "tick",
                "press 82", "tick");
        assertEquals(List.of("screen opened: FentaVexScreen", "screen closed", "[chat] [FentaVex] HUD disabled",
                "screen opened: FentaVexScreen"), out);
    }

    @Test
    void commandOpensTheScreenOnTheNextTick() throws Exception {
        // The command only queues the opening, so the toggle's chat line, which runs immediately,
        // is printed before the screen opens on the tick.
        assertEquals(List.of("[chat] [FentaVex] HUD disabled", "screen opened: FentaVexScreen"),
                play("/fentavex", "/fentavex toggle", "tick"));
    }

    @Test
    void toggleFlipsSavesAndHidesTheHud() throws Exception {
        // With the HUD off, frame draws nothing, so chat feedback is the only output.
        assertEquals(List.of("[chat] [FentaVex] HUD disabled"), play("/fentavex toggle", "frame"));
        // The flip is saved at once, and the next run loads it, so toggling again reports enabled.
        assertFalse(config().get("enabled").getAsBoolean());
        assertEquals(List.of("[chat] [FentaVex] HUD enabled"), play("/fentavex toggle"));
    }

    @Test
    void hudDrawsLogoAndRowsInOrderColourAndPlace() throws Exception {
        List<String> out = play("frame");
        List<String> blits = drawn(out, "blit"), rows = drawn(out, "text");
        // The vape logo is drawn first, then v4 in opaque white, and only after them the rows.
        assertTrue(blits.get(0).endsWith("fentavex:textures/gui/vape.png"));
        assertTrue(blits.get(1).endsWith("#FFFFFFFF fentavex:textures/gui/v4.png"));
        assertEquals(DEFAULTS, rows.stream().map(JobsTest::quoted).toList());
        for (int i = 0; i < rows.size(); i++) {
            float[] r = box(rows.get(i));
            assertTrue(rows.get(i).endsWith("font=fentavex:proxima shadow"));
            assertEquals(640 - 4.5f, r[0] + r[2], 0.01f);   // right-aligned inside the margin
            if (i > 0) assertFalse(rows.get(i).split(" ")[3].equals(rows.get(i - 1).split(" ")[3]));   // rainbow steps
        }

        // STATIC with hue 0 and sat 1 is pure red #FFFF0000, LENGTH puts longer names first, and
        // posX 0 with posY 1 pins the HUD to the bottom-left.
        writeConfig("{\"colorMode\":\"STATIC\",\"hue\":0,\"sat\":1,\"sortMode\":\"LENGTH\",\"posX\":0,\"posY\":1,"
                + "\"size\":1.5,\"moduleSize\":2,\"modules\":[\"bb\",\"a\",\"ccc\"]}");
        out = play("frame");
        rows = drawn(out, "text");
        assertEquals(List.of("ccc", "bb", "a"), rows.stream().map(JobsTest::quoted).toList());
        // 356 below is the 360 px screen height less a 4 px margin.
        float[] vape = box(drawn(out, "blit").get(0));
        // The logo takes the static colour as well.
        assertTrue(drawn(out, "blit").get(0).contains("#FFFF0000"));
        assertEquals(356, vape[1] + vape[3], 0.5f);   // logo at the bottom margin, rows stacked above it
        for (String row : rows) {
            float[] r = box(row);
            assertTrue(row.contains("x27.0 #FFFF0000"));   // 9 px at size 1.5 and moduleSize 2
            // posX 0 puts every row at the 4 px left margin.
            assertEquals(4, r[0]);
            assertTrue(r[1] + r[3] < vape[1]);
        }
    }

    @Test
    void moduleListRenamesMovesDeletesAddsScrollsAndResets() throws Exception {
        // The final list asserted below shows the combined effect: the first row renamed to
        // KillaurZ and now after Trajectories, AutoClicker deleted, and Zed appended.
        List<String> out = play("/fentavex", "tick", "click 20 70", "backspace", "type Z", "click 130 70",
                "click 146 110", "click 20 172", "type Zed", "click 130 172", "frame", "scroll 50 100 1", "frame", "esc");
        assertTrue(out.contains("text 20.0,148.0 18.0x9.0 #FFE0E0E0 \"Zed\" shadow"));   // scrolled to the new last row
        assertTrue(out.contains("text 20.0,68.0 30.0x9.0 #FFE0E0E0 \"Chams\" shadow"));   // the wheel scrolled up one
        List<String> expected = new ArrayList<>(DEFAULTS);
        expected.set(0, "Trajectories");
        expected.set(1, "KillaurZ");
        expected.remove("AutoClicker");
        expected.add("Zed");
        assertEquals(expected, modules());

        // The click at 50,292 restores DEFAULTS in a fresh run.
        play("/fentavex", "tick", "click 50 292", "esc");
        assertEquals(DEFAULTS, modules());
    }

    @Test
    void appearanceWheelSlidersAndButtons() throws Exception {
        // The final click at 200,292 closes the screen, as the last printed line shows.
        List<String> out = play("/fentavex", "tick", "drag 230 120 226 163", "click 234 174", "click 176 190",
                "drag 176 206 234 206", "click 200 222", "click 200 240", "click 200 240", "click 200 258", "frame",
                "click 200 292");
        // Hue 0.25 at full saturation and value: the hue sector gives red 0.5 (0x80), green full
        // and blue none.
        assertTrue(out.contains("fill 278.0,64.0 16.0x16.0 #FF80FF00"));   // swatch
        assertTrue(out.contains("fill 223.0,160.0 6.0x6.0 #FF000000"));     // wheel marker at the rim, hue 0.25
        for (String label : List.of("Size: 125%", "Module size: 50%", "Rainbow speed: 50%", "Color: Static",
                "Sort: Z-A", "HUD: OFF")) {
            assertTrue(out.stream().anyMatch(l -> l.contains("\"" + label + "\"")), label);
        }
        assertEquals("screen closed", out.get(out.size() - 1));
        // Every value below is read back from the saved file after the run ends.
        JsonObject cfg = config();
        assertEquals(0.25f, cfg.get("hue").getAsFloat());
        assertEquals(1f, cfg.get("sat").getAsFloat());
        assertEquals(1.25f, cfg.get("size").getAsFloat());
        assertEquals(0.5f, cfg.get("moduleSize").getAsFloat());
        assertEquals(0.5f, cfg.get("rainbowSpeed").getAsFloat());
        assertEquals("STATIC", cfg.get("colorMode").getAsString());
        assertEquals("ZA", cfg.get("sortMode").getAsString());
        assertFalse(cfg.get("enabled").getAsBoolean());
    }

    @Test
    void previewIsDrawnAndDraggingMovesTheHud() throws Exception {
        // Toggling first hides the HUD, so frame draws only the screen's own preview of it.
        List<String> out = play("/fentavex toggle", "/fentavex", "tick", "frame", "drag 570 100 300 150", "esc");
        assertTrue(out.contains("blit 600.0,6.0 35.5x20.5 #FFFFFFFF fentavex:textures/gui/v4.png"));   // HUD off: the preview
        // The outline is the default HUD box {509, 4, 127, 215} grown by 3 px on each side: 506,
        // 1, 133 by 221.
        assertTrue(out.contains("outline 506.0,1.0 133.0x221.0 #90FFFFFF"));
        assertTrue(out.stream().anyMatch(l -> l.startsWith("text 554.0,224.0") && l.contains("drag to move")));
        JsonObject cfg = config();
        // The box centre (572.5, 111.5) keeps its grab point 2.5, 11.5 from the pointer.
        assertEquals(302.5f / 640, cfg.get("posX").getAsFloat(), 1e-5);
        // posX and posY hold the box centre as a fraction of the 640 by 360 screen.
        assertEquals(161.5f / 360, cfg.get("posY").getAsFloat(), 1e-5);

        // The padding band drawn around the block is part of the hit area.
        writeConfig("{}");
        // x 507 is inside the outline but left of the box at 509; the grab sits 65.5 px left of
        // the centre 572.5, so the drop at 300 puts the centre at 365.5.
        play("/fentavex", "tick", "drag 507 100 300 150", "esc");
        assertEquals(365.5f / 640, config().get("posX").getAsFloat(), 1e-5);
    }

    @Test
    void nextStartLoadsTheSavedConfigWithinItsRanges() throws Exception {
        // Every field is out of range or unknown, except hue and sortMode, which are expected back
        // unchanged.
        writeConfig("{\"size\":3,\"moduleSize\":-1,\"rainbowSpread\":0,\"posX\":2,\"posY\":-1,\"hue\":0.5,"
                + "\"colorMode\":\"NOPE\",\"sortMode\":\"LENGTH\",\"modules\":[\"a\"]}");
        // Opening and closing the screen makes the run write the file back, so what was loaded is
        // what is read.
        play("/fentavex", "tick", "esc");
        JsonObject cfg = config();
        assertEquals(2f, cfg.get("size").getAsFloat());
        assertEquals(1f, cfg.get("moduleSize").getAsFloat());
        assertEquals(0.05f, cfg.get("rainbowSpread").getAsFloat());
        assertEquals(1f, cfg.get("posX").getAsFloat());
        assertEquals(0f, cfg.get("posY").getAsFloat());
        assertEquals(0.5f, cfg.get("hue").getAsFloat());
        assertEquals("RAINBOW", cfg.get("colorMode").getAsString());
        assertEquals("LENGTH", cfg.get("sortMode").getAsString());
        assertEquals(List.of("a"), modules());

        // A broken file is kept aside before the next save overwrites it.
        writeConfig("{\"size\":1.5, oops");
        play("/fentavex", "tick", "esc");
        assertEquals("{\"size\":1.5, oops", Files.readString(game.resolve("config/fentavex.json.bak")));
    }

    @Test
    void screenGuardsKeepTheListAndScrollInRange() throws Exception {
        // Up on the first row, blank input and a wheel away from the list change nothing; down on the
        // last row neither; deleting the last rows pulls the scroll back into range.
        List<String> out = play("/fentavex", "tick", "click 116 70", "click 20 172", "type    ", "click 130 172",
                "scroll 250 100 -1", "frame", "click 20 172", "type Zed", "click 130 172", "scroll 50 100 -1",
                "click 130 150", "frame", "click 146 150", "click 146 150", "frame", "esc");
        List<String> firstRows = drawn(out, "text 20.0,68.0");
        // Five rows of 20 px fit (68 to 148); with 18 modules a full scroll tops the view with
        // Reach (index 13), and after two deletions leave 16 it is pulled back so Velocity (11)
        // tops rows 11 to 15.
        assertEquals(List.of("Killaura", "Reach", "Velocity"), firstRows.stream().map(JobsTest::quoted).toList());
        assertEquals(DEFAULTS.subList(0, 16), modules());

        // A list that fits shows no scrollbar and ignores the wheel.
        writeConfig("{\"modules\":[\"a\",\"b\"]}");
        out = play("/fentavex", "tick", "scroll 50 70 -1", "frame");
        assertEquals("a", quoted(drawn(out, "text 20.0,68.0").get(0)));
        // The scrollbar track at 160,64, 3 by 100 px, is not drawn when two rows fit.
        assertFalse(out.contains("fill 160.0,64.0 3.0x100.0 #40FFFFFF"));
    }
}
