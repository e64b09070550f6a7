// Stand-in for Forge 47's SimpleChannel: messages by index; a message sent is encoded with its index into bytes and
// decoded and handled on the other side when the game next ticks.
package net.minecraftforge.network.simple;

import io.netty.buffer.Unpooled;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    private record Message<M>(Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                              BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {}

    public final ResourceLocation name;
    public final Supplier<String> version;
    public final Predicate<String> clientAcceptedVersions, serverAcceptedVersions;
    private final Map<Integer, Message<?>> messages = new HashMap<>();
    /** Each message sent, in order, for the host to read. */
    public final List<Object> sent = new ArrayList<>();

    public SimpleChannel(ResourceLocation name, Supplier<String> version, Predicate<String> clientAcceptedVersions, Predicate<String> serverAcceptedVersions) {
        this.name = name;
        this.version = version;
        this.clientAcceptedVersions = clientAcceptedVersions;
        this.serverAcceptedVersions = serverAcceptedVersions;
    }

    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                                    BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        messages.put(index, new Message<>(type, encoder, decoder, handler));
    }

    /** The type registered at that index, or null. */
    public Class<?> messageType(int index) {
        Message<?> message = messages.get(index);
        return message == null ? null : message.type;
    }

    public void sendToServer(Object message) { transmit(message, Minecraft.m_91087_().f_91074_); }

    /**
     * The target is ignored, so the message is delivered whoever it names, where Forge sends only
     * to the targeted player.
     */
    public void send(PacketDistributor.PacketTarget target, Object message) { transmit(message, null); }

    @SuppressWarnings("unchecked")
    private void transmit(Object message, ServerPlayer sender) {
        int index = messages.entrySet().stream().filter(e -> e.getValue().type == message.getClass()).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("Unregistered message " + message.getClass())).getKey();
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer()).writeByte(index);
        ((Message<Object>) messages.get(index)).encoder.accept(message, buf);
        sent.add(message);
        // Unlike Forge, whose handlers start on the network thread, delivery here waits for the
        // next game tick.
        Minecraft.m_91087_().sendPacket(() -> receive(buf, sender));
    }

    @SuppressWarnings("unchecked")
    private void receive(FriendlyByteBuf buf, ServerPlayer sender) {
        Message<Object> message = (Message<Object>) messages.get((int) buf.readUnsignedByte());
        NetworkEvent.Context context = new NetworkEvent.Context(sender);
        message.handler.accept(message.decoder.apply(buf), () -> context);
    }
}
