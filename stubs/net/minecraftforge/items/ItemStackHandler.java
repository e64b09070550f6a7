// Stand-in for Forge 47's ItemStackHandler: an item handler over an array of stacks, each place holding up to 64.
package net.minecraftforge.items;

import java.util.Arrays;
import net.minecraft.world.item.ItemStack;

/**
 * Unlike Forge's version, changes call no onContentsChanged hook and a bad slot index throws an
 * array error.
 */
public class ItemStackHandler implements IItemHandlerModifiable {
    private final ItemStack[] stacks;

    public ItemStackHandler(int size) {
        stacks = new ItemStack[size];
        Arrays.fill(stacks, ItemStack.f_41583_);
    }

    public int getSlots() { return stacks.length; }
    public ItemStack getStackInSlot(int slot) { return stacks[slot]; }
    public void setStackInSlot(int slot, ItemStack stack) { stacks[slot] = stack; }

    public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
        ItemStack in = stacks[slot];
        if (stack.m_41619_() || !in.m_41619_() && !ItemStack.m_150942_(in, stack)) return stack;
        int n = Math.min(stack.m_41613_(), Math.min(64, stack.m_41741_()) - in.m_41613_());
        if (n <= 0) return stack;
        if (!simulate) {
            stacks[slot] = stack.m_41777_();
            stacks[slot].m_41764_(in.m_41613_() + n);
        }
        ItemStack rest = stack.m_41777_();
        rest.m_41774_(n);
        return rest.m_41619_() ? ItemStack.f_41583_ : rest;
    }
}
