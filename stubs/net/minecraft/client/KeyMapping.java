// Stand-in for the game's key mapping: down only while its bound key is held.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.resources.Identifier;

import org.lwjgl.glfw.GLFW;

public class KeyMapping {
    public record Category(Identifier id) {
        public static Category register(Identifier id) { return new Category(id); }
    }

    private final String name;
    private final Category category;
    private int key;
    private boolean down;

    /**
     * The type is ignored; the game keeps an InputConstants.Key built from type and code.
     */
    public KeyMapping(String name, InputConstants.Type type, int key, Category category) {
        this.name = name;
        this.key = key;
        this.category = category;
    }

    public String getName() { return name; }

    public Category getCategory() { return category; }

    public int getKey() { return key; }

    /** Rebinds the mapping, as the Controls screen does. */
    public void setKey(int key) {
        this.key = key;
        down = false;
    }

    public boolean isDown() { return down; }

    /** The keyboard reports a key pressed or released. */
    public static void set(int key, boolean pressed) {
        if (key == GLFW.GLFW_KEY_UNKNOWN) return;
        for (KeyMapping m : Minecraft.getInstance().keyMappings) if (m.key == key) m.down = pressed;
    }
}
