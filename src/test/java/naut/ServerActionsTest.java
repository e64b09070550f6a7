/*
 * Drives the mod's server side through its effects on one shared level and player: inventory
 * slots, the carried stack, entities and the level's sound list. Each test acts, by a screen click
 * or by a direct CHANNEL.sendToServer, then ticks once before checking. Covered are the rule sync
 * at login and on request, sorting, picking up ground items, and curio slot clicks, including
 * packets that must change nothing.
 */
package naut;

import static naut.Game.APPLE;
import static naut.Game.PEARL;
import static naut.Game.STONE;
import static naut.Game.stack;
import static org.junit.jupiter.api.Assertions.*;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameRules;
import org.junit.jupiter.api.Test;
import top.theillusivec4.curios.api.CuriosApi;

/** A click on the mod's screen sends a packet that the next tick hands to the server's handler. */
class ServerActionsTest {
    /**
     * Its stack size is 1, so a ring never merges and a click always moves it whole.
     */
    static final Item RING = Game.item("gold_ring", 1);

    static void assertStack(Item item, int count, ItemStack stack) {
        assertEquals(item, stack.m_41720_());
        assertEquals(count, stack.m_41613_());
    }

    // Rule sync

    @Test
    void rulesSentAtLoginTurnTheNearbyPanelOff() throws Exception {
        Game game = new Game(false);
        // ruleOff logs in again, so clientNearbyRule is already false before any screen opens.
        game.ruleOff("nautEnableNearby");
        assertFalse(Inventory.clientNearbyRule);
        game.open(new InventoryScreen(game.player));
        assertNull(game.find(game.mc.render(0, 0), "NEARBY"));
    }

    @Test
    void theScreenAsksOnceAndTheAnswerLaysItOutAgain() throws Exception {
        Game game = new Game(false);
        Screen screen = game.open(new InventoryScreen(game.player));
        GameRules rules = game.level.m_46469_();
        // The rule changes only on the server, after the client got its copy. Sent packets and
        // sounds are then cleared, so the counts below cover the new screen alone.
        rules.set("nautEnableCrafting2x2", false);
        screen.m_7379_();
        Inventory.CHANNEL.sent.clear();
        game.level.sounds.clear();
        game.mc.m_91152_(new InventoryScreen(game.player));
        screen = game.mc.f_91080_;
        // Four ticks give the request and its answer time to arrive. The screen object must stay
        // the same and only one request may go out. Two brush sounds mean init ran again when the
        // answer came.
        for (int i = 0; i < 4; i++) game.mc.tick();
        assertSame(screen, game.mc.f_91080_);
        assertEquals(1, Inventory.CHANNEL.sent.stream().filter(p -> p instanceof Inventory.RequestRuleSyncPacket).count());
        assertEquals(2, game.level.sounds.size(), "the brush sound of the first init and of the second");
        // The new layout follows the server's rule, not the client's earlier copy.
        assertNull(game.find(game.mc.render(0, 0), "CRAFTING"));
    }

    // Sort

    @Test
    void sortMergesAndOrdersTheMainSlotsOnly() throws Exception {
        Game game = new Game(false);
        // The main slots 9-35 hold stone 40 and 50, pearls 10 and 12, and apples 3. Indexes 0, 36
        // and 40, outside 9-35, hold stacks that must not move.
        int[] slots = {9, 12, 15, 20, 30, 0, 36, 40};
        ItemStack[] stacks = {stack(STONE, 40), stack(PEARL, 10), stack(APPLE, 3), stack(STONE, 50), stack(PEARL, 12),
                stack(STONE, 5), stack(APPLE, 1), stack(PEARL, 2)};
        for (int i = 0; i < slots.length; i++) game.inventory.m_6836_(slots[i], stacks[i]);
        game.open(new InventoryScreen(game.player));
        game.clickOn("SORT");
        game.mc.tick();
        assertTrue(game.mc.m_91106_().played.stream().map(SoundInstance::sound).anyMatch(s -> s == SoundEvents.f_12490_));
        // Worked result from slot 9: apples stay 3; pearls 10 + 12 = 22 become 16, their maximum,
        // and 6; stones 40 + 50 = 90 become 64 and 26. Slots 14-35 end up empty.
        assertStack(APPLE, 3, game.inventory.m_8020_(9));
        assertStack(PEARL, 16, game.inventory.m_8020_(10));
        assertStack(PEARL, 6, game.inventory.m_8020_(11));
        assertStack(STONE, 64, game.inventory.m_8020_(12));
        assertStack(STONE, 26, game.inventory.m_8020_(13));
        for (int i = 14; i < 36; i++) assertTrue(game.inventory.m_8020_(i).m_41619_());
        // assertSame: the stacks outside the main slots must be the very objects put there.
        assertSame(stacks[5], game.inventory.m_8020_(0));
        assertSame(stacks[6], game.inventory.m_8020_(36));
        assertSame(stacks[7], game.inventory.m_8020_(40));
    }

    @Test
    void sortLeavesACreativePlayersInventory() throws Exception {
        Game game = new Game(false);
        game.inventory.m_6836_(20, stack(STONE, 5));
        game.player.creative = true;
        // Sent straight for a creative player, the sort leaves the 5 stones in slot 20.
        Inventory.CHANNEL.sendToServer(new Inventory.SortPacket());
        game.mc.tick();
        assertStack(STONE, 5, game.inventory.m_8020_(20));
    }

    // Pick-up

    ItemEntity apples, pearls;

    /**
     * Apples lie at x 1.5 and pearls at x -1.5, so pickApples can tell them apart by id.
     */
    Game nearby() throws Exception {
        Game game = new Game(false);
        apples = new ItemEntity(game.level, 1.5, 0, 0, stack(APPLE, 5));
        pearls = new ItemEntity(game.level, -1.5, 0, 0, stack(PEARL, 3));
        game.level.addFreshEntity(apples);
        game.level.addFreshEntity(pearls);
        return game;
    }

    /** Opens the inventory and clicks the apples where NEARBY drew them. */
    void pickApples(Game game) throws Exception {
        game.open(new InventoryScreen(game.player));
        // Finds where the apples were drawn, renders again with the mouse there, then clicks and
        // ticks so the pick-up is handled.
        GuiGraphics.Drawn drawn = game.mc.render(0, 0).items.stream().filter(d -> d.text().equals("minecraft:apple")).findFirst().orElseThrow();
        game.mc.render(drawn.x() + 2, drawn.y() + 2);
        game.mc.click(drawn.x() + 2, drawn.y() + 2, 0);
        game.mc.tick();
    }

    @Test
    void aClickOnANearbyItemPicksItUp() throws Exception {
        Game game = nearby();
        pickApples(game);
        // All 5 apples reach slot 0, the pick-up sound f_12019_ is the last one played, the apple
        // entity is gone and the pearls remain.
        assertStack(APPLE, 5, game.inventory.m_8020_(0));
        assertEquals(SoundEvents.f_12019_, game.level.sounds.get(game.level.sounds.size() - 1));
        assertNull(game.level.m_6815_(apples.m_19879_()));
        assertSame(pearls, game.level.m_6815_(pearls.m_19879_()));
    }

    @Test
    void whatDoesNotFitStaysOnTheGround() throws Exception {
        Game game = nearby();
        // Indexes 0-35 all hold 64 stone, so the apples find no room: all 5 stay on the ground and
        // no pick-up sound plays.
        for (int i = 0; i < 36; i++) game.inventory.m_6836_(i, stack(STONE, 64));
        pickApples(game);
        assertStack(APPLE, 5, apples.m_32055_());
        assertFalse(game.level.sounds.contains(SoundEvents.f_12019_));

        // 62 apples in index 7 leave room for 2 more, so the slot reaches 64, the ground keeps 5 -
        // 2 = 3 and the entity stays.
        game.inventory.m_6836_(7, stack(APPLE, 62));
        pickApples(game);
        assertStack(APPLE, 64, game.inventory.m_8020_(7));
        assertStack(APPLE, 3, apples.m_32055_());
        assertSame(apples, game.level.m_6815_(apples.m_19879_()));
    }

    @Test
    void hiddenOrFarItemsAreNotTaken() throws Exception {
        Game game = nearby();
        // A block at (1,0,0), on the apples' side, keeps them out of the drawn items while the
        // pearls still show.
        game.level.setBlock(1, 0, 0);
        game.open(new InventoryScreen(game.player));
        GuiGraphics g = game.mc.render(0, 0);
        assertTrue(g.items.stream().noneMatch(d -> d.text().equals("minecraft:apple")));
        assertTrue(g.items.stream().anyMatch(d -> d.text().equals("minecraft:ender_pearl")));

        // A pick-up sent straight for apples moved to x 6 takes nothing, and the entity stays.
        apples.setPos(6, 0, 0);
        Inventory.CHANNEL.sendToServer(new Inventory.PickupPacket(apples.m_19879_()));
        game.mc.tick();
        assertTrue(game.inventory.m_8020_(0).m_41619_());
        assertSame(apples, game.level.m_6815_(apples.m_19879_()));
    }

    // Curio click

    /** A survival player with Curios loaded, slot types head (1) and ring (2), the inventory open. */
    Game curios() throws Exception {
        Game game = new Game(true);
        // The LinkedHashMap keeps head before ring, so the curio indexes are head 0 and rings 1
        // and 2.
        Map<String, Integer> types = new LinkedHashMap<>();
        types.put("head", 1);
        types.put("ring", 2);
        CuriosApi.setSlots(game.player, types);
        game.open(new InventoryScreen(game.player));
        return game;
    }

    ItemStack curio(Game game, int index) { return Inventory.getCurioStack(Inventory.getAllCurioHandlers(game.player), index); }

    /** Clicks curio slot i, drawn in the row under the armor row. */
    void clickCurio(Game game, int index) {
        // Curio i is drawn at slot 5's x plus i * 36, in the row 36 below armor; +4 lands inside
        // it.
        int x = game.slot(5).f_40220_ + index * 36 + 4, y = game.slot(5).f_40221_ + 36 + 4;
        game.mc.render(x, y);
        game.mc.click(x, y, 0);
        game.mc.tick();
    }

    @Test
    void curioClicksTakePlaceAndSwap() throws Exception {
        Game game = curios();
        Inventory.setCurioStack(Inventory.getAllCurioHandlers(game.player), 2, stack(RING, 1));
        // An empty hand on curio 2 takes the ring and leaves the slot empty.
        clickCurio(game, 2);
        assertStack(RING, 1, game.player.f_36096_.m_142621_());
        assertTrue(curio(game, 2).m_41619_());

        // The carried ring goes into the empty curio 1 and the hand empties.
        clickCurio(game, 1);
        assertStack(RING, 1, curio(game, 1));
        assertTrue(game.player.f_36096_.m_142621_().m_41619_());

        // 20 pearls on the ring: 16, the pearl maximum, go into the slot, the ring comes to the
        // cursor, and the 4 left over go to inventory index 0.
        game.player.f_36096_.m_142503_(stack(PEARL, 20));
        clickCurio(game, 1);
        assertStack(RING, 1, game.player.f_36096_.m_142621_());
        assertStack(PEARL, 16, curio(game, 1));
        assertStack(PEARL, 4, game.inventory.m_8020_(0));

        // With indexes 0-35 full of stone, the 4 pearls that find no room are dropped at the
        // player instead.
        for (int i = 0; i < 36; i++) game.inventory.m_6836_(i, stack(STONE, 64));
        game.player.f_36096_.m_142503_(stack(PEARL, 20));
        clickCurio(game, 1);
        assertStack(PEARL, 4, game.itemsAtPlayer().get(0).m_32055_());
    }

    @Test
    void curioIndexOutsideTheSlotsChangesNothing() throws Exception {
        Game game = curios();
        game.player.f_36096_.m_142503_(stack(RING, 1));
        // -1 and 3, one past the three slots, are both ignored: the ring stays carried and every
        // curio slot stays empty.
        for (int index : new int[] {-1, 3}) Inventory.CHANNEL.sendToServer(new Inventory.CurioActionPacket(index));
        game.mc.tick();
        assertStack(RING, 1, game.player.f_36096_.m_142621_());
        for (int i = 0; i < 3; i++) assertTrue(curio(game, i).m_41619_());
    }

    @Test
    void withoutCuriosNoCurioSlotShows() throws Exception {
        Game game = new Game(false);
        // Curios is not in the mod list here, so even a ring set in the handler draws nothing and
        // getAllCurioHandlers is empty.
        CuriosApi.setSlots(game.player, Map.of("ring", 1));
        CuriosApi.getCuriosHelper().getCuriosHandler(game.player).orElse(null).getCurios().get("ring").getStacks().setStackInSlot(0, stack(RING, 1));
        game.open(new InventoryScreen(game.player));
        assertTrue(game.mc.render(0, 0).items.isEmpty());
        assertTrue(Inventory.getAllCurioHandlers(game.player).isEmpty());
    }
}
