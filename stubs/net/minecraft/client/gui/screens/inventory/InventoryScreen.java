// Stand-in for Minecraft 1.20.1's InventoryScreen: the game's screen over the player's inventory menu.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.phys.AABB;

public class InventoryScreen extends AbstractContainerScreen<InventoryMenu> {
    public InventoryScreen(Player player) { super(player.inventoryMenu, player.m_150109_(), Component.literal("Crafting")); }

    @Override
    protected void m_7286_(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        g.m_280509_(f_97735_, f_97736_, f_97735_ + f_97726_, f_97736_ + f_97727_, 0xFFC6C6C6);
    }

    /** The entity standing at (x, y), scale pixels a block; the stand-in draws its box, not a model. */
    public static void m_274545_(GuiGraphics g, int x, int y, int scale, float mouseX, float mouseY, LivingEntity entity) {
        AABB box = entity.m_20191_();
        int half = (int) ((box.maxX() - box.minX()) * scale / 2);
        g.m_280509_(x - half, y - (int) (entity.m_20206_() * scale), x + half, y, 0xFF4A6A9A);
    }
}
