// Stand-in for Minecraft 1.20.1's LivingEntity: an entity that lives.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    protected LivingEntity(Level level, float width, float height, float eyeHeight) { super(level, width, height, eyeHeight); }
}
