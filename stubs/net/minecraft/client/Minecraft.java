// Stand-in for Minecraft 1.20.1's client with its integrated server, in one process: one player, one level, a GUI
// size, and for the host tick, click and render.
package net.minecraft.client;

import java.lang.invoke.MethodHandles;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.language.LanguageManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.network.NetworkRegistry;

public class Minecraft {
    private static Minecraft instance;

    public LocalPlayer f_91074_;
    public Level f_91073_;
    public Screen f_91080_;
    public final MultiPlayerGameMode f_91072_ = new MultiPlayerGameMode();
    public final Font font = new Font();
    private final LanguageManager languageManager = new LanguageManager();
    private final SoundManager soundManager = new SoundManager();
    public int width = 960, height = 540;
    /** Whether the last frame drew the HUD. */
    public boolean hudDrawn;
    private List<Runnable> packetsInFlight = new ArrayList<>();

    /** Starts the game: bootstraps the registries; the host then loads the mods. */
    public Minecraft() {
        try {
            MethodHandles.lookup().ensureInitialized(SoundEvents.class);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        instance = this;
    }

    public static Minecraft m_91087_() { return instance; }
    public LanguageManager m_91102_() { return languageManager; }
    public SoundManager m_91106_() { return soundManager; }

    /** Posts ScreenEvent.Opening and stops there if it was cancelled; else sets the screen and inits it; null closes it. */
    public void m_91152_(Screen screen) {
        if (screen != null && MinecraftForge.EVENT_BUS.post(new ScreenEvent.Opening(screen))) return;
        f_91080_ = screen;
        if (screen != null) screen.m_6575_(this, width, height);
    }

    /** Logs the player in, unless a channel refuses the peer's version of it (a channel the map leaves out is at ours). */
    public boolean logIn(LocalPlayer player, Map<ResourceLocation, String> peerVersions) {
        if (!NetworkRegistry.acceptsPeer(peerVersions)) return false;
        f_91074_ = player;
        f_91073_ = player.m_9236_();
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return true;
    }

    /** A packet sent now is handled at the next tick. */
    public void sendPacket(Runnable delivery) { packetsInFlight.add(delivery); }

    public void tick() {
        List<Runnable> arrived = packetsInFlight;
        packetsInFlight = new ArrayList<>();
        arrived.forEach(Runnable::run);
        if (f_91080_ instanceof AbstractContainerScreen<?> screen) screen.m_181908_();
    }

    public boolean click(double mouseX, double mouseY, int button) {
        return f_91080_ != null && f_91080_.m_6375_(mouseX, mouseY, button);
    }

    /** A frame: the HUD (a hotbar strip) unless RenderGuiOverlayEvent.Pre was cancelled, then the open screen. */
    public GuiGraphics render(int mouseX, int mouseY) {
        GuiGraphics g = new GuiGraphics(width, height);
        hudDrawn = !MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Pre());
        if (hudDrawn) {
            g.m_280509_(width / 2 - 91, height - 22, width / 2 + 91, height, 0x80000000);
            for (int i = 0; i < 9; i++) g.m_280480_(f_91074_.m_150109_().m_8020_(i), width / 2 - 88 + i * 20, height - 19);
        }
        if (f_91080_ != null) f_91080_.m_88315_(g, mouseX, mouseY, 0.0F);
        return g;
    }
}
