// Stand-in for the Curios API (another mod, which naut reaches by reflection): each entity's curio slot types in
// order, each with its stacks. The host gives an entity its slot types and sizes.
package top.theillusivec4.curios.api;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.items.IItemHandlerModifiable;
import net.minecraftforge.items.ItemStackHandler;

public class CuriosApi {
    private static final Map<LivingEntity, Handler> HANDLERS = new WeakHashMap<>();

    /** Gives the entity these slot types with their sizes, in the map's order. */
    public static void setSlots(LivingEntity entity, Map<String, Integer> sizes) {
        Map<String, StacksHandler> curios = new LinkedHashMap<>();
        sizes.forEach((type, size) -> curios.put(type, new StacksHandler(new ItemStackHandler(size))));
        HANDLERS.put(entity, new Handler(curios));
    }

    public static Helper getCuriosHelper() { return new Helper(); }

    public static class Helper {
        public LazyOptional<Handler> getCuriosHandler(LivingEntity entity) { return LazyOptional.ofNullable(HANDLERS.get(entity)); }
    }

    public record Handler(Map<String, StacksHandler> curios) {
        public Map<String, StacksHandler> getCurios() { return curios; }
    }

    public record StacksHandler(IItemHandlerModifiable stacks) {
        public IItemHandlerModifiable getStacks() { return stacks; }
    }
}
