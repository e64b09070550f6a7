// Stand-in for Minecraft 1.20.1's Entity: an id from a counter, a place in its level, a box and an eye height.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private static int nextId;

    private final int id = ++nextId;
    private final Level level;
    private final float width, height, eyeHeight;
    private double x, y, z;

    protected Entity(Level level, float width, float height, float eyeHeight) {
        this.level = level;
        this.width = width;
        this.height = height;
        this.eyeHeight = eyeHeight;
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Level m_9236_() { return level; }
    public int m_19879_() { return id; }
    public double m_20185_() { return x; }
    public double m_20186_() { return y; }
    public double m_20189_() { return z; }
    public Vec3 m_20182_() { return new Vec3(x, y, z); }
    public AABB m_20191_() { return new AABB(x - width / 2, y, z - width / 2, x + width / 2, y + height, z + width / 2); }
    public float m_20206_() { return height; }
    /**
     * Ignores partialTick, where the game's Entity interpolates the eye position between the last
     * and current tick.
     */
    public Vec3 m_20299_(float partialTick) { return new Vec3(x, y + eyeHeight, z); }
    public void m_146870_() { level.remove(this); }

    public double m_20280_(Entity other) {
        double dx = x - other.x, dy = y - other.y, dz = z - other.z;
        return dx * dx + dy * dy + dz * dz;
    }
}
