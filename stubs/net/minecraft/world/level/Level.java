// Stand-in for Minecraft 1.20.1's Level (one for client and server): entities, solid blocks that the host places,
// game rules and the sounds played.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class Level {
    private final Map<Integer, Entity> entities = new LinkedHashMap<>();
    private final Set<List<Integer>> solidBlocks = new HashSet<>();
    private final GameRules gameRules = new GameRules();
    public final List<SoundEvent> sounds = new ArrayList<>();

    public void addFreshEntity(Entity entity) { entities.put(entity.m_19879_(), entity); }
    public void remove(Entity entity) { entities.remove(entity.m_19879_()); }
    public void setBlock(int x, int y, int z) { solidBlocks.add(List.of(x, y, z)); }

    public Entity m_6815_(int id) { return entities.get(id); }
    public GameRules m_46469_() { return gameRules; }

    /**
     * Only records the sound; the skipped player, position, source, volume and pitch are ignored.
     */
    public void m_6263_(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        sounds.add(sound);
    }

    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) {
        List<T> found = new ArrayList<>();
        for (Entity entity : entities.values()) {
            if (type.isInstance(entity) && entity.m_20191_().intersects(box)) found.add(type.cast(entity));
        }
        return found;
    }

    /** Walks the segment in steps of 1/64 block: BLOCK at the first solid block, else MISS. */
    public BlockHitResult m_45547_(ClipContext context) {
        Vec3 a = context.from, b = context.to;
        double dx = b.x() - a.x(), dy = b.y() - a.y(), dz = b.z() - a.z();
        // Blocks are whole cubes sampled every 1/64 block rather than walked exactly with shapes
        // as in Minecraft, so a grazed corner can be missed.
        int steps = Math.max(1, (int) Math.ceil(Math.sqrt(dx * dx + dy * dy + dz * dz) * 64));
        for (int i = 0; i <= steps; i++) {
            double t = (double) i / steps;
            List<Integer> block = List.of((int) Math.floor(a.x() + dx * t), (int) Math.floor(a.y() + dy * t), (int) Math.floor(a.z() + dz * t));
            if (solidBlocks.contains(block)) return new BlockHitResult(HitResult.Type.BLOCK);
        }
        return new BlockHitResult(HitResult.Type.MISS);
    }
}
