// Stand-in for Minecraft 1.20.1's Player: an inventory of 41, its inventory menu, the open menu, creative or not.
package net.minecraft.world.entity.player;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final Inventory inventory = new Inventory();
    public final InventoryMenu inventoryMenu = new InventoryMenu(inventory);
    public AbstractContainerMenu f_36096_ = inventoryMenu;
    public boolean creative;

    protected Player(Level level) { super(level, 0.6F, 1.8F, 1.62F); }

    public boolean m_7500_() { return creative; }
    public Inventory m_150109_() { return inventory; }

    /** drop: the stack falls from just under the eyes into the level; the flag (thrower's name) is not kept here. */
    public ItemEntity m_36176_(ItemStack stack, boolean includeThrowerName) {
        ItemEntity item = new ItemEntity(m_9236_(), m_20185_(), m_20299_(1.0F).y() - 0.3, m_20189_(), stack);
        m_9236_().addFreshEntity(item);
        return item;
    }
}
