// Stand-in for Minecraft 1.20.1's LocalPlayer: in this one-process game the client's player is the server's player.
package net.minecraft.client.player;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

public class LocalPlayer extends ServerPlayer {
    public LocalPlayer(Level level) { super(level); }
}
