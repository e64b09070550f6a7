// Stand-in for Minecraft 1.20.1's MultiPlayerGameMode: a container click acts on the player's open menu
// (the server's too, in this one-process game).
package net.minecraft.client.multiplayer;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ClickType;

public class MultiPlayerGameMode {
    public void m_171799_(int containerId, int slotId, int button, ClickType type, Player player) {
        if (player.f_36096_.f_38840_ == containerId) player.f_36096_.clicked(slotId, button, type, player);
    }
}
