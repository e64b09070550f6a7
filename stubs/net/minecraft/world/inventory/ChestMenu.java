// Stand-in for Minecraft 1.20.1's ChestMenu, here over any container: its places, then the player's.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;

public class ChestMenu extends AbstractContainerMenu {
    public ChestMenu(int containerId, Inventory inventory, Container container) {
        super(containerId);
        addSlots(container, 0, container.getContainerSize());
        addPlayerSlots(inventory);
    }
}
