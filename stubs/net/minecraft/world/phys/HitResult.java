// Stand-in for Minecraft 1.20.1's HitResult: what a ray met.
package net.minecraft.world.phys;

public abstract class HitResult {
    public enum Type { MISS, BLOCK, ENTITY }

    private final Type type;

    protected HitResult(Type type) { this.type = type; }

    public Type m_6662_() { return type; }
}
