// Stand-in for Minecraft 1.20.1's BlockHitResult: a ray that met a block, or nothing.
package net.minecraft.world.phys;

public class BlockHitResult extends HitResult {
    public BlockHitResult(Type type) { super(type); }
}
