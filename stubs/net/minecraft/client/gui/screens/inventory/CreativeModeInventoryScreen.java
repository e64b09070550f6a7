// Stand-in for Minecraft 1.20.1's CreativeModeInventoryScreen: the creative inventory, another container screen.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.InventoryMenu;

public class CreativeModeInventoryScreen extends AbstractContainerScreen<InventoryMenu> {
    /**
     * Built over inventoryMenu; the game's creative screen opens its own item picker menu.
     */
    public CreativeModeInventoryScreen(Player player) { super(player.inventoryMenu, player.m_150109_(), Component.literal("Creative")); }

    @Override
    protected void m_7286_(GuiGraphics g, float partialTick, int mouseX, int mouseY) {}
}
