// Stand-in for the renderer's pipeline handle; the renderer itself is not rebuilt.
package com.mojang.blaze3d.pipeline;

public record RenderPipeline(String name) {}
