// Stand-in for Forge 47's NetworkEvent: the Context a packet handler gets.
package net.minecraftforge.network;

import net.minecraft.server.level.ServerPlayer;

public class NetworkEvent {
    public static class Context {
        private final ServerPlayer sender;

        public Context(ServerPlayer sender) { this.sender = sender; }

        /** The player for a packet to the server, null for one to the client. */
        public ServerPlayer getSender() { return sender; }

        /** Packets are handled as the game ticks, on its thread, so the work runs now. */
        public void enqueueWork(Runnable work) { work.run(); }

        public void setPacketHandled(boolean handled) {}
    }
}
