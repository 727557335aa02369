package com.fentavex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** One test a job (../shared/JOBS.md): the stand-in game start loads the mod and takes typed lines. */
class JobsTest {

    @TempDir
    Path game;

    /** Runs the game start in the game directory with these typed lines; returns what it printed. */
    private List<String> play(String... lines) throws Exception {
        Process p = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), "net.minecraft.client.main.Main")
                .directory(game.toFile()).redirectErrorStream(true).start();
        try (Writer in = p.outputWriter()) {
            in.write(String.join("\n", lines) + "\n");
        }
        List<String> out = new String(p.getInputStream().readAllBytes()).lines().toList();
        assertEquals(0, p.waitFor(), String.join("\n", out));
        return out;
    }

    private JsonObject config() throws Exception {
        return JsonParser.parseString(Files.readString(game.resolve("config/fentavex.json"))).getAsJsonObject();
    }

    @Test
    void modStartWritesDefaultsAndRegistersKeyCommandHudAndTick() throws Exception {
        List<String> out = play();
        assertEquals(List.of("loaded mod fentavex: com.fentavex.FentaVexClient",
                "key mapping key.fentavex.open key=-1 category=fentavex:fentavex",
                "hud element fentavex:overlay", "client command /fentavex", "end-of-tick listeners: 1"), out);
        JsonObject cfg = config();
        assertTrue(cfg.get("enabled").getAsBoolean());
        assertEquals("RAINBOW", cfg.get("colorMode").getAsString());
        assertEquals(17, cfg.getAsJsonArray("modules").size());
    }
}
