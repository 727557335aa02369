// Stand-in for the game's texture made at run time from a NativeImage.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;

import java.util.function.Supplier;

/**
 * Only holds the image; nothing is uploaded to the GPU, as the game's texture is.
 */
public record DynamicTexture(Supplier<String> label, NativeImage image) {}
