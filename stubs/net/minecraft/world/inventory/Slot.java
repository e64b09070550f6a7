// Stand-in for Minecraft 1.20.1's Slot: one place of a container, shown in a menu.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Slot {
    public final Container f_40218_;
    private final int slot;
    public int f_40219_;
    public final int f_40220_, f_40221_;

    /** Placed at (0, 0); the screens that show it place it. */
    public Slot(Container container, int slot) {
        this.f_40218_ = container;
        this.slot = slot;
        this.f_40220_ = 0;
        this.f_40221_ = 0;
    }

    public ItemStack m_7993_() { return f_40218_.m_8020_(slot); }
    public boolean m_6657_() { return !m_7993_().m_41619_(); }
    public void set(ItemStack stack) { f_40218_.m_6836_(slot, stack); }
    public int m_5866_(ItemStack stack) { return Math.min(64, stack.m_41741_()); }
}
