// Stand-in for Minecraft 1.20.1's player Inventory: 0-8 hotbar, 9-35 main, 36-39 armor, 40 offhand.
package net.minecraft.world.entity.player;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;

public class Inventory extends SimpleContainer {
    public Inventory() { super(41); }

    /** Fills stacks of the same item with room in 0-35 first, then empty places, shrinking the stack; says whether anything moved. */
    public boolean m_36054_(ItemStack stack) {
        int before = stack.m_41613_();
        for (int pass = 0; pass < 2; pass++) {
            for (int i = 0; i < 36 && !stack.m_41619_(); i++) {
                ItemStack in = m_8020_(i);
                if (pass == 0 ? in.m_41619_() || !ItemStack.m_150942_(in, stack) : !in.m_41619_()) continue;
                if (pass == 1) {
                    in = stack.m_41777_();
                    in.m_41764_(0);
                    m_6836_(i, in);
                }
                int n = Math.min(stack.m_41613_(), stack.m_41741_() - in.m_41613_());
                if (n <= 0) continue;
                in.m_41769_(n);
                stack.m_41774_(n);
            }
        }
        return stack.m_41613_() < before;
    }
}
