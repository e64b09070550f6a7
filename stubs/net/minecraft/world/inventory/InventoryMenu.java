// Stand-in for Minecraft 1.20.1's InventoryMenu, in the game's slot order:
// 0 result, 1-4 craft grid, 5-8 armor (inventory 39 to 36), 9-35 main, 36-44 hotbar (0-8), 45 offhand (40).
package net.minecraft.world.inventory;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;

public class InventoryMenu extends AbstractContainerMenu {
    public InventoryMenu(Inventory inventory) {
        super(0);
        addSlots(new ResultContainer(), 0, 1);
        addSlots(new SimpleContainer(4), 0, 4);
        for (int i = 39; i >= 36; i--) addSlot(new Slot(inventory, i));
        addPlayerSlots(inventory);
        addSlots(inventory, 40, 41);
    }
}
