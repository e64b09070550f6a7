// Stand-in for Forge 47's IItemHandler: numbered places for stacks that items can be inserted into.
package net.minecraftforge.items;

import net.minecraft.world.item.ItemStack;

public interface IItemHandler {
    int getSlots();
    ItemStack getStackInSlot(int slot);
    /** Inserts what fits and returns the rest; simulate changes nothing. */
    ItemStack insertItem(int slot, ItemStack stack, boolean simulate);
}
