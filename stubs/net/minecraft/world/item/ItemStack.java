// Stand-in for Minecraft 1.20.1's ItemStack: an item and a count (these stacks carry no tags).
package net.minecraft.world.item;

/**
 * Item and count only; an empty stack's item is null here, where Minecraft returns air.
 */
public final class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack(null, 0);

    private final Item item;
    private int count;

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public boolean m_41619_() { return item == null || count <= 0; }
    public ItemStack m_41777_() { return m_41619_() ? f_41583_ : new ItemStack(item, count); }
    public Item m_41720_() { return m_41619_() ? null : item; }
    public int m_41613_() { return count; }
    public void m_41764_(int count) { this.count = count; }
    public void m_41769_(int n) { count += n; }
    public void m_41774_(int n) { count -= n; }
    public int m_41741_() { return item == null ? 64 : item.getMaxStackSize(this); }

    public static boolean m_150942_(ItemStack a, ItemStack b) { return a.m_41720_() == b.m_41720_(); }
}
