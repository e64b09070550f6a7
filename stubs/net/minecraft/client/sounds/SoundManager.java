// Stand-in for Minecraft 1.20.1's SoundManager: keeps the sounds played, as there is no speaker.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.resources.sounds.SoundInstance;

public class SoundManager {
    public final List<SoundInstance> played = new ArrayList<>();

    public void m_120367_(SoundInstance sound) { played.add(sound); }
}
