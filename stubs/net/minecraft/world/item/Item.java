// Stand-in for Minecraft 1.20.1's Item: a kind of item, with its stack limit.
package net.minecraft.world.item;

public class Item {
    private final int maxStackSize;

    public Item() { this(64); }
    public Item(int maxStackSize) { this.maxStackSize = maxStackSize; }

    public int getMaxStackSize(ItemStack stack) { return maxStackSize; }
}
