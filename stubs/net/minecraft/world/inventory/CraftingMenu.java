// Stand-in for Minecraft 1.20.1's CraftingMenu (the crafting table): the result, the 3x3 grid, then the player's places.
package net.minecraft.world.inventory;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;

public class CraftingMenu extends AbstractContainerMenu {
    public CraftingMenu(int containerId, Inventory inventory) {
        super(containerId);
        addSlots(new ResultContainer(), 0, 1);
        addSlots(new SimpleContainer(9), 0, 9);
        addPlayerSlots(inventory);
    }
}
