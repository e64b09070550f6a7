// Stand-in for Minecraft 1.20.1's ResultContainer: the one place of a crafting result.
package net.minecraft.world.inventory;

import net.minecraft.world.SimpleContainer;

public class ResultContainer extends SimpleContainer {
    public ResultContainer() { super(1); }
}
