/*
 * Holds the HUD settings in one process-wide instance and stores them as pretty-printed JSON named
 * fentavex.json in the Fabric config directory. Loading and saving go through the private Data
 * mirror, which stores enums by name, so an unknown name falls back to the current value instead
 * of failing the load. load() clamps sizes and anchors into range, while save() writes the fields
 * as they are. Callers change the public fields directly and must call save() themselves.
 */
package com.fentavex.config;

import com.fentavex.util.ColorUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;

public class FentaVexConfig {

    private static final FentaVexConfig INSTANCE = new FentaVexConfig();
    public static FentaVexConfig get() { return INSTANCE; }

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path PATH =
            FabricLoader.getInstance().getConfigDir().resolve("fentavex.json");

    /**
     * Bounds for both size and moduleSize, applied when loading.
     */
    public static final float MIN_SIZE = 0.5f, MAX_SIZE = 2.0f;

    public boolean enabled = true;
    public ColorMode colorMode = ColorMode.RAINBOW;
    public float hue = 0.83f, sat = 0.85f;       // static base colour (HSV)
    public float rainbowSpeed = 0.35f;           // rainbow animation speed
    public float rainbowSpread = 0.05f;          // hue offset per module row
    public float size = 1.0f;                    // global scale
    public float moduleSize = 1.0f;              // module-text scale
    public float posX = 1.0f, posY = 0.0f;       // screen anchor; default = top-right, clamped on screen
    public SortMode sortMode = SortMode.CUSTOM;
    /**
     * Module names in custom order; load and resetModules keep duplicates and empty names as
     * given.
     */
    public List<String> modules;

    private FentaVexConfig() { resetModules(); }

    /** Restore the default module list (default texts, same order). Caller saves. */
    public void resetModules() {
        modules = new ArrayList<>(List.of("Killaura", "Trajectories", "AutoClicker", "NameTags",
                "AutoArmor", "ChestStealer", "AimAssist", "FastPlace", "Fullbright",
                "HitBoxes", "ItemESP", "Velocity", "Chams", "Reach", "Sprint", "Strafe", "Timer"));
    }

    public int staticColor() { return ColorUtil.hsv(hue, sat, 1.0f); }

    /** Module list in the configured sort order (CUSTOM returns the list as-is). */
    public List<String> sortedModules() {
        // Works on a copy, so sorting never reorders the stored custom list.
        List<String> out = new ArrayList<>(modules);
        switch (sortMode) {
            case AZ -> out.sort(String.CASE_INSENSITIVE_ORDER);
            case ZA -> { out.sort(String.CASE_INSENSITIVE_ORDER); Collections.reverse(out); }
            // Longest name first; List.sort is stable, so names of equal length keep their custom
            // order.
            case LENGTH -> out.sort((a, b) -> Integer.compare(b.length(), a.length()));
            default -> { }
        }
        return out;
    }

    /**
     * Plain snapshot for Gson; field defaults fill in keys missing from the JSON, so a file
     * holding only enabled gets size 1.0.
     */
    private static final class Data {
        boolean enabled = true;
        String colorMode = ColorMode.RAINBOW.name();
        float hue = 0.83f, sat = 0.85f, rainbowSpeed = 0.35f, rainbowSpread = 0.05f, size = 1.0f, moduleSize = 1.0f;
        float posX = 1.0f, posY = 0.0f;
        String sortMode = SortMode.CUSTOM.name();
        List<String> modules;
    }

    public void load() {
        // On a read or parse error the current values stay, and the unreadable file is kept as
        // fentavex.json.bak so the next save does not lose it.
        try {
            // On first run, writes the defaults so the file exists for editing.
            if (!Files.exists(PATH)) { save(); return; }
            Data d = GSON.fromJson(Files.readString(PATH), Data.class);
            // Gson returns null for an empty file, which leaves every current value in place.
            if (d == null) return;
            enabled = d.enabled;
            colorMode = parseEnum(d.colorMode, ColorMode.class, colorMode);
            sortMode = parseEnum(d.sortMode, SortMode.class, sortMode);
            hue = d.hue; sat = d.sat; rainbowSpeed = d.rainbowSpeed;
            // A zero or negative spread or size is ignored and the current value kept; positive
            // sizes are clamped, so 3.0 becomes 2.0 and 0.2 becomes 0.5.
            if (d.rainbowSpread > 0) rainbowSpread = d.rainbowSpread;
            if (d.size > 0) size = Math.max(MIN_SIZE, Math.min(MAX_SIZE, d.size));
            if (d.moduleSize > 0) moduleSize = Math.max(MIN_SIZE, Math.min(MAX_SIZE, d.moduleSize));
            // Anchors are fractions of the screen clamped to 0..1, so -0.3 becomes 0.
            posX = Math.max(0f, Math.min(1f, d.posX));
            posY = Math.max(0f, Math.min(1f, d.posY));
            // Copied into a new list owned by the config rather than the parsed object.
            if (d.modules != null) modules = new ArrayList<>(d.modules);
        } catch (Exception e) {
            System.err.println("[FentaVex] could not read " + PATH + ": " + e);
            try { Files.copy(PATH, PATH.resolveSibling("fentavex.json.bak"), StandardCopyOption.REPLACE_EXISTING); }
            catch (Exception ignored) {}
        }
    }

    public void save() {
        try {
            Data d = new Data();
            d.enabled = enabled; d.colorMode = colorMode.name(); d.sortMode = sortMode.name();
            d.hue = hue; d.sat = sat;
            d.rainbowSpeed = rainbowSpeed;
            d.rainbowSpread = rainbowSpread;
            d.size = size; d.moduleSize = moduleSize;
            // modules is handed over by reference, not copied, and is serialised straight away.
            d.posX = posX; d.posY = posY; d.modules = modules;
            // Creates the config directory if it is missing.
            if (PATH.getParent() != null) Files.createDirectories(PATH.getParent());
            // Any write error is ignored and leaves the in-memory values unchanged.
            Files.writeString(PATH, GSON.toJson(d));
        } catch (Exception ignored) {}
    }

    /** Enum-by-name with a null guard and fallback. */
    private static <E extends Enum<E>> E parseEnum(String s, Class<E> cls, E def) {
        if (s == null) return def;
        // valueOf is case-sensitive and needs the constant name, so "RAINBOW" parses but the label
        // "Rainbow" returns def.
        try { return Enum.valueOf(cls, s); } catch (Exception e) { return def; }
    }
}
