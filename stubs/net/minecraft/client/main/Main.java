// Stand-in for the game's start. Minecraft can't be had here, so this does the host's part and no
// more: it loads each mod by its fabric.mod.json as Fabric Loader does, fires the client command
// registration as joining a world does, then takes typed lines from standard input (see README).
// The game directory is the working directory.
package net.minecraft.client.main;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.commands.CommandBuildContext;

import org.lwjgl.glfw.GLFW;

public final class Main {
    private static final CommandDispatcher<FabricClientCommandSource> COMMANDS = new CommandDispatcher<>();
    private static final List<String> SCREEN_INPUT = List.of("click", "drag", "scroll", "type", "backspace", "esc");
    private static int mouseX, mouseY;

    private Main() {}

    /**
     * Command-line arguments are ignored here, whereas the game's Main parses options such as the
     * game directory and user name.
     */
    public static void main(String[] args) throws Exception {
        start().forEach(System.out::println);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
            if (!line.isBlank()) run(line).forEach(System.out::println);
        }
    }

    /** Loads the mods and registers their client commands; returns the log lines. */
    private static List<String> start() throws Exception {
        List<String> log = new ArrayList<>();
        for (URL url : Collections.list(Main.class.getClassLoader().getResources("fabric.mod.json"))) {
            JsonObject mod;
            try (InputStream s = url.openStream()) {
                mod = JsonParser.parseReader(new InputStreamReader(s, StandardCharsets.UTF_8)).getAsJsonObject();
            }
            JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
            if (entrypoints == null || !entrypoints.has("client")) continue;
            for (JsonElement e : entrypoints.getAsJsonArray("client")) {
                // An object entry gives only its value field, and the class is always built by its
                // no-argument constructor; Fabric Loader also honours a language adapter and can
                // name a field or method.
                String cls = e.isJsonObject() ? e.getAsJsonObject().get("value").getAsString() : e.getAsString();
                ((ClientModInitializer) Class.forName(cls).getDeclaredConstructor().newInstance()).onInitializeClient();
                log.add("loaded mod " + mod.get("id").getAsString() + ": " + cls);
            }
        }
        for (ClientCommandRegistrationCallback c : ClientCommandRegistrationCallback.EVENT.listeners()) {
            c.register(COMMANDS, new CommandBuildContext());
        }
        for (KeyMapping k : Minecraft.getInstance().keyMappings) {
            log.add("key mapping " + k.getName() + " key=" + k.getKey() + " category=" + k.getCategory().id());
        }
        HudElementRegistry.ELEMENTS.keySet().forEach(id -> log.add("hud element " + id));
        COMMANDS.getRoots().forEach(c -> log.add("client command /" + c.getLiteral()));
        log.add("end-of-tick listeners: " + ClientTickEvents.END_CLIENT_TICK.listeners().size());
        return log;
    }

    /** Runs one typed line; returns what the game prints for it. */
    private static List<String> run(String line) {
        List<String> out = new ArrayList<>();
        Minecraft mc = Minecraft.getInstance();
        Screen before = mc.screen;
        String[] w = line.trim().split("\\s+");
        try {
            if (line.startsWith("/")) {
                COMMANDS.execute(line.substring(1), text -> out.add("[chat] " + text.getString()));
            } else switch (w[0]) {
                case "bind" -> mc.keyMappings.stream().filter(k -> k.getName().equals(w[1])).findFirst()
                        .orElseThrow(() -> new IllegalArgumentException("no key mapping " + w[1]))
                        .setKey(Integer.parseInt(w[2]));
                case "press", "release" -> KeyMapping.set(Integer.parseInt(w[1]), w[0].equals("press"));
                case "tick" -> {
                    for (int i = w.length > 1 ? Integer.parseInt(w[1]) : 1; i > 0; i--) {
                        // Only queued tasks and end-of-tick listeners run; start-of-tick listeners
                        // are never fired here, unlike Fabric API, which fires them at the start
                        // of each game tick.
                        mc.runAllTasks();
                        ClientTickEvents.END_CLIENT_TICK.listeners().forEach(l -> l.onEndTick(mc));
                    }
                }
                case "frame" -> {
                    GuiGraphicsExtractor g = new GuiGraphicsExtractor(mc.guiWidth, mc.guiHeight);
                    // Only mod HUD elements and the open screen are drawn; the game's own HUD,
                    // such as the hotbar, is not.
                    HudElementRegistry.ELEMENTS.values().forEach(h -> h.extractRenderState(g, new DeltaTracker()));
                    if (mc.screen != null) mc.screen.extractRenderState(g, mouseX, mouseY, 0f);
                    g.draws.forEach(d -> out.add(d.toString()));
                }
                default -> {
                    if (!SCREEN_INPUT.contains(w[0])) throw new IllegalArgumentException("unknown line: " + line);
                    if (mc.screen == null) throw new IllegalStateException("no screen is open");
                    onScreen(mc.screen, w, line);
                }
            }
        } catch (RuntimeException e) {
            out.add("error: " + e.getMessage());
        }
        if (mc.screen != before) out.add(mc.screen == null ? "screen closed" : "screen opened: " + mc.screen.getClass().getSimpleName());
        return out;
    }

    /** Mouse and keyboard input to the open screen. */
    private static void onScreen(Screen s, String[] w, String line) {
        switch (w[0]) {
            case "click" -> {
                MouseButtonEvent e = mouse(w[1], w[2]);
                s.mouseClicked(e, false);
                s.mouseReleased(e);
            }
            case "drag" -> {
                MouseButtonEvent from = mouse(w[1], w[2]), to = mouse(w[3], w[4]);
                s.mouseClicked(from, false);
                s.mouseDragged(to, to.x() - from.x(), to.y() - from.y());
                s.mouseReleased(to);
            }
            case "scroll" -> {
                MouseButtonEvent at = mouse(w[1], w[2]);
                s.mouseScrolled(at.x(), at.y(), 0, Double.parseDouble(w[3]));
            }
            case "type" -> {
                String typed = line.stripLeading();
                typed.substring(Math.min(5, typed.length())).chars().forEach(c -> s.charTyped((char) c));
            }
            case "backspace" -> s.keyPressed(GLFW.GLFW_KEY_BACKSPACE);
            default -> s.keyPressed(GLFW.GLFW_KEY_ESCAPE);
        }
    }

    private static MouseButtonEvent mouse(String x, String y) {
        mouseX = Integer.parseInt(x);
        mouseY = Integer.parseInt(y);
        return new MouseButtonEvent(mouseX, mouseY, 0);
    }
}
