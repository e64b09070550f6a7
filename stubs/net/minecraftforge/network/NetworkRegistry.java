// Stand-in for Forge 47's NetworkRegistry: the channels, each with its version and the tests that accept a peer's.
package net.minecraftforge.network;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.simple.SimpleChannel;

public class NetworkRegistry {
    private static final List<SimpleChannel> CHANNELS = new ArrayList<>();

    public static SimpleChannel newSimpleChannel(ResourceLocation name, Supplier<String> version,
                                                 Predicate<String> clientAcceptedVersions, Predicate<String> serverAcceptedVersions) {
        SimpleChannel channel = new SimpleChannel(name, version, clientAcceptedVersions, serverAcceptedVersions);
        CHANNELS.add(channel);
        return channel;
    }

    /** Whether both sides of every channel accept the peer's version of it; a channel the map leaves out is at ours. */
    public static boolean acceptsPeer(Map<ResourceLocation, String> peerVersions) {
        for (SimpleChannel channel : CHANNELS) {
            String version = peerVersions.getOrDefault(channel.name, channel.version.get());
            if (!channel.clientAcceptedVersions.test(version) || !channel.serverAcceptedVersions.test(version)) return false;
        }
        return true;
    }
}
