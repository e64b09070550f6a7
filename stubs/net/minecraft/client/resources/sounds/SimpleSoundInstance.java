// Stand-in for Minecraft 1.20.1's SimpleSoundInstance: a sound at a pitch.
package net.minecraft.client.resources.sounds;

import net.minecraft.sounds.SoundEvent;

public record SimpleSoundInstance(SoundEvent sound, float pitch) implements SoundInstance {
    public static SimpleSoundInstance m_263171_(SoundEvent sound, float pitch) { return new SimpleSoundInstance(sound, pitch); }
}
