/*
 * Replaces the client's container screens with a full-window layout and backs its extra actions
 * with server packets. When a container screen opens and the player's m_7500_ is false, it is
 * swapped for MyCustomScreen on the same menu. That screen moves every slot through reflection
 * into panels sized from the window height, lists nearby dropped items, shows up to six Curios
 * slots and draws the carried item itself. Clicks on ground items, Curios slots and the sort
 * button go over CHANNEL as PickupPacket, CurioActionPacket and SortPacket, and the server applies
 * them on its own thread. Three game rules gate the nearby panel and both crafting areas. The
 * server reports them in RuleSyncPacket on login and on request, and the client keeps them in
 * static flags that layout reads each frame.
 */
package naut;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.math.Axis;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.inventory.ResultContainer;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.items.IItemHandlerModifiable;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

@Mod("naut")
@Mod.EventBusSubscriber(modid = "naut", bus = Mod.EventBusSubscriber.Bus.MOD)
public class Inventory {

    /**
     * Both sides must report exactly this string for the channel to accept the connection, so any
     * change to the packet set should come with a new value here.
     */
    private static final String PROTOCOL_VERSION = "1";
    /**
     * Carries every packet in this file; the two predicates accept a peer only when its reported
     * version equals PROTOCOL_VERSION.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("naut", "inventory_channel"),
            () -> PROTOCOL_VERSION,
            clientVersion -> PROTOCOL_VERSION.equals(clientVersion),
            serverVersion -> PROTOCOL_VERSION.equals(serverVersion)
    );

    /**
     * Each rule is built from m_46250_(true) in the PLAYER category, and its string is the rule's
     * name; the server reads these keys in RequestRuleSyncPacket and ServerEvents.
     */
    public static final GameRules.Key<GameRules.BooleanValue> RULE_NEARBY = GameRules.m_46189_("nautEnableNearby", GameRules.Category.PLAYER, GameRules.BooleanValue.m_46250_(true));
    public static final GameRules.Key<GameRules.BooleanValue> RULE_CRAFTING_2X2 = GameRules.m_46189_("nautEnableCrafting2x2", GameRules.Category.PLAYER, GameRules.BooleanValue.m_46250_(true));
    public static final GameRules.Key<GameRules.BooleanValue> RULE_CRAFT_TABLE = GameRules.m_46189_("nautEnableCraftingTable", GameRules.Category.PLAYER, GameRules.BooleanValue.m_46250_(true));

    /**
     * Client copies of the three rules, written only by RuleSyncPacket.handle and read by
     * MyCustomScreen on every frame and click; they start as true, so before any sync every panel
     * is shown.
     */
    public static boolean clientNearbyRule = true;
    public static boolean clientCraft2x2Rule = true;
    public static boolean clientCraftTableRule = true;

    @SubscribeEvent
    public static void init(FMLCommonSetupEvent event) {
        // Discriminators are handed out 0 to 4 in call order and identify the packet type on the
        // wire, so client and server must run these registrations in the same order; new packets
        // belong at the end.
        int disc = 0;
        CHANNEL.registerMessage(disc++, PickupPacket.class, PickupPacket::encode, PickupPacket::decode, PickupPacket::handle);
        CHANNEL.registerMessage(disc++, CurioActionPacket.class, CurioActionPacket::encode, CurioActionPacket::decode, CurioActionPacket::handle);
        CHANNEL.registerMessage(disc++, SortPacket.class, SortPacket::encode, SortPacket::decode, SortPacket::handle);
        CHANNEL.registerMessage(disc++, RuleSyncPacket.class, RuleSyncPacket::encode, RuleSyncPacket::decode, RuleSyncPacket::handle);
        CHANNEL.registerMessage(disc++, RequestRuleSyncPacket.class, RequestRuleSyncPacket::encode, RequestRuleSyncPacket::decode, RequestRuleSyncPacket::handle);
    }

    /**
     * Collects the Curios stack handlers for a player through reflection, so this mod has no
     * compile-time link to Curios: CuriosApi helper, then getCuriosHandler for the player, then
     * the handler's getCurios map, then getStacks on each entry. The list order follows the map's
     * value iteration, and every global slot index used below depends on that order.
     */
    public static List<Object> getAllCurioHandlers(Player player) {
        List<Object> handlers = new ArrayList<>();
        // Without Curios or a player there is nothing to look up, so callers get an empty list and
        // every index helper treats it as zero slots.
        if (!ModList.get().isLoaded("curios") || player == null) return handlers;
        try {
            Class<?> apiClass = Class.forName("top.theillusivec4.curios.api.CuriosApi");
            Object helper = apiClass.getMethod("getCuriosHelper").invoke(null);
            Method getCuriosHandler = helper.getClass().getMethod("getCuriosHandler", LivingEntity.class);
            Object lazyOptional = getCuriosHandler.invoke(helper, player);
            // The argument is passed as new Object[]{null} because a bare null in the varargs
            // position would be taken as a null argument array rather than one null argument.
            Object handler = lazyOptional.getClass().getMethod("orElse", Object.class).invoke(lazyOptional, new Object[]{null});
            if (handler != null) {
                Map<?, ?> curiosMap = (Map<?, ?>) handler.getClass().getMethod("getCurios").invoke(handler);
                for (Object stacksHandler : curiosMap.values()) {
                    Object dynamicStackHandler = stacksHandler.getClass().getMethod("getStacks").invoke(stacksHandler);
                    // Only handlers implementing IItemHandlerModifiable are kept, because the
                    // index helpers cast every entry to that interface.
                    if (dynamicStackHandler instanceof IItemHandlerModifiable) {
                        handlers.add(dynamicStackHandler);
                    }
                }
            }
        } catch (Throwable t) {
            // Any failure along the reflective chain is printed and the handlers gathered before
            // it are still returned, so a partial list is possible.
            t.printStackTrace();
        }
        return handlers;
    }

    /**
     * Sums getSlots over all handlers; an empty list gives 0, which makes every global index out
     * of range for CurioActionPacket.
     */
    public static int getTotalCurioSlots(List<Object> handlers) {
        int total = 0;
        for (Object h : handlers) total += ((IItemHandlerModifiable) h).getSlots();
        return total;
    }

    /**
     * Maps a global index onto one handler by subtracting each handler's size in turn. With
     * handlers of 2 and 3 slots, index 3 skips the first (3 >= 2), becomes 1, and reads slot 1 of
     * the second.
     */
    public static ItemStack getCurioStack(List<Object> handlers, int globalIndex) {
        int currentIdx = globalIndex;
        for (Object h : handlers) {
            IItemHandlerModifiable handler = (IItemHandlerModifiable) h;
            if (currentIdx < handler.getSlots()) return handler.getStackInSlot(currentIdx);
            currentIdx -= handler.getSlots();
        }
        // An index past the total of all handlers falls through every handler and yields
        // ItemStack.f_41583_.
        return ItemStack.f_41583_;
    }

    /**
     * Same index walk as getCurioStack; an index past the total changes nothing.
     */
    public static void setCurioStack(List<Object> handlers, int globalIndex, ItemStack stack) {
        int currentIdx = globalIndex;
        for (Object h : handlers) {
            IItemHandlerModifiable handler = (IItemHandlerModifiable) h;
            if (currentIdx < handler.getSlots()) {
                handler.setStackInSlot(currentIdx, stack);
                return;
            }
            currentIdx -= handler.getSlots();
        }
    }

    /**
     * Same index walk, but the stack is offered through insertItem with simulate set to false, so
     * the handler is changed and only the part it refused comes back.
     */
    public static ItemStack insertCurioStack(List<Object> handlers, int globalIndex, ItemStack stack) {
        int currentIdx = globalIndex;
        for (Object h : handlers) {
            IItemHandlerModifiable handler = (IItemHandlerModifiable) h;
            if (currentIdx < handler.getSlots()) {
                // The value returned here is what the slot did not accept; callers put it back on
                // the cursor.
                return handler.insertItem(currentIdx, stack, false);
            }
            currentIdx -= handler.getSlots();
        }
        // Out of range, the whole stack is handed back untouched, so the caller keeps everything.
        return stack;
    }

    /**
     * Client-only listeners on the Forge bus that swap container screens and hide overlays while
     * the custom screen is open.
     */
    @Mod.EventBusSubscriber(modid = "naut", value = Dist.CLIENT)
    private static class InventoryForgeBusEvents {
        @SubscribeEvent
        public static void onScreenOpen(ScreenEvent.Opening event) {
            Minecraft mc = Minecraft.m_91087_();
            // With no player, or when its m_7500_ is true, the screen opens unchanged; creative
            // inventory screens are also left alone.
            if (mc.f_91074_ == null || mc.f_91074_.m_7500_()) return;
            if (event.getScreen() instanceof CreativeModeInventoryScreen) return;

            if (event.getScreen() instanceof AbstractContainerScreen<?> acs) {
                // Without this check, a MyCustomScreen being opened would itself be cancelled and
                // replaced again.
                if (!(event.getScreen() instanceof MyCustomScreen)) {
                    event.setCanceled(true);
                    // The new screen is given the menu and title that acs returns from m_6262_ and
                    // m_96636_, so it drives the same menu object the cancelled screen was built
                    // for.
                    mc.m_91152_(new MyCustomScreen(acs.m_6262_(), mc.f_91074_, acs.m_96636_()));
                }
            }
        }

        /**
         * Cancels every Pre overlay event while MyCustomScreen is the current screen, so overlays
         * are not drawn over the full-window layout.
         */
        @SubscribeEvent
        public static void onRenderGuiOverlay(RenderGuiOverlayEvent.Pre event) {
            if (Minecraft.m_91087_().f_91080_ instanceof MyCustomScreen) {
                event.setCanceled(true);
            }
        }
    }

    /**
     * Client-to-server request to pick up one dropped item, identified only by its entity id; the
     * server looks the entity up again and checks it.
     */
    public static class PickupPacket {
        private final int entityId;

        public PickupPacket(int entityId) { this.entityId = entityId; }
        public static void encode(PickupPacket msg, FriendlyByteBuf buf) { buf.writeInt(msg.entityId); }
        public static PickupPacket decode(FriendlyByteBuf buf) { return new PickupPacket(buf.readInt()); }
        /**
         * enqueueWork defers the body to the main thread, and setPacketHandled marks the packet
         * done right after scheduling, before the queued work has run.
         */
        public static void handle(PickupPacket msg, Supplier<NetworkEvent.Context> ctx) {
            ctx.get().enqueueWork(() -> {
                ServerPlayer player = ctx.get().getSender();
                // getSender is null unless the packet reached the server from a client, so the
                // body does nothing elsewhere; players whose m_7500_ is true are ignored too.
                if (player != null && !player.m_7500_()) {
                    Entity entity = player.m_9236_().m_6815_(msg.entityId);
                    if (entity instanceof ItemEntity itemEntity) {
                        // The id is only honoured for an ItemEntity whose m_20280_ value from the
                        // player is below 36.0, so a client cannot name arbitrary far entities.
                        if (player.m_20280_(itemEntity) < 36.0D) {
                            ItemStack stack = itemEntity.m_32055_();
                            // The sound plays only when m_36054_ returns true for the entity's own
                            // stack object.
                            if (player.m_150109_().m_36054_(stack)) {
                                player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                                        SoundEvents.f_12019_, SoundSource.PLAYERS, 0.2F, 1.0F);
                                // That same stack is checked after the call, and the entity is
                                // only removed when m_41619_ holds for it; otherwise it stays in
                                // the world with whatever the stack now contains.
                                if (stack.m_41619_()) itemEntity.m_146870_();
                            }
                        }
                    }
                }
            });
            ctx.get().setPacketHandled(true);
        }
    }

    /**
     * Client-to-server click on a Curios slot, addressed by the global index used by
     * getCurioStack; the server rebuilds the handler list for the sender, so the index is only
     * meaningful if both sides iterate the Curios map in the same order.
     */
    public static class CurioActionPacket {
        private final int slotId;

        public CurioActionPacket(int slotId) { this.slotId = slotId; }
        public static void encode(CurioActionPacket msg, FriendlyByteBuf buf) { buf.writeInt(msg.slotId); }
        public static CurioActionPacket decode(FriendlyByteBuf buf) { return new CurioActionPacket(buf.readInt()); }
        /**
         * All three cases below move stacks between the menu's carried stack (m_142621_, replaced
         * through m_142503_) and one Curios slot.
         */
        public static void handle(CurioActionPacket msg, Supplier<NetworkEvent.Context> ctx) {
            ctx.get().enqueueWork(() -> {
                ServerPlayer player = ctx.get().getSender();
                if (player != null && !player.m_7500_() && ModList.get().isLoaded("curios")) {
                    List<Object> handlers = Inventory.getAllCurioHandlers(player);
                    int totalSlots = Inventory.getTotalCurioSlots(handlers);
                    // Rejects negative and too-large indices before any handler is touched; the
                    // return leaves only the queued lambda.
                    if (msg.slotId < 0 || msg.slotId >= totalSlots) return;
                    ItemStack carried = player.f_36096_.m_142621_();
                    ItemStack inSlot = Inventory.getCurioStack(handlers, msg.slotId);
                    // Three cases: empty cursor takes the slot, empty slot takes the cursor, and
                    // both occupied swap.
                    if (carried.m_41619_()) {
                        // A copy goes to the cursor before the slot is cleared, so the cursor does
                        // not share the object that setCurioStack then replaces.
                        player.f_36096_.m_142503_(inSlot.m_41777_());
                        Inventory.setCurioStack(handlers, msg.slotId, ItemStack.f_41583_);
                    } else if (inSlot.m_41619_()) {
                        // Whatever the slot refuses becomes the new cursor stack; if it takes
                        // everything the cursor receives the empty remainder.
                        ItemStack remainder = Inventory.insertCurioStack(handlers, msg.slotId, carried.m_41777_());
                        player.f_36096_.m_142503_(remainder);
                    } else {
                        // Swap order matters: the slot's item moves to the cursor and the slot is
                        // cleared first, so insertCurioStack sees an empty slot. With item A in
                        // the slot and B carried, the cursor ends with A and the slot with B,
                        // minus any refused part.
                        player.f_36096_.m_142503_(inSlot.m_41777_());
                        Inventory.setCurioStack(handlers, msg.slotId, ItemStack.f_41583_);
                        ItemStack remainder = Inventory.insertCurioStack(handlers, msg.slotId, carried.m_41777_());
                        // What neither the slot nor a full inventory takes is dropped at the player.
                        if (!remainder.m_41619_()) player.m_150109_().m_36054_(remainder);
                        if (!remainder.m_41619_()) player.m_36176_(remainder, false);
                    }
                    // m_38946_ is called on the menu after whichever branch ran.
                    player.f_36096_.m_38946_();
                }
            });
            ctx.get().setPacketHandled(true);
        }
    }

    /**
     * Asks the server to compact and sort the sender's slots 9 to 35 of m_150109_; it has no
     * payload, so encode writes nothing and decode builds a fresh instance.
     */
    public static class SortPacket {
        public static void encode(SortPacket msg, FriendlyByteBuf buf) {}
        public static SortPacket decode(FriendlyByteBuf buf) { return new SortPacket(); }
        /**
         * Slots 0 to 8 are never read or written here, so only the range 9 to 35 is rearranged.
         */
        public static void handle(SortPacket msg, Supplier<NetworkEvent.Context> ctx) {
            ctx.get().enqueueWork(() -> {
                ServerPlayer player = ctx.get().getSender();
                if (player != null && !player.m_7500_()) {
                    List<ItemStack> items = new ArrayList<>();
                    // Works on copies of the non-empty stacks, so the merging loops below do not
                    // touch the inventory until the write-back.
                    for (int i = 9; i < 36; i++) {
                        ItemStack stack = player.m_150109_().m_8020_(i);
                        if (!stack.m_41619_()) items.add(stack.m_41777_());
                    }
                    // Pairwise merge: each stack pulls from every later stack that m_150942_
                    // accepts, up to its m_41741_ limit, so earlier stacks fill first.
                    for (int i = 0; i < items.size(); i++) {
                        ItemStack s1 = items.get(i);
                        if (s1.m_41619_()) continue;
                        for (int j = i + 1; j < items.size(); j++) {
                            ItemStack s2 = items.get(j);
                            if (s2.m_41619_()) continue;
                            if (ItemStack.m_150942_(s1, s2)) {
                                int max = s1.m_41741_();
                                // Worked example: s1 holds 40, s2 holds 30, limit 64, so transfer
                                // = min(30, 64 - 40) = 24, leaving 64 and 6; a full s1 gives
                                // transfer 0 and nothing moves.
                                int transfer = Math.min(s2.m_41613_(), max - s1.m_41613_());
                                if (transfer > 0) {
                                    s1.m_41769_(transfer);
                                    s2.m_41774_(transfer);
                                }
                            }
                        }
                    }
                    // Stacks drained by merging now satisfy m_41619_ and are dropped, so the list
                    // can be shorter than before.
                    items.removeIf(ItemStack::m_41619_);
                    // Orders by the item's registry id string ascending, then by count descending,
                    // so among stacks of one item the largest comes first.
                    Collections.sort(items, new Comparator<ItemStack>() {
                        @Override
                        public int compare(ItemStack o1, ItemStack o2) {
                            String name1 = BuiltInRegistries.f_257033_.m_7981_(o1.m_41720_()).toString();
                            String name2 = BuiltInRegistries.f_257033_.m_7981_(o2.m_41720_()).toString();
                            int comp = name1.compareTo(name2);
                            if (comp != 0) return comp;
                            return Integer.compare(o2.m_41613_(), o1.m_41613_());
                        }
                    });
                    // Every slot in the range is cleared before writing back; otherwise slots past
                    // the new, shorter list would keep their old stacks. With 27 stacks merged
                    // into 20, slots 29 to 35 end up as f_41583_.
                    for (int i = 9; i < 36; i++) {
                        player.m_150109_().m_6836_(i, ItemStack.f_41583_);
                    }
                    for (int i = 0; i < items.size(); i++) {
                        if ((i + 9) < 36) player.m_150109_().m_6836_(i + 9, items.get(i));
                        else player.m_150109_().m_36054_(items.get(i));
                    }
                    // m_38946_ is called on the menu after the rewrite.
                    player.f_36096_.m_38946_();
                }
            });
            ctx.get().setPacketHandled(true);
        }
    }

    /**
     * Server-to-client snapshot of the three rules; the field order in encode and decode must stay
     * the same, since the booleans carry no tags.
     */
    public static class RuleSyncPacket {
        private final boolean nearby;
        private final boolean craft2x2;
        private final boolean craftTable;

        public RuleSyncPacket(boolean nearby, boolean craft2x2, boolean craftTable) {
            this.nearby = nearby;
            this.craft2x2 = craft2x2;
            this.craftTable = craftTable;
        }

        public static void encode(RuleSyncPacket msg, FriendlyByteBuf buf) {
            buf.writeBoolean(msg.nearby);
            buf.writeBoolean(msg.craft2x2);
            buf.writeBoolean(msg.craftTable);
        }

        public static RuleSyncPacket decode(FriendlyByteBuf buf) {
            return new RuleSyncPacket(buf.readBoolean(), buf.readBoolean(), buf.readBoolean());
        }

        /**
         * Runs on the client, stores the flags that MyCustomScreen reads, then refreshes the open
         * screen if there is one.
         */
        public static void handle(RuleSyncPacket msg, Supplier<NetworkEvent.Context> ctx) {
            ctx.get().enqueueWork(() -> {
                Inventory.clientNearbyRule = msg.nearby;
                Inventory.clientCraft2x2Rule = msg.craft2x2;
                Inventory.clientCraftTableRule = msg.craftTable;

                Minecraft mc = Minecraft.m_91087_();
                // screen.m_6575_ is called with the screen's own f_96543_ and f_96544_; render and
                // click also read the static flags directly, so they follow the new values on
                // their next call either way.
                if (mc.f_91080_ instanceof MyCustomScreen screen) {
                    screen.m_6575_(mc, screen.f_96543_, screen.f_96544_);
                }
            });
            ctx.get().setPacketHandled(true);
        }
    }

    /**
     * Empty client-to-server request for a RuleSyncPacket, sent by MyCustomScreen once per
     * instance.
     */
    public static class RequestRuleSyncPacket {
        public static void encode(RequestRuleSyncPacket msg, FriendlyByteBuf buf) {}
        public static RequestRuleSyncPacket decode(FriendlyByteBuf buf) { return new RequestRuleSyncPacket(); }

        public static void handle(RequestRuleSyncPacket msg, Supplier<NetworkEvent.Context> ctx) {
            ctx.get().enqueueWork(() -> {
                ServerPlayer player = ctx.get().getSender();
                if (player != null) {
                    // The values start as true, and if reading any rule throws, the rules not yet
                    // read keep true and the reply is still sent.
                    boolean nearby = true, craft2x2 = true, craftTable = true;
                    try {
                        nearby = player.m_9236_().m_46469_().m_46207_(Inventory.RULE_NEARBY);
                        craft2x2 = player.m_9236_().m_46469_().m_46207_(Inventory.RULE_CRAFTING_2X2);
                        craftTable = player.m_9236_().m_46469_().m_46207_(Inventory.RULE_CRAFT_TABLE);
                    } catch (Exception ignored) {}
                    
                    // The reply goes only to the requesting player through
                    // PacketDistributor.PLAYER.
                    Inventory.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), 
                        new RuleSyncPacket(nearby, craft2x2, craftTable));
                }
            });
            ctx.get().setPacketHandled(true);
        }
    }

    /**
     * Server-side listeners on the Forge bus that push rule values to each player as they join.
     */
    @Mod.EventBusSubscriber(modid = "naut", bus = Mod.EventBusSubscriber.Bus.FORGE)
    public static class ServerEvents {
        /**
         * HIGHEST priority runs this ahead of lower-priority listeners on the same login event;
         * the body repeats RequestRuleSyncPacket's reading and fallback.
         */
        @SubscribeEvent(priority = EventPriority.HIGHEST)
        public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
            if (event.getEntity() instanceof ServerPlayer player) {
                boolean nearby = true, craft2x2 = true, craftTable = true;
                try {
                    nearby = player.m_9236_().m_46469_().m_46207_(Inventory.RULE_NEARBY);
                    craft2x2 = player.m_9236_().m_46469_().m_46207_(Inventory.RULE_CRAFTING_2X2);
                    craftTable = player.m_9236_().m_46469_().m_46207_(Inventory.RULE_CRAFT_TABLE);
                } catch (Exception ignored) {}
                
                Inventory.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), 
                    new RuleSyncPacket(nearby, craft2x2, craftTable));
            }
        }
    }

    /**
     * Full-window replacement for any container screen. Each render pass computes a layout from
     * the window height and the menu type, moves every slot into it through reflection, and
     * records which ground item or Curios slot is under the pointer; the click handler redoes the
     * same geometry and uses that recorded hover state, so the two geometry blocks must change
     * together.
     */
    @OnlyIn(Dist.CLIENT)
    public static class MyCustomScreen extends AbstractContainerScreen<AbstractContainerMenu> {
        
        /**
         * Looked up once when the class loads, and used by updateSlotPositions to write slot
         * coordinates.
         */
        private static Field slotXField = null;
        private static Field slotYField = null;
        static {
            // The readable names are tried first, then the second pair; if neither resolves, both
            // fields stay null and slot coordinates are never rewritten.
            try {
                slotXField = Slot.class.getDeclaredField("x"); slotXField.setAccessible(true);
                slotYField = Slot.class.getDeclaredField("y"); slotYField.setAccessible(true);
            } catch (Exception e1) {
                try {
                    slotXField = Slot.class.getDeclaredField("f_40220_"); slotXField.setAccessible(true);
                    slotYField = Slot.class.getDeclaredField("f_40221_"); slotYField.setAccessible(true);
                } catch (Exception ignored) {}
            }
        }

        /**
         * Handles to the parent screen's drag-distribute state, read each frame only to draw the
         * preview counts; if none resolve, the preview is skipped.
         */
        private static Field quickCraftSlotsField = null;
        private static Field isSplittingField = null;
        private static Field quickCraftingTypeField = null;
        static {
            // Same two-step lookup as the slot fields; a failure part-way through falls to the
            // second set of names for all three.
            try {
                quickCraftSlotsField = AbstractContainerScreen.class.getDeclaredField("quickCraftSlots"); quickCraftSlotsField.setAccessible(true);
                isSplittingField = AbstractContainerScreen.class.getDeclaredField("isSplitting"); isSplittingField.setAccessible(true);
                quickCraftingTypeField = AbstractContainerScreen.class.getDeclaredField("quickCraftingType"); quickCraftingTypeField.setAccessible(true);
            } catch (Exception e1) {
                try {
                    quickCraftSlotsField = AbstractContainerScreen.class.getDeclaredField("f_97715_"); quickCraftSlotsField.setAccessible(true);
                    isSplittingField = AbstractContainerScreen.class.getDeclaredField("f_97712_"); isSplittingField.setAccessible(true);
                    quickCraftingTypeField = AbstractContainerScreen.class.getDeclaredField("f_97714_"); quickCraftingTypeField.setAccessible(true);
                } catch (Exception ignored) {}
            }
        }

        /**
         * Filled by render only when the nearby rule is on and the menu is an InventoryMenu; the
         * click handler uses its size to compute the left panel's rows.
         */
        private List<ItemEntity> localGroundItems = new ArrayList<>();
        /**
         * Both are set during render and read in m_6375_, so a click acts on what the last frame
         * drew; -1 means no Curios slot is hovered.
         */
        private ItemEntity hoveredGroundItem = null;
        private int hoveredCurioIndex = -1;

        /**
         * Start of the 320 ms slide and fade; reset each time m_7856_ runs.
         */
        private long initTime;

        /**
         * Per screen instance, so the rule request goes out once even if m_7856_ runs again for
         * the same screen.
         */
        private boolean rulesRequested = false; 

        /**
         * Background speck in screen pixels; speed is pixels moved up per rendered frame, and
         * alpha is a 0 to 1 fraction later scaled by the fade.
         */
        private static class AmbientParticle {
            float x, y, speed, alpha, size;
            AmbientParticle(float x, float y, float speed, float size) {
                this.x = x; this.y = y; this.speed = speed;
                // Each particle gets its alpha from a new Random of its own, in the range 0.1 to
                // 0.5.
                this.alpha = 0.1f + (new Random().nextFloat() * 0.4f);
                this.size = size;
            }
        }
        /**
         * Rebuilt on every m_7856_ call and advanced inside render, so the speed of motion follows
         * the frame rate.
         */
        private final List<AmbientParticle> ambientParticles = new ArrayList<>();
        private final Random random = new Random();

        /**
         * -1 marks that no carried item is being drawn yet; the first frame with a carried item
         * snaps the drawn position to the pointer.
         */
        private float draggedX = -1f, draggedY = -1f, lastMouseX = -1f, tiltAngle = 0f;

        /**
         * A copy of the result slot's stack from the previous frame, compared each frame to start
         * the 300 ms craft flash.
         */
        private ItemStack lastCraftOutput = ItemStack.f_41583_;
        private long craftAnimationStart = 0L;
        /**
         * Each pair records what was hovered last frame and when that changed; the times drive the
         * 150 ms tooltip fade-in.
         */
        private Slot lastHoveredSlot = null;
        private long hoverStartTime = 0L;
        private int lastHoveredCurio = -1;
        private long hoverCurioStartTime = 0L;
        private ItemEntity lastHoveredGroundItem = null;
        private long hoverGroundStartTime = 0L;

        /**
         * Shown at low alpha in empty equipment slots; render picks them by slot index 5 to 8 and
         * 45.
         */
        private static final ResourceLocation EMPTY_ARMOR_HELMET = new ResourceLocation("minecraft", "textures/item/empty_armor_slot_helmet.png");
        private static final ResourceLocation EMPTY_ARMOR_CHESTPLATE = new ResourceLocation("minecraft", "textures/item/empty_armor_slot_chestplate.png");
        private static final ResourceLocation EMPTY_ARMOR_LEGGINGS = new ResourceLocation("minecraft", "textures/item/empty_armor_slot_leggings.png");
        private static final ResourceLocation EMPTY_ARMOR_BOOTS = new ResourceLocation("minecraft", "textures/item/empty_armor_slot_boots.png");
        private static final ResourceLocation EMPTY_OFFHAND = new ResourceLocation("minecraft", "textures/item/empty_armor_slot_shield.png");
        /**
         * Indexed by global Curios slot index; its length of six also caps how many Curios slots
         * render draws.
         */
        private static final ResourceLocation[] CURIOS_ICONS = new ResourceLocation[]{
                new ResourceLocation("naut", "empty_head_slot.png"),
                new ResourceLocation("naut", "backpack_icon.png"),
                new ResourceLocation("naut", "empty_body_slot.png"),
                new ResourceLocation("naut", "earwear_icon.png"),
                new ResourceLocation("naut", "facewear_icon.png"),
                new ResourceLocation("naut", "knees_icon.png")
        };

        /**
         * The player's m_150109_ is passed to the parent constructor along with the menu and
         * title.
         */
        public MyCustomScreen(AbstractContainerMenu menu, Player player, Component title) {
            super(menu, player.m_150109_(), title);
        }

        /**
         * Any failure while reading the language code gives false, so the English labels are used.
         */
        private boolean isRu() {
            try {
                String lang = Minecraft.m_91087_().m_91102_().m_264236_();
                return lang != null && lang.toLowerCase().startsWith("ru");
            } catch (Exception e) { return false; }
        }

        /**
         * Closes at once through m_7379_ when the player's m_7500_ is true; otherwise requests
         * rules once, sets up the full-window frame and rebuilds particles.
         */
        @Override
        protected void m_7856_() {
            if (this.f_96541_.f_91074_ != null && this.f_96541_.f_91074_.m_7500_()) { this.m_7379_(); return; }

            // Sent before any layout, so the flags may change while the screen is already showing;
            // RuleSyncPacket.handle refreshes the screen when they do.
            if (!rulesRequested) {
                Inventory.CHANNEL.sendToServer(new Inventory.RequestRuleSyncPacket());
                rulesRequested = true;
            }

            // f_97726_ and f_97727_ take the window size before super runs, and f_97735_ and
            // f_97736_ are zeroed after it, replacing whatever super assigned; slot coordinates
            // elsewhere are written as absolute window positions.
            this.f_97726_ = this.f_96543_; this.f_97727_ = this.f_96544_;
            super.m_7856_();
            this.f_97735_ = 0; this.f_97736_ = 0;
            this.initTime = System.currentTimeMillis();
            this.ambientParticles.clear();
            // 35 particles spread over the window, with speeds 0.2 to 0.7 and sizes 1.5 to 3.5;
            // existing ones are cleared first, so repeated calls do not pile them up.
            for (int i = 0; i < 35; i++) {
                ambientParticles.add(new AmbientParticle(
                    random.nextFloat() * this.f_96543_, random.nextFloat() * this.f_96544_,
                    0.2f + random.nextFloat() * 0.5f, 1.5f + random.nextFloat() * 2.0f
                ));
            }

            if (this.f_96541_.f_91074_ != null) {
                // The sound is looked up by id and played only when the registry lookup returns
                // non-null.
                SoundEvent brushSound = BuiltInRegistries.f_256894_.m_7745_(new ResourceLocation("minecraft", "item.brush.brushing.generic"));
                if (brushSound != null) {
                    this.f_96541_.f_91074_.m_9236_().m_6263_(this.f_96541_.f_91074_, this.f_96541_.f_91074_.m_20185_(), this.f_96541_.f_91074_.m_20186_(), this.f_96541_.f_91074_.m_20189_(), brushSound, SoundSource.PLAYERS, 0.6F, 1.0F);
                }
            }
        }

        /**
         * Repeats the m_7500_ check on each call, so the screen also closes if that becomes true
         * while it is open.
         */
        @Override
        public void m_181908_() {
            super.m_181908_();
            if (this.f_96541_.f_91074_ != null && this.f_96541_.f_91074_.m_7500_()) {
                this.m_7379_();
            }
        }

        /**
         * Shrinks the layout on short windows and never goes below 0.6. Height 390 gives 0.75
         * (slot 24, padding 3, step 27); height 260 gives 0.5, clamped to 0.6 (slot 19, padding 2,
         * step 21); 520 and up give 1.0.
         */
        private float getScaleFactor() { return this.f_96544_ < 520 ? Math.max(0.6f, this.f_96544_ / 520.0f) : 1.0f; }

        /**
         * A 16 by 16 query is treated as a slot test and widened to the scaled slot square
         * anchored at x, y; at scale 0.75 the square is 24 pixels. Other sizes use the parent
         * test.
         */
        @Override
        protected boolean m_6774_(int x, int y, int width, int height, double mouseX, double mouseY) {
            if (width == 16 && height == 16) {
                int currentSlotSize = (int) (32 * getScaleFactor());
                return mouseX >= x && mouseX < x + currentSlotSize && mouseY >= y && mouseY < y + currentSlotSize;
            }
            return super.m_6774_(x, y, width, height, mouseX, mouseY);
        }

        /**
         * Left empty; render draws the whole background itself.
         */
        @Override
        protected void m_7286_(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) { }

        /**
         * Click order matters: ground item, Curios slot, sort button, dropping outside the panels,
         * then the parent handler for ordinary slots.
         */
        @Override
        public boolean m_6375_(double mouseX, double mouseY, int button) {
            // When the player's m_7500_ is true, the parent handler gets the click unchanged.
            if (this.f_96541_.f_91074_ != null && this.f_96541_.f_91074_.m_7500_()) return super.m_6375_(mouseX, mouseY, button);
            // Only the left button triggers a pickup, using the hover recorded by the last render
            // pass.
            if (hoveredGroundItem != null && button == 0) {
                Inventory.CHANNEL.sendToServer(new Inventory.PickupPacket(hoveredGroundItem.m_19879_()));
                return true;
            }
            if (hoveredCurioIndex != -1 && button == 0) {
                Inventory.CHANNEL.sendToServer(new Inventory.CurioActionPacket(hoveredCurioIndex));
                return true;
            }

            // Everything from here to the inside tests mirrors the geometry in render; if one side
            // changes, the other must change too or clicks will miss what is drawn.
            float scale = getScaleFactor();
            int slotSize = (int)(32 * scale), slotPadding = (int)(4 * scale), step = slotSize + slotPadding;
            int topPadding = (int)(40 * scale), headerHeight = (int)(22 * scale);

            // Same cubic ease-out as render, so during the 320 ms slide the hit areas move with
            // the drawn panels.
            float t = Math.min(1.0f, (System.currentTimeMillis() - initTime) / 320f);
            float easeProgress = 1.0f - (float)Math.pow(1.0f - t, 3.0);
            int animOffset = (int)((1.0f - easeProgress) * 20.0f);

            int rightPanelWidth = (5 * step) + (int)(14 * scale), panelHeight = (int)(480 * scale);

            // Five columns for the inventory, dispenser-like and crafting-table layouts, nine for
            // any other container.
            int currentLeftCols = 5;
            if (!(this.f_97732_ instanceof InventoryMenu)) {
                String menuClass = this.f_97732_.getClass().getSimpleName();
                // Treats the last 36 slots as the player's; a 27-slot chest gives 63 slots and
                // playerInvStart 27, which leads to nine columns.
                int playerInvStart = this.f_97732_.f_38839_.size() - 36;
                if (menuClass.equals("DispenserMenu") || menuClass.equals("DropperMenu") || playerInvStart == 9) currentLeftCols = 5;
                else if (menuClass.equals("CraftingMenu") || playerInvStart == 10) currentLeftCols = 5;
                else currentLeftCols = 9; 
            }

            int leftPanelWidth = (currentLeftCols * step) + (int)(14 * scale);
            // The left panel sits animOffset further left and the right panel animOffset further
            // right while the slide runs.
            int leftPanelX = (int)(30 * scale) - animOffset, rightPanelX = this.f_96543_ - (int)(30 * scale) - rightPanelWidth + animOffset;

            // The sort button is 38 by 14 at scale 1, placed 48 from the right panel's right edge
            // and centred in the 22-pixel header, so its top sits 4 pixels below topPadding.
            int sortBtnX = rightPanelX + rightPanelWidth - (int)(48 * scale), sortBtnY = topPadding + (headerHeight - (int)(14 * scale)) / 2;
            int sortBtnW = (int)(38 * scale), sortBtnH = (int)(14 * scale);

            // The sort sound plays locally at once; the sort itself happens on the server.
            if (mouseX >= sortBtnX && mouseX < sortBtnX + sortBtnW && mouseY >= sortBtnY && mouseY < sortBtnY + sortBtnH) {
                Inventory.CHANNEL.sendToServer(new Inventory.SortPacket());
                this.f_96541_.m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0F));
                return true;
            }

            // Rows follow the highest container slot index: for a 27-slot chest with 9 columns,
            // index 26 gives row 2, so 3 rows.
            int leftRows = 0;
            if (!(this.f_97732_ instanceof InventoryMenu)) {
                String menuClass = this.f_97732_.getClass().getSimpleName();
                int playerInvStart = this.f_97732_.f_38839_.size() - 36;
                if (menuClass.equals("DispenserMenu") || menuClass.equals("DropperMenu") || playerInvStart == 9) leftRows = 3;
                else if (menuClass.equals("CraftingMenu") || playerInvStart == 10) leftRows = 3;
                else {
                    int maxContainerRow = 0;
                    for (Slot slot : this.f_97732_.f_38839_) {
                        if (slot.f_40218_ != f_96541_.f_91074_.m_150109_()) {
                            // Player slots are skipped by comparing each slot's f_40218_ with the
                            // player's m_150109_().
                            int row = slot.f_40219_ / currentLeftCols;
                            if (row > maxContainerRow) maxContainerRow = row;
                        }
                    }
                    leftRows = maxContainerRow + 1;
                }
            } else leftRows = (localGroundItems.size() + (currentLeftCols - 1)) / currentLeftCols;

            // In the inventory, rows are the ground item count rounded up to whole rows: 7 items
            // over 5 columns give (7 + 4) / 5 = 2.
            int leftPanelHeight = headerHeight + (int)(16 * scale) + (leftRows * step);
            // With no ground items, the inventory's left hit area shrinks to the header plus 12
            // scaled pixels.
            if (leftRows == 0 && this.f_97732_ instanceof InventoryMenu) leftPanelHeight = headerHeight + (int)(12 * scale);

            // The hotbar is centred horizontally and rises into place from 75 scaled pixels above
            // the bottom edge.
            int hotbarWidth = (9 * step) + slotPadding, hotbarX = (this.f_96543_ / 2) - (hotbarWidth / 2);
            int hotbarY = this.f_96544_ - (int)(75 * scale) + animOffset;

            // The 2x2 box is aligned with the left panel and sits 15 scaled pixels above the
            // hotbar.
            int craftBoxW = 4 * step + (int)(16 * scale), craftBoxH = 2 * step + headerHeight + (int)(14 * scale);
            int craftBoxX = leftPanelX, craftBoxY = hotbarY - craftBoxH - (int)(15 * scale);
            
            boolean isNearbyEnabled = Inventory.clientNearbyRule;
            boolean isCraftingEnabled = Inventory.clientCraft2x2Rule;

            // The left panel counts as a hit area only when it is drawn, that is, when the nearby
            // rule is on or the menu is not an InventoryMenu.
            boolean insideLeft = (isNearbyEnabled || !(this.f_97732_ instanceof InventoryMenu)) && mouseX >= leftPanelX && mouseX < leftPanelX + leftPanelWidth && mouseY >= topPadding && mouseY < topPadding + leftPanelHeight;
            boolean insideRight = mouseX >= rightPanelX && mouseX < rightPanelX + rightPanelWidth && mouseY >= topPadding && mouseY < topPadding + panelHeight;
            boolean insideHotbar = mouseX >= hotbarX && mouseX < hotbarX + hotbarWidth && mouseY >= hotbarY && mouseY < hotbarY + step + slotPadding;
            boolean insideCraftBox = isCraftingEnabled && (this.f_97732_ instanceof InventoryMenu) && mouseX >= craftBoxX && mouseX < craftBoxX + craftBoxW && mouseY >= craftBoxY && mouseY < craftBoxY + craftBoxH;

            // A click outside every panel while the carried stack is not m_41619_ goes to
            // m_171799_ with slot id -999 and ClickType.PICKUP, and the parent handler is skipped.
            if (!insideLeft && !insideRight && !insideHotbar && !insideCraftBox && !this.f_97732_.m_142621_().m_41619_()) {
                this.f_96541_.f_91072_.m_171799_(this.f_97732_.f_38840_, -999, button, ClickType.PICKUP, this.f_96541_.f_91074_);
                return true;
            }
            return super.m_6375_(mouseX, mouseY, button);
        }

        /**
         * Draws everything and, as a side effect, moves slots, refreshes ground items and sets the
         * hover state that m_6375_ reads.
         */
        @Override
        public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTicks) {
            // Nothing at all is drawn while the player's m_7500_ is true.
            if (this.f_96541_.f_91074_ != null && this.f_96541_.f_91074_.m_7500_()) return;

            // Labels come in Russian when isRu is true, otherwise in English.
            boolean isRu = isRu();
            String leftPanelTitle = this.f_97732_ instanceof InventoryMenu ? (isRu ? "ПОБЛИЗОСТИ" : "NEARBY") : (isRu ? "ХРАНИЛИЩЕ" : "STORAGE");
            String rightPanelTitle = isRu ? "СНАРЯЖЕНИЕ" : "EQUIPMENT";

            // pulseAlpha swings between 25 and 55 on a sine of the clock and sets the alpha byte
            // of the gold and orange hover gradients.
            int pulseAlpha = (int)(40.0 + Math.sin(System.currentTimeMillis() / 140.0) * 15.0);
            int colorGold = (pulseAlpha << 24) | 0xFFAA00, colorOrange = (pulseAlpha << 24) | 0xFF7F28;

            // The craft output slot is taken to be the first slot, and only when its f_40218_ is a
            // ResultContainer.
            Slot craftOutputSlot = null;
            if (this.f_97732_.f_38839_.size() > 0) {
                Slot first = this.f_97732_.f_38839_.get(0);
                if (first.f_40218_ instanceof ResultContainer) craftOutputSlot = first;
            }
            if (craftOutputSlot != null) {
                ItemStack currentOutput = craftOutputSlot.m_7993_();
                // The flash starts when the result's item changes or its count rises and the new
                // result is not empty, so an emptied result does not trigger it.
                if (currentOutput.m_41720_() != lastCraftOutput.m_41720_() || currentOutput.m_41613_() > lastCraftOutput.m_41613_()) {
                    if (!currentOutput.m_41619_()) craftAnimationStart = System.currentTimeMillis();
                }
                lastCraftOutput = currentOutput.m_41777_();
            } else lastCraftOutput = ItemStack.f_41583_;

            boolean isNearbyEnabled = Inventory.clientNearbyRule;
            boolean isCraftingEnabled = Inventory.clientCraft2x2Rule;
            boolean isCraftTableEnabled = Inventory.clientCraftTableRule;

            // Ground items are re-scanned every frame, and only for the inventory menu with the
            // nearby rule on.
            if (isNearbyEnabled && (this.f_97732_ instanceof InventoryMenu) && this.f_96541_.f_91073_ != null && this.f_96541_.f_91074_ != null) {
                // Candidates are the ItemEntity instances in the player's m_20191_() grown through
                // m_82400_(3.0D).
                List<ItemEntity> rawItems = this.f_96541_.f_91073_.m_45976_(ItemEntity.class, this.f_96541_.f_91074_.m_20191_().m_82400_(3.0D));
                localGroundItems.clear();
                Vec3 eyePos = this.f_96541_.f_91074_.m_20299_(1.0F); 
                for (ItemEntity itemEntity : rawItems) {
                    // The ray targets the item's position raised by half of its m_20206_ value.
                    Vec3 itemPos = itemEntity.m_20182_().m_82520_(0, itemEntity.m_20206_() / 2.0D, 0);
                    BlockHitResult result = this.f_96541_.f_91073_.m_45547_(new ClipContext(eyePos, itemPos, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this.f_96541_.f_91074_));
                    // A MISS result means the ray met no block collider, so only items with a
                    // clear line from the eyes are listed.
                    if (result.m_6662_() == HitResult.Type.MISS) localGroundItems.add(itemEntity);
                }
            }

            float scale = getScaleFactor();
            int slotSize = (int)(32 * scale), slotPadding = (int)(4 * scale), step = slotSize + slotPadding;

            // Ease-out example: after 160 ms, t is 0.5, easeProgress is 1 - 0.125 = 0.875 and
            // animOffset is (int)(0.125 * 20) = 2; at 0 ms it is 20.
            float t = Math.min(1.0f, (System.currentTimeMillis() - initTime) / 320f);
            float easeProgress = 1.0f - (float)Math.pow(1.0f - t, 3.0);
            int animOffset = (int)((1.0f - easeProgress) * 20.0f);
            // The backdrop's alpha byte climbs to 229 as the slide finishes.
            int bgAlpha = ((int)(easeProgress * 229.0f) << 24);

            // A dimmed full-window backdrop, then 30-pixel gradient bands at the top and bottom
            // edges.
            g.m_280509_(0, 0, this.f_96543_, this.f_96544_, bgAlpha | 0x000000);
            g.m_280024_(0, 0, this.f_96543_, 30, 0x99000000, 0x00000000);
            g.m_280024_(0, this.f_96544_ - 30, this.f_96543_, this.f_96544_, 0x00000000, 0x99000000);

            // Particles move up by their speed each frame and fade in with the screen.
            for (AmbientParticle p : ambientParticles) {
                p.y -= p.speed;
                // A particle that passes the top edge restarts at the bottom at a new random x.
                if (p.y < 0) { p.y = this.f_96544_; p.x = random.nextFloat() * this.f_96543_; }
                int pAlpha = ((int)(easeProgress * p.alpha * 255.0f) << 24);
                g.m_280509_((int)p.x, (int)p.y, (int)(p.x + p.size), (int)(p.y + p.size), pAlpha | 0x3a3a42);
            }

            int w = this.f_96543_, h = this.f_96544_, centerY = h / 2;
            int rightPanelWidth = (5 * step) + (int)(14 * scale), panelHeight = (int)(480 * scale);

            // Column and row counts here must match the copies in m_6375_.
            int currentLeftCols = 5;
            if (!(this.f_97732_ instanceof InventoryMenu)) {
                String menuClass = this.f_97732_.getClass().getSimpleName();
                int playerInvStart = this.f_97732_.f_38839_.size() - 36;
                if (menuClass.equals("DispenserMenu") || menuClass.equals("DropperMenu") || playerInvStart == 9) currentLeftCols = 5;
                else if (menuClass.equals("CraftingMenu") || playerInvStart == 10) currentLeftCols = 5;
                else currentLeftCols = 9; 
            }

            int leftPanelWidth = (currentLeftCols * step) + (int)(14 * scale);
            int leftPanelX = (int)(30 * scale) - animOffset, rightPanelX = w - (int)(30 * scale) - rightPanelWidth + animOffset;

            int panelBgColor = ((int)(easeProgress * 213.0f) << 24) | 0x070709, headerBgColor = ((int)(easeProgress * 240.0f) << 24) | 0x0e0e12;
            int outlineColor = ((int)(easeProgress * 255.0f) << 24) | 0x222226;

            int topPadding = (int)(40 * scale), headerHeight = (int)(22 * scale);
            int armorY = topPadding + headerHeight + (int)(8 * scale), curiosY = armorY + step;

            int leftRows = 0;
            if (!(this.f_97732_ instanceof InventoryMenu)) {
                String menuClass = this.f_97732_.getClass().getSimpleName();
                int playerInvStart = this.f_97732_.f_38839_.size() - 36;
                if (menuClass.equals("DispenserMenu") || menuClass.equals("DropperMenu") || playerInvStart == 9) leftRows = 3;
                else if (menuClass.equals("CraftingMenu") || playerInvStart == 10) leftRows = 3;
                else {
                    int maxContainerRow = 0;
                    for (Slot slot : this.f_97732_.f_38839_) {
                        if (slot.f_40218_ != f_96541_.f_91074_.m_150109_()) {
                            int row = slot.f_40219_ / currentLeftCols;
                            if (row > maxContainerRow) maxContainerRow = row;
                        }
                    }
                    leftRows = maxContainerRow + 1;
                }
            } else leftRows = (localGroundItems.size() + (currentLeftCols - 1)) / currentLeftCols;

            // The inventory shows at least one row when items exist and shrinks to header height
            // when none do; other menus do so only at zero rows.
            int leftPanelHeight = headerHeight + (int)(16 * scale) + (leftRows * step);
            if (this.f_97732_ instanceof InventoryMenu) {
                leftPanelHeight = headerHeight + (int)(16 * scale) + (Math.max(1, leftRows) * step);
                if (localGroundItems.isEmpty()) leftPanelHeight = headerHeight + (int)(12 * scale);
            } else if (leftRows == 0) leftPanelHeight = headerHeight + (int)(12 * scale);

            // The left panel is skipped only for the inventory menu with the nearby rule off.
            if (isNearbyEnabled || !(this.f_97732_ instanceof InventoryMenu)) {
                g.m_280509_(leftPanelX, topPadding, leftPanelX + leftPanelWidth, topPadding + leftPanelHeight, panelBgColor);
                g.m_280509_(leftPanelX, topPadding, leftPanelX + leftPanelWidth, topPadding + headerHeight, headerBgColor);
                g.m_280637_(leftPanelX, topPadding, leftPanelWidth, leftPanelHeight, outlineColor);
                // Titles are drawn under a pushed and translated pose and scaled by at least 0.8,
                // so text stays readable on small windows; the pop restores the pose for later
                // draws.
                g.m_280168_().m_85836_(); g.m_280168_().m_252880_(leftPanelX + 10, topPadding + (headerHeight - 8) / 2, 0);
                g.m_280168_().m_85841_(Math.max(0.8f, scale), Math.max(0.8f, scale), 1.0f);
                g.m_280056_(this.f_96547_, leftPanelTitle, 0, 0, 0xFFFFFF, false);
                g.m_280168_().m_85849_(); g.m_280509_(leftPanelX + 10, topPadding + headerHeight - 1, leftPanelX + leftPanelWidth - 10, topPadding + headerHeight, 0x25FFFFFF);
            }

            g.m_280509_(rightPanelX, topPadding, rightPanelX + rightPanelWidth, topPadding + panelHeight, panelBgColor);
            g.m_280509_(rightPanelX, topPadding, rightPanelX + rightPanelWidth, topPadding + headerHeight, headerBgColor);
            g.m_280637_(rightPanelX, topPadding, rightPanelWidth, panelHeight, outlineColor);
            g.m_280168_().m_85836_(); g.m_280168_().m_252880_(rightPanelX + 10, topPadding + (headerHeight - 8) / 2, 0);
            g.m_280168_().m_85841_(Math.max(0.8f, scale), Math.max(0.8f, scale), 1.0f);
            g.m_280056_(this.f_96547_, rightPanelTitle, 0, 0, 0xFFFFFF, false);
            g.m_280168_().m_85849_(); g.m_280509_(rightPanelX + 10, topPadding + headerHeight - 1, rightPanelX + rightPanelWidth - 10, topPadding + headerHeight, 0x25FFFFFF);

            // Same formula as the click test, so the hover outline matches the clickable area.
            int sortBtnX = rightPanelX + rightPanelWidth - (int)(48 * scale), sortBtnY = topPadding + (headerHeight - (int)(14 * scale)) / 2;
            int sortBtnW = (int)(38 * scale), sortBtnH = (int)(14 * scale);
            boolean sortHovered = mouseX >= sortBtnX && mouseX < sortBtnX + sortBtnW && mouseY >= sortBtnY && mouseY < sortBtnY + sortBtnH;
            int sortBtnColor = sortHovered ? 0xFFFFAA00 : 0xFFFFFFFF;

            g.m_280509_(sortBtnX, sortBtnY, sortBtnX + sortBtnW, sortBtnY + sortBtnH, 0x2AFFFFFF);
            g.m_280637_(sortBtnX, sortBtnY, sortBtnW, sortBtnH, sortBtnColor);
            
            g.m_280168_().m_85836_();
            // The label is centred with its width from m_92895_ measured before the 0.75 * scale
            // scaling.
            g.m_280168_().m_252880_(sortBtnX + (sortBtnW - this.f_96547_.m_92895_(isRu ? "СОРТ" : "SORT")) / 2 + 1, sortBtnY + (sortBtnH - 8) / 2, 0);
            g.m_280168_().m_85841_(scale * 0.75f, scale * 0.75f, 1.0f);
            g.m_280056_(this.f_96547_, isRu ? "СОРТ" : "SORT", 0, 0, sortBtnColor, false);
            g.m_280168_().m_85849_();

            // Hotbar and 2x2 box positions repeat the click handler's formulas.
            int hotbarWidth = (9 * step) + slotPadding, hotbarX = (w / 2) - (hotbarWidth / 2), hotbarY = h - (int)(75 * scale) + animOffset;
            int craftBoxW = 4 * step + (int)(16 * scale), craftBoxH = 2 * step + headerHeight + (int)(14 * scale);
            int craftBoxX = leftPanelX, craftBoxY = hotbarY - craftBoxH - (int)(15 * scale);

            // The 2x2 crafting box is drawn only for the inventory menu with its rule on;
            // otherwise the crafting-table branch may draw a panel.
            if (isCraftingEnabled && (this.f_97732_ instanceof InventoryMenu)) {
                g.m_280509_(craftBoxX, craftBoxY, craftBoxX + craftBoxW, craftBoxY + craftBoxH, panelBgColor);
                g.m_280509_(craftBoxX, craftBoxY, craftBoxX + craftBoxW, craftBoxY + headerHeight, headerBgColor);
                g.m_280637_(craftBoxX, craftBoxY, craftBoxW, craftBoxH, outlineColor);
                g.m_280168_().m_85836_(); g.m_280168_().m_252880_(craftBoxX + 10, craftBoxY + (headerHeight - 8) / 2, 0);
                g.m_280168_().m_85841_(Math.max(0.8f, scale), Math.max(0.8f, scale), 1.0f);
                g.m_280056_(this.f_96547_, isRu ? "КРАФТ" : "CRAFTING", 0, 0, 0xFFFFFF, false);
                g.m_280168_().m_85849_();

                g.m_280509_(craftBoxX + 10, craftBoxY + headerHeight - 1, craftBoxX + craftBoxW - 10, craftBoxY + headerHeight, 0x25FFFFFF);

                // The arrow sits between the two input columns and the result, vertically centred
                // on the first input row.
                int arrowX = craftBoxX + (int)(2.25 * step), arrowY = craftBoxY + headerHeight + (int)(8 * scale) + step / 2 - 4;
                g.m_280168_().m_85836_(); g.m_280168_().m_252880_(arrowX, arrowY, 0); g.m_280168_().m_85841_(scale * 1.3f, scale * 1.3f, 1.0f);
                g.m_280056_(this.f_96547_, "➔", 0, -2, 0x35FFFFFF, false);
                
                // The flash fades linearly over 300 ms: at 150 ms its alpha byte is (1 - 0.5) *
                // 255, about 127.
                long elapsedCraft = System.currentTimeMillis() - craftAnimationStart;
                if (elapsedCraft < 300) {
                    float progress = elapsedCraft / 300f, alpha = (1.0f - progress) * 255.0f;
                    g.m_280056_(this.f_96547_, "➔", 0, -2, ((int)alpha << 24) | 0xFFAA00, false);
                }
                g.m_280168_().m_85849_();
            } else if (isCraftTableEnabled && !(this.f_97732_ instanceof InventoryMenu)) {
                String menuClass = this.f_97732_.getClass().getSimpleName();
                int playerInvStart = this.f_97732_.f_38839_.size() - 36;
                if (menuClass.equals("CraftingMenu") || playerInvStart == 10) {
                    // Five steps minus one padding spans the 3-column grid, an empty gap column
                    // and the result in column 4.
                    int totalCraftingWidth = (5 * step) - slotPadding;
                    int craftingOffsetX = (leftPanelWidth - totalCraftingWidth) / 2;
                    
                    int craftTableW = totalCraftingWidth + (int)(16 * scale);
                    int craftTableH = 3 * step + headerHeight + (int)(16 * scale);
                    int craftTableX = leftPanelX + craftingOffsetX - (int)(8 * scale);
                    int craftTableY = topPadding;

                    g.m_280509_(craftTableX, craftTableY, craftTableX + craftTableW, craftTableY + craftTableH, panelBgColor);
                    g.m_280509_(craftTableX, craftTableY, craftTableX + craftTableW, craftTableY + headerHeight, headerBgColor);
                    g.m_280637_(craftTableX, craftTableY, craftTableW, craftTableH, outlineColor);
                    
                    g.m_280168_().m_85836_(); g.m_280168_().m_252880_(craftTableX + 10, craftTableY + (headerHeight - 8) / 2, 0);
                    g.m_280168_().m_85841_(Math.max(0.8f, scale), Math.max(0.8f, scale), 1.0f);
                    g.m_280056_(this.f_96547_, isRu ? "ВЕРСТАК" : "CRAFTING", 0, 0, 0xFFFFFF, false);
                    g.m_280168_().m_85849_();

                    g.m_280509_(craftTableX + 10, craftTableY + headerHeight - 1, craftTableX + craftTableW - 10, craftTableY + headerHeight, 0x25FFFFFF);

                    // The arrow sits in the gap column, in line with the middle grid row where the
                    // result is placed.
                    int arrowX = leftPanelX + craftingOffsetX + (3 * step) + (slotPadding / 2);
                    int arrowY = topPadding + headerHeight + (int)(16 * scale) + (1 * step) + (slotSize / 2) - 4;
                    g.m_280168_().m_85836_(); g.m_280168_().m_252880_(arrowX, arrowY, 0); g.m_280168_().m_85841_(scale * 1.5f, scale * 1.5f, 1.0f);
                    g.m_280056_(this.f_96547_, "➔", 0, 0, 0x40FFFFFF, false);
                    
                    // The flash window includes the 300 ms end point, and elapsed time below 0 is
                    // excluded.
                    long craftElapsed = System.currentTimeMillis() - craftAnimationStart;
                    if (craftElapsed >= 0 && craftElapsed <= 300) {
                        float flashProgress = craftElapsed / 300f, flashAlpha = (1.0F - flashProgress) * 255.0F;
                        g.m_280056_(this.f_96547_, "➔", 0, 0, ((int)flashAlpha << 24) | 0xFFAA00, false);
                    }
                    g.m_280168_().m_85849_();
                }
            }

            // Only the hotbar's frame is drawn here; its slots are placed and drawn in the slot
            // loop.
            g.m_280509_(hotbarX, hotbarY, hotbarX + hotbarWidth, hotbarY + step + slotPadding, panelBgColor);
            g.m_280637_(hotbarX, hotbarY, hotbarWidth, step + slotPadding, outlineColor);

            // InventoryScreen.m_274545_ is given the player with a size of 150 scaled pixels at
            // the window centre, 120 scaled pixels below middle, and only for the inventory menu.
            int modelX = w / 2, modelY = centerY + (int)(120 * scale), modelScale = (int)(150 * scale);
            if (this.f_96541_.f_91074_ != null && (this.f_97732_ instanceof InventoryMenu)) {
                InventoryScreen.m_274545_(g, modelX, modelY, modelScale, 30.0F, 0.0F, this.f_96541_.f_91074_);
            }

            // Cleared before drawing, so the pointer leaving every item, or the panel being
            // hidden, leaves no stale target for m_6375_.
            hoveredGroundItem = null;
            if (isNearbyEnabled && (this.f_97732_ instanceof InventoryMenu) && this.f_96541_.f_91073_ != null && this.f_96541_.f_91074_ != null) {
                // Ground items use the same centred column grid as a container's left panel,
                // indexed in scan order.
                int leftGridOffsetX = (leftPanelWidth - ((currentLeftCols * step) - slotPadding)) / 2;
                for (int gIdx = 0; gIdx < localGroundItems.size(); gIdx++) {
                    int col = gIdx % currentLeftCols, row = gIdx / currentLeftCols;
                    int gx = leftPanelX + leftGridOffsetX + col * step, gy = topPadding + headerHeight + (int)(8 * scale) + row * step;
                    g.m_280509_(gx, gy, gx + slotSize, gy + slotSize, 0x14FFFFFF); 
                    g.m_280637_(gx, gy, slotSize, slotSize, 0xFF2A2A2E);
                    ItemEntity itemEntity = localGroundItems.get(gIdx); ItemStack stack = itemEntity.m_32055_();
                    g.m_280168_().m_85836_(); g.m_280168_().m_252880_(gx, gy, 0); g.m_280168_().m_85841_(scale, scale, 1.0f);
                    g.m_280480_(stack, 8, 8); g.m_280370_(this.f_96547_, stack, 8, 8);
                    g.m_280168_().m_85849_();
                    if (mouseX >= gx && mouseX < gx + slotSize && mouseY >= gy && mouseY < gy + slotSize) {
                        hoveredGroundItem = itemEntity; g.m_280024_(gx, gy, gx + slotSize, gy + slotSize, 0x25FFAA00, 0x25FF7F28);
                    }
                }
            }

            // The drag state is read through reflection each frame; if any read fails, the preview
            // is skipped for that frame.
            Set<Slot> localQuickCraftSlots = null; boolean localIsSplitting = false; int localQuickCraftType = 0;
            try {
                if (quickCraftSlotsField != null) localQuickCraftSlots = (Set<Slot>) quickCraftSlotsField.get(this);
                if (isSplittingField != null) localIsSplitting = isSplittingField.getBoolean(this);
                if (quickCraftingTypeField != null) localQuickCraftType = quickCraftingTypeField.getInt(this);
            } catch (Exception ignored) {}

            // The hovered slot from the previous frame is kept to tell whether the hover changed
            // and restart the tooltip fade.
            Slot lastHoveredBefore = this.f_97734_; 
            this.f_97734_ = null; this.hoveredCurioIndex = -1;

            // Each slot is moved before it is drawn, so positions follow this frame's animOffset
            // and window size.
            for (Slot slot : this.f_97732_.f_38839_) {
                updateSlotPositions(slot, hotbarX, hotbarY, rightPanelX, leftPanelX, scale, step, slotPadding, topPadding, headerHeight, armorY, curiosY, craftBoxX, craftBoxY, h, rightPanelWidth, leftPanelWidth, currentLeftCols, isCraftingEnabled, isCraftTableEnabled);
                int absX = slot.f_40220_, absY = slot.f_40221_;
                // Slots left at -5000 by updateSlotPositions are hidden: they are neither drawn
                // nor hoverable.
                if (slot.f_40220_ > -1000) {
                    // Indices 5 to 8 and 45 count as equipment only in the inventory menu; other
                    // menus number their slots differently.
                    boolean isEquipment = (this.f_97732_ instanceof InventoryMenu) && ((slot.f_40219_ >= 5 && slot.f_40219_ <= 8) || slot.f_40219_ == 45);
                    int bgColor = isEquipment ? 0x0AFFFFFF : 0x14FFFFFF;
                    g.m_280509_(absX, absY, absX + slotSize, absY + slotSize, bgColor);
                    g.m_280637_(absX, absY, slotSize, slotSize, 0xFF2A2A2E);

                    long craftElapsed = System.currentTimeMillis() - craftAnimationStart;
                    if (craftElapsed >= 0 && craftElapsed <= 300) {
                        float progress = craftElapsed / 300f; 
                        if (slot == craftOutputSlot) {
                            int auraAlpha = (int)((1.0F - progress) * 160.0F);
                            // The aura grows outward while fading: at progress 0.5 and scale 1 it
                            // extends 4 pixels on each side at alpha byte 80.
                            int exp = (int)(progress * 8.0F * scale);
                            g.m_280637_(absX - exp, absY - exp, slotSize + exp * 2, slotSize + exp * 2, (auraAlpha << 24) | 0xFFAA00);
                        }
                    }

                    ItemStack stack = slot.m_7993_(), carriedItem = this.f_97732_.m_142621_();
                    // While a drag is in progress, each slot under it shows the count it would
                    // receive instead of its current stack.
                    if (localQuickCraftSlots != null && localIsSplitting && !carriedItem.m_41619_() && localQuickCraftSlots.contains(slot)) {
                        ItemStack ghostStack = carriedItem.m_41777_();
                        int currentCount = stack.m_41619_() ? 0 : stack.m_41613_(), toAdd = 0;
                        // Type 0 splits evenly: carrying 64 over 3 slots adds 21 each, so a slot
                        // holding 10 previews 31; type 1 adds one, type 2 adds the item's max
                        // stack size.
                        if (localQuickCraftType == 0) toAdd = carriedItem.m_41613_() / Math.max(1, localQuickCraftSlots.size());
                        else if (localQuickCraftType == 1) toAdd = 1;
                        else if (localQuickCraftType == 2) toAdd = carriedItem.m_41720_().getMaxStackSize(carriedItem);
                        // The preview is clamped to m_5866_ for the ghost stack, so it never shows
                        // more than that value.
                        int total = currentCount + toAdd;
                        if (total > slot.m_5866_(ghostStack)) total = slot.m_5866_(ghostStack);
                        ghostStack.m_41764_(total);
                        stack = ghostStack;
                    }

                    // Hover uses the scaled slot square, the same area m_6774_ tests.
                    boolean isHovered = mouseX >= absX && mouseX < absX + slotSize && mouseY >= absY && mouseY < absY + slotSize;
                    if (!stack.m_41619_()) {
                        // Item drawn at 8, 8 inside a slot 32 wide stays centred when scaled;
                        // hovered at scale 1 the factor is 1.15 and the offset 6, so the 16-pixel
                        // item spans about 6.9 to 25.3.
                        float renderScale = isHovered ? scale * 1.15f : scale; int offset = isHovered ? (int)(8 * scale * 0.85f) : 8;
                        g.m_280168_().m_85836_(); g.m_280168_().m_252880_(absX, absY, 0); g.m_280168_().m_85841_(renderScale, renderScale, 1.0f);
                        g.m_280480_(stack, offset, offset); g.m_280370_(this.f_96547_, stack, offset, offset); g.m_280168_().m_85849_();
                    } else if (isEquipment) {
                        // Empty equipment slots get the icon matching their index; other empty
                        // slots show only their square.
                        ResourceLocation icon = null;
                        if (slot.f_40219_ == 5) icon = EMPTY_ARMOR_HELMET;
                        else if (slot.f_40219_ == 6) icon = EMPTY_ARMOR_CHESTPLATE;
                        else if (slot.f_40219_ == 7) icon = EMPTY_ARMOR_LEGGINGS;
                        else if (slot.f_40219_ == 8) icon = EMPTY_ARMOR_BOOTS;
                        else if (slot.f_40219_ == 45) icon = EMPTY_OFFHAND;
                        if (icon != null) {
                            // The icons are drawn with m_280246_ alpha 0.2 and reset to 1.0 right
                            // after, so later draws do not inherit that value.
                            RenderSystem.enableBlend(); g.m_280246_(1.0f, 1.0f, 1.0f, 0.2f);
                            g.m_280168_().m_85836_(); g.m_280168_().m_252880_(absX, absY, 0); g.m_280168_().m_85841_(scale, scale, 1.0f);
                            g.m_280163_(icon, 8, 8, 0.0f, 0.0f, 16, 16, 16, 16); g.m_280168_().m_85849_();
                            g.m_280246_(1.0f, 1.0f, 1.0f, 1.0f);
                        }
                    }
                    // f_97734_ ends up as the last slot in menu order whose square contains the
                    // pointer.
                    if (isHovered) { this.f_97734_ = slot; g.m_280024_(absX, absY, absX + slotSize, absY + slotSize, colorGold, colorOrange); }
                }
            }

            // hoverStartTime is reset only when the hovered slot differs from last frame, so the
            // fade is not restarted every frame.
            if (this.f_97734_ != lastHoveredBefore) this.hoverStartTime = System.currentTimeMillis();
            ItemStack curioHoveredStack = ItemStack.f_41583_;

            // Curios slots are fetched through reflection every frame and shown only in the
            // inventory menu.
            if (ModList.get().isLoaded("curios") && this.f_96541_.f_91074_ != null && (this.f_97732_ instanceof InventoryMenu)) {
                List<Object> handlers = getAllCurioHandlers(this.f_96541_.f_91074_);
                // No more slots than there are icons are shown, six at most, even if Curios
                // reports more.
                int totalCurioSlots = Math.min(getTotalCurioSlots(handlers), CURIOS_ICONS.length);
                int startX = rightPanelX + (int)(12 * scale);
                for (int i = 0; i < totalCurioSlots; i++) {
                    int cx = startX + (i * step), cy = curiosY;
                    g.m_280509_(cx, cy, cx + slotSize, cy + slotSize, 0x0AFFFFFF);
                    g.m_280637_(cx, cy, slotSize, slotSize, 0xFF2A2A2E);

                    boolean isHovered = mouseX >= cx && mouseX < cx + slotSize && mouseY >= cy && mouseY < cy + slotSize;
                    float renderScale = isHovered ? scale * 1.15f : scale; 
                    int offset = isHovered ? (int)(8 * scale * 0.85f) : 8; 

                    ItemStack stack = getCurioStack(handlers, i);
                    if (!stack.m_41619_()) {
                        g.m_280168_().m_85836_();
                        g.m_280168_().m_252880_(cx, cy, 0);
                        g.m_280168_().m_85841_(renderScale, renderScale, 1.0f);
                        g.m_280480_(stack, offset, offset);
                        g.m_280370_(this.f_96547_, stack, offset, offset);
                        g.m_280168_().m_85849_();
                    } else {
                        RenderSystem.enableBlend();
                        g.m_280246_(1.0f, 1.0f, 1.0f, 0.35f);
                        g.m_280168_().m_85836_();
                        g.m_280168_().m_252880_(cx, cy, 0);
                        g.m_280168_().m_85841_(scale, scale, 1.0f);
                        if (i < CURIOS_ICONS.length) {
                            g.m_280163_(CURIOS_ICONS[i], 8, 8, 0.0f, 0.0f, 16, 16, 16, 16);
                        }
                        g.m_280168_().m_85849_();
                        g.m_280246_(1.0f, 1.0f, 1.0f, 1.0f);
                    }
                    // The hovered Curios index is what m_6375_ sends to the server on the next
                    // left click.
                    if (isHovered) { g.m_280024_(cx, cy, cx + slotSize, cy + slotSize, colorGold, colorOrange); hoveredCurioIndex = i; curioHoveredStack = stack; }
                }
            }
            // The hover times for Curios slots and ground items reset only when the hovered target
            // changes.
            if (hoveredCurioIndex != lastHoveredCurio) hoverCurioStartTime = System.currentTimeMillis();
            if (hoveredGroundItem != lastHoveredGroundItem) hoverGroundStartTime = System.currentTimeMillis();
            lastHoveredCurio = hoveredCurioIndex; lastHoveredGroundItem = hoveredGroundItem;

            // Only one tooltip is drawn, in order of slot, Curios slot, then ground item, and only
            // while nothing is carried.
            if (this.f_97734_ != null && this.f_97734_.m_6657_() && this.f_97732_.m_142621_().m_41619_()) {
                float alpha = Math.min(1.0f, (System.currentTimeMillis() - this.hoverStartTime) / 150f);
                renderCustomTooltip(g, this.f_97734_.m_7993_(), mouseX, mouseY, alpha);
            } else if (!curioHoveredStack.m_41619_() && this.f_97732_.m_142621_().m_41619_()) {
                float alpha = Math.min(1.0f, (System.currentTimeMillis() - this.hoverCurioStartTime) / 150f);
                renderCustomTooltip(g, curioHoveredStack, mouseX, mouseY, alpha);
            } else if (hoveredGroundItem != null && this.f_97732_.m_142621_().m_41619_()) {
                float alpha = Math.min(1.0f, (System.currentTimeMillis() - this.hoverGroundStartTime) / 150f);
                renderCustomTooltip(g, hoveredGroundItem.m_32055_(), mouseX, mouseY, alpha);
            }

            // The carried stack is drawn here with a lag and a tilt instead of being pinned to the
            // pointer.
            ItemStack carried = this.f_97732_.m_142621_();
            if (!carried.m_41619_()) {
                // On the first frame with a carried item, the drawn position and the last x start
                // at the pointer, so there is no jump from -1.
                if (draggedX == -1f) { draggedX = mouseX; draggedY = mouseY; lastMouseX = mouseX; }
                // Each frame closes 35 percent of the remaining gap: from 100 pixels behind to 65,
                // then about 42.
                draggedX += (mouseX - draggedX) * 0.35f; draggedY += (mouseY - draggedY) * 0.35f;
                float deltaX = mouseX - lastMouseX; lastMouseX = mouseX;
                // Tilt follows horizontal speed: moving 10 pixels right in one frame gives a
                // target of -18 degrees, clamped to plus or minus 25, and tiltAngle moves a
                // quarter of the way there, to -4.5 from rest.
                float targetTilt = deltaX * -1.8f; if (targetTilt > 25f) targetTilt = 25f; if (targetTilt < -25f) targetTilt = -25f; 
                tiltAngle += (targetTilt - tiltAngle) * 0.25f;
                // The item is lifted to z 500 so it draws over the slots; tooltips use 600.
                g.m_280168_().m_85836_(); g.m_280168_().m_252880_(0, 0, 500); g.m_280168_().m_252880_(draggedX, draggedY, 0);
                g.m_280168_().m_252781_(Axis.f_252403_.m_252977_(tiltAngle)); 
                g.m_280168_().m_85841_(scale * 1.15f, scale * 1.15f, 1.0f); g.m_280480_(carried, -8, -8); g.m_280370_(this.f_96547_, carried, -8, -8);
                g.m_280168_().m_85849_();
            } else { draggedX = -1f; draggedY = -1f; tiltAngle = 0f; }
        }

        /**
         * Draws the stack's lines from m_280152_ in a dark box whose alpha follows the fade value;
         * it returns early when there are no lines.
         */
        private void renderCustomTooltip(GuiGraphics g, ItemStack stack, int mouseX, int mouseY, float alpha) {
            List<Component> lines = this.m_280152_(this.f_96541_, stack);
            if (lines.isEmpty()) return;

            int tooltipWidth = 0;
            // The box width is the widest line as measured by m_92852_.
            for (Component line : lines) { int textW = this.f_96547_.m_92852_(line); if (textW > tooltipWidth) tooltipWidth = textW; }
            
            // Lines are 10 pixels apart, and the box starts 12 pixels right of and 12 above the
            // pointer.
            int tx = mouseX + 12, ty = mouseY - 12, padding = 6, lineHeight = 10;
            int tooltipHeight = lines.size() * lineHeight + 2;

            // A box that would cross the right edge moves to the pointer's left side; one that
            // would cross the bottom is pushed up to end 10 pixels above it.
            if (tx + tooltipWidth + 10 > this.f_96543_) tx = mouseX - 16 - tooltipWidth;
            if (ty + tooltipHeight + 10 > this.f_96544_) ty = this.f_96544_ - tooltipHeight - 10;

            // At alpha 0.5 the box's alpha byte is 120 and the outline's 127.
            int alphaBits = (int)(alpha * 240.0f), outlineAlpha = (int)(alpha * 255.0f);
            int bgColor = (alphaBits << 24) | 0x050505, outlineClr = (outlineAlpha << 24) | 0x2a2a2e;

            // Pushed to z 600, above the carried item at 500.
            g.m_280168_().m_85836_(); g.m_280168_().m_252880_(0, 0, 600);
            g.m_280509_(tx - padding, ty - padding, tx + tooltipWidth + padding, ty + tooltipHeight, bgColor);
            g.m_280637_(tx - padding, ty - padding, tooltipWidth + padding*2, tooltipHeight + padding, outlineClr);

            int currentY = ty;
            for (int i = 0; i < lines.size(); i++) {
                int textColor = (i == 0) ? 0xFFFFFFFF : 0x8A8A8FFF;
                // Each line keeps its RGB and scales its own alpha byte by alpha; the & 0xFF masks
                // off the sign bits that the shift copies down from a negative int.
                int finalColor = (textColor & 0x00FFFFFF) | ((int)(alpha * ((textColor >> 24) & 0xFF)) << 24);
                g.m_280614_(this.f_96547_, lines.get(i), tx, currentY, finalColor, false);
                currentY += lineHeight;
            }
            g.m_280168_().m_85849_();
        }

        /**
         * Computes a target position for one slot from this frame's layout and writes it into the
         * slot through reflection; any slot matched by no branch keeps -5000 and is treated as
         * hidden by render.
         */
        private void updateSlotPositions(Slot slot, int hotbarX, int hotbarY, int rightPanelX, int leftPanelX, float scale, int step, int slotPadding, int topPadding, int headerHeight, int armorY, int curiosY, int craftBoxX, int craftBoxY, int h, int rightPanelWidth, int leftPanelWidth, int currentLeftCols, boolean isCraftingEnabled, boolean isCraftTableEnabled) {
            // Starting at -5000 hides a slot unless a branch below places it, for example the 2x2
            // slots when that rule is off.
            int id = slot.f_40219_; int tx = -5000, ty = -5000; int startX = rightPanelX + (int)(12 * scale);
            int leftGridOffsetX = (leftPanelWidth - ((currentLeftCols * step) - slotPadding)) / 2;
            // The player's 27 main slots form a 3-column grid centred in the right panel.
            int rightGridOffsetX = (rightPanelWidth - ((3 * step) - slotPadding)) / 2;

            // Inventory layout by index: 36 to 44 in the hotbar, 5 to 8 and 45 in the equipment
            // row, 1 to 4 and 0 in the 2x2 box, 9 to 35 in the right grid below the Curios row.
            if (this.f_97732_ instanceof InventoryMenu) {
                int invGridY = curiosY + step + (int)(10 * scale); 
                // Worked index: slot 40 is the fifth hotbar cell, at hotbarX + slotPadding + 4 *
                // step.
                if (id >= 36 && id <= 44) { tx = hotbarX + slotPadding + (id - 36) * step; ty = hotbarY + slotPadding; }
                else if (id == 5) { tx = startX; ty = armorY; }
                else if (id == 6) { tx = startX + step; ty = armorY; }
                else if (id == 7) { tx = startX + 2 * step; ty = armorY; }
                else if (id == 8) { tx = startX + 3 * step; ty = armorY; }
                else if (id == 45) { tx = startX + 4 * step; ty = armorY; }
                else if (id >= 1 && id <= 4) { if (isCraftingEnabled) { int col = (id - 1) % 2, row = (id - 1) / 2; int offsetX = (int)(8 * scale); tx = craftBoxX + offsetX + col * step; ty = craftBoxY + headerHeight + (int)(8 * scale) + row * step; } }
                else if (id == 0) { if (isCraftingEnabled) { int offsetX = (int)(8 * scale); tx = craftBoxX + offsetX + (int)(3.15 * step); ty = craftBoxY + headerHeight + (int)(8 * scale) + (int)(0.5 * step); } }
                else if (id >= 9 && id <= 35) { int relativeIndex = id - 9, col = relativeIndex % 3, row = relativeIndex / 3; tx = rightPanelX + rightGridOffsetX + col * step; ty = invGridY + row * step; }
            } else {
                // Container menus treat the last 36 slots as the player's: the last nine go to the
                // hotbar, the 27 before them to the right grid one step lower than in the
                // inventory.
                int totalSlots = this.f_97732_.f_38839_.size(); int playerInvStart = totalSlots - 36;
                if (id >= playerInvStart) {
                    int relId = id - playerInvStart;
                    // With a 27-slot chest, playerInvStart is 27, so slot 63 gives relId 36,
                    // matched by no range, and keeps -5000, while slot 60 gives relId 33 and
                    // hotbar cell 6.
                    if (relId >= 27 && relId <= 35) { tx = hotbarX + slotPadding + (relId - 27) * step; ty = hotbarY + slotPadding; } 
                    else if (relId >= 0 && relId < 27) { int col = relId % 3, row = relId / 3; int gridY = topPadding + headerHeight + (int)(16 * scale) + step; tx = rightPanelX + rightGridOffsetX + col * step; ty = gridY + row * step; }
                } else {
                    String menuClass = this.f_97732_.getClass().getSimpleName();
                    
                    // Dispenser-like menus place their nine slots in a centred 3x3 grid.
                    if (menuClass.equals("DispenserMenu") || menuClass.equals("DropperMenu") || playerInvStart == 9) {
                        int dispGridOffsetX = (leftPanelWidth - ((3 * step) - slotPadding)) / 2;
                        int col = id % 3, row = id / 3;
                        tx = leftPanelX + dispGridOffsetX + col * step; ty = topPadding + headerHeight + (int)(16 * scale) + row * step;
                    } 
                    else if (menuClass.equals("CraftingMenu") || playerInvStart == 10) {
                        // With the crafting-table rule off, none of these branches place slots 0
                        // to 9, so they stay hidden.
                        if (isCraftTableEnabled) {
                            int totalCraftingWidth = (5 * step) - slotPadding;
                            int craftingOffsetX = (leftPanelWidth - totalCraftingWidth) / 2;
                            
                            if (id == 0) { // Выход результата
                                tx = leftPanelX + craftingOffsetX + (4 * step);
                                ty = topPadding + headerHeight + (int)(16 * scale) + step; 
                            } 
                            else if (id >= 1 && id <= 9) { // 3x3 Сетка крафта
                                int relId = id - 1;
                                int col = relId % 3, row = relId / 3;
                                tx = leftPanelX + craftingOffsetX + col * step;
                                ty = topPadding + headerHeight + (int)(16 * scale) + row * step;
                            }
                        }
                    } 
                    else {
                        // Other containers fill a grid row by row, centred in the left panel.
                        int cols = currentLeftCols;
                        // Fewer container slots than columns narrows the grid: with 5 container
                        // slots and 9 columns it becomes one row of 5.
                        if (playerInvStart < currentLeftCols) cols = playerInvStart;
                        
                        int col = id % cols, row = id / cols;
                        int gridW = (cols * step) - slotPadding; int centerOffset = (leftPanelWidth - gridW) / 2;
                        
                        tx = leftPanelX + centerOffset + col * step;
                        ty = topPadding + headerHeight + (int)(8 * scale) + row * step;
                    }
                }
            }
            // Silently skipped when a field is missing or the write fails; the slot then keeps its
            // previous coordinates.
            try {
                if (slotXField != null) slotXField.setInt(slot, tx);
                if (slotYField != null) slotYField.setInt(slot, ty);
            } catch (Exception ignored) {}
        }
    }
}
