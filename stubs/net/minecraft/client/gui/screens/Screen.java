// Stand-in for Minecraft 1.20.1's Screen: a title, a size, and init, render, click and close.
package net.minecraft.client.gui.screens;

import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public abstract class Screen {
    protected Minecraft f_96541_;
    protected Font f_96547_;
    public int f_96543_, f_96544_;
    private final Component title;

    protected Screen(Component title) { this.title = title; }

    public Component m_96636_() { return title; }

    public final void m_6575_(Minecraft minecraft, int width, int height) {
        f_96541_ = minecraft;
        f_96547_ = minecraft.font;
        f_96543_ = width;
        f_96544_ = height;
        m_7856_();
    }

    protected void m_7856_() {}

    /**
     * Draws nothing, unlike the game's Screen, which draws its renderable widgets.
     */
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {}

    /**
     * Always false, where the game's Screen passes the click to its child widgets.
     */
    public boolean m_6375_(double mouseX, double mouseY, int button) { return false; }

    public void m_7379_() { f_96541_.m_91152_(null); }

    /** One line: the item's name made from its id, "minecraft:ender_pearl" reading "Ender Pearl". */
    public static List<Component> m_280152_(Minecraft minecraft, ItemStack stack) {
        StringBuilder name = new StringBuilder();
        for (String word : BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_()).path().split("_")) {
            name.append(name.length() > 0 ? " " : "").append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        return List.of(Component.literal(name.toString()));
    }
}
