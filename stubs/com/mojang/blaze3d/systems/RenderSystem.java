// Stand-in for Minecraft 1.20.1's RenderSystem: GuiGraphics draws with java.awt, which always blends.
package com.mojang.blaze3d.systems;

public class RenderSystem {
    public static void enableBlend() {}
}
