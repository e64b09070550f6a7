// Stand-in for Minecraft 1.20.1's FriendlyByteBuf: wraps a netty ByteBuf, with the calls that packets make.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

public class FriendlyByteBuf {
    private final ByteBuf buf;

    public FriendlyByteBuf(ByteBuf buf) { this.buf = buf; }

    public FriendlyByteBuf writeByte(int value) { buf.writeByte(value); return this; }
    public short readUnsignedByte() { return buf.readUnsignedByte(); }
    public FriendlyByteBuf writeInt(int value) { buf.writeInt(value); return this; }
    public int readInt() { return buf.readInt(); }
    public FriendlyByteBuf writeBoolean(boolean value) { buf.writeBoolean(value); return this; }
    public boolean readBoolean() { return buf.readBoolean(); }
}
