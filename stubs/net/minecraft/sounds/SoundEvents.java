// Stand-in for Minecraft 1.20.1's SoundEvents: the game's sounds that the mod plays, registered at bootstrap.
// UI_BUTTON_CLICK is a plain SoundEvent here, not a Holder.
package net.minecraft.sounds;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class SoundEvents {
    public static final SoundEvent f_12019_ = register("entity.item.pickup");
    public static final SoundEvent f_12490_ = register("ui.button.click");
    static { register("item.brush.brushing.generic"); }

    private static SoundEvent register(String path) {
        ResourceLocation id = new ResourceLocation("minecraft", path);
        return BuiltInRegistries.f_256894_.register(id, new SoundEvent(id));
    }
}
