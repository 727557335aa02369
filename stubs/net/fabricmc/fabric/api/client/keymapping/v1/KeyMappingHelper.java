// Stand-in for Fabric API's key mapping registration: adds the mapping to the game's list.
package net.fabricmc.fabric.api.client.keymapping.v1;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;

public final class KeyMappingHelper {
    private KeyMappingHelper() {}

    public static KeyMapping registerKeyMapping(KeyMapping mapping) {
        // Added without Fabric's check against two mappings with the same name.
        Minecraft.getInstance().keyMappings.add(mapping);
        return mapping;
    }
}
