// Stand-in for Minecraft 1.20.1's AbstractContainerMenu: slots, an id, the carried stack and the PICKUP click.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public final List<Slot> f_38839_ = new ArrayList<>();
    public final int f_38840_;
    private ItemStack carried = ItemStack.f_41583_;

    protected AbstractContainerMenu(int containerId) { this.f_38840_ = containerId; }

    protected void addSlot(Slot slot) {
        slot.f_40219_ = f_38839_.size();
        f_38839_.add(slot);
    }

    protected void addSlots(Container container, int from, int to) {
        for (int i = from; i < to; i++) addSlot(new Slot(container, i));
    }

    /** The player's 27 main places, then the hotbar, as every menu ends. */
    protected void addPlayerSlots(Inventory inventory) {
        addSlots(inventory, 9, 36);
        addSlots(inventory, 0, 9);
    }

    public ItemStack m_142621_() { return carried; }
    public void m_142503_(ItemStack stack) { carried = stack; }

    /** Sends what changed to the client; in this one-process game both sides already share the stacks. */
    public void m_38946_() {}

    /** A PICKUP click: slot -999 throws the carried stack (button 1: one item); on a slot it takes, places, adds or swaps. */
    public void clicked(int slotId, int button, ClickType type, Player player) {
        if (slotId == -999) {
            if (carried.m_41619_()) return;
            ItemStack thrown = carried.m_41777_();
            thrown.m_41764_(button == 1 ? 1 : carried.m_41613_());
            carried.m_41774_(thrown.m_41613_());
            player.m_36176_(thrown, true);
            return;
        }
        Slot slot = f_38839_.get(slotId);
        ItemStack in = slot.m_7993_();
        if (carried.m_41619_()) {
            if (in.m_41619_()) return;
            carried = in.m_41777_();
            carried.m_41764_(button == 1 ? (in.m_41613_() + 1) / 2 : in.m_41613_());
            in.m_41774_(carried.m_41613_());
            if (in.m_41619_()) slot.set(ItemStack.f_41583_);
        } else if (in.m_41619_() || ItemStack.m_150942_(in, carried)) {
            int n = Math.min(button == 1 ? 1 : carried.m_41613_(), slot.m_5866_(carried) - in.m_41613_());
            if (n <= 0) return;
            if (in.m_41619_()) {
                in = carried.m_41777_();
                in.m_41764_(0);
                slot.set(in);
            }
            in.m_41769_(n);
            carried.m_41774_(n);
        } else {
            slot.set(carried);
            carried = in;
        }
    }
}
