/*
 * Opens the mod's screen through Game and checks where slots land, what a frame draws and what
 * clicks do, reading slot x and y (f_40220_, f_40221_) from the player's open menu. Layout is
 * checked by comparing slots with one another, not by fixed pixels: the step is 36 on the standard
 * 960 by 540 screen and 27 on a 390 high one. Container tests set the open menu before opening a
 * ContainerScreen. Once a rule is off, the slots of its panel are expected at x -5000.
 */
package naut;

import static naut.Game.APPLE;
import static naut.Game.PEARL;
import static naut.Game.STONE;
import static naut.Game.stack;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Map;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.ContainerScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.CraftingMenu;
import net.minecraft.world.inventory.Slot;
import org.junit.jupiter.api.Test;
import top.theillusivec4.curios.api.CuriosApi;

/** The mod's screen as a player sees and clicks it. */
class ScreenTest {
    /**
     * Slots from+1 to to must share the y of slot from, each one step right of the one before; for
     * example 36 to 44 with step 36 puts slot 44 at 8 * 36 = 288 right of slot 36.
     */
    static void assertRow(Game game, int from, int to, int step) {
        for (int i = from + 1; i <= to; i++) {
            assertEquals(game.slot(from).f_40221_, game.slot(i).f_40221_, "slot " + i);
            assertEquals(game.slot(i - 1).f_40220_ + step, game.slot(i).f_40220_, "slot " + i);
        }
    }

    /**
     * The x the mod's screen is expected to give every slot it hides; any other x fails.
     */
    static void assertHidden(Game game, int from, int to) {
        for (int i = from; i <= to; i++) assertEquals(-5000, game.slot(i).f_40220_, "slot " + i);
    }

    /** Opens the menu as the game opens a container: the player's open menu, then the game's screen for it. */
    static Inventory.MyCustomScreen openMenu(Game game, AbstractContainerMenu menu) throws Exception {
        // Set first because slot(i) reads the player's open menu, so the indexes then refer to
        // this menu's slots.
        game.player.f_36096_ = menu;
        return assertInstanceOf(Inventory.MyCustomScreen.class, game.open(new ContainerScreen(menu, game.inventory, Component.literal("Chest"))));
    }

    // The inventory

    @Test
    void inventoryLayoutAndAClickAnywhereInASlot() throws Exception {
        Game game = new Game(false);
        game.inventory.m_6836_(9, stack(STONE, 7));
        game.open(new InventoryScreen(game.player));
        // Menu slots 36-44 are the hotbar: one row 36 apart, placed within 80 pixels of the bottom
        // of the 540 high screen.
        assertRow(game, 36, 44, 36);
        assertTrue(game.slot(36).f_40221_ > 540 - 80);
        // Armor slots 5-8 and the offhand slot 45 share one row, with the offhand one step after
        // the last armor slot.
        for (int i : new int[] {6, 7, 8, 45}) assertEquals(game.slot(5).f_40221_, game.slot(i).f_40221_);
        assertEquals(game.slot(8).f_40220_ + 36, game.slot(45).f_40220_);
        // The main slots go three to a row, so slot 12 starts the second row under slot 9.
        assertRow(game, 9, 11, 36);
        assertEquals(game.slot(9).f_40220_, game.slot(12).f_40220_);
        // Armor row at y, curio row at y + 36, and the main grid at y + 2 * 36 + 10 = y + 82: two
        // rows of 36 plus a 10 pixel gap.
        assertEquals(game.slot(5).f_40221_ + 2 * 36 + 10, game.slot(9).f_40221_, "under the curio row");
        GuiGraphics.Drawn crafting = game.find(game.mc.render(0, 0), "CRAFTING");
        // The result slot 0 and grid slots 1-4 must lie below the CRAFTING heading and no more
        // than 10 pixels left of where it starts.
        for (int i = 0; i <= 4; i++) assertTrue(game.slot(i).f_40221_ > crafting.y() && game.slot(i).f_40220_ > crafting.x() - 10);

        // An offset of 31 into a 36 step slot still counts as a hit, well past the game's 16 by 16
        // square, and takes all 7 stones.
        game.mc.click(game.slot(9).f_40220_ + 31, game.slot(9).f_40221_ + 31, 0);
        assertEquals(7, game.player.f_36096_.m_142621_().m_41613_());
    }

    @Test
    void craftingRuleOffHidesTheGridAndALowScreenShrinks() throws Exception {
        Game game = new Game(false);
        game.ruleOff("nautEnableCrafting2x2");
        // An apple in crafting slot 1 shows whether the hidden grid still draws items, so g.items
        // has to stay empty.
        game.player.inventoryMenu.f_38839_.get(1).set(stack(APPLE, 1));
        // At this height the hotbar step drops from 36 to 27.
        game.mc.height = 390;
        game.open(new InventoryScreen(game.player));
        GuiGraphics g = game.mc.render(0, 0);
        assertHidden(game, 0, 4);
        assertNull(game.find(g, "CRAFTING"));
        assertTrue(g.items.isEmpty());
        assertRow(game, 36, 44, 27);

        game.inventory.m_6836_(9, stack(STONE, 7));
        Slot slot = game.slot(9);
        // At this scale, 25 across misses the slot and 23 by 23 hits it, so the hit square ends
        // between those two offsets.
        game.mc.click(slot.f_40220_ + 25, slot.f_40221_ + 4, 0);
        assertTrue(game.player.f_36096_.m_142621_().m_41619_());
        game.mc.click(slot.f_40220_ + 23, slot.f_40221_ + 23, 0);
        assertEquals(7, game.player.f_36096_.m_142621_().m_41613_());
    }

    // Containers

    @Test
    void chestAndDispenserStorage() throws Exception {
        Game game = new Game(false);
        // A 27 slot container shows under STORAGE at nine to a row, so slot 18 is two rows under
        // slot 0.
        openMenu(game, new ChestMenu(1, game.inventory, new SimpleContainer(27)));
        assertNotNull(game.find(game.mc.render(0, 0), "STORAGE"));
        assertRow(game, 0, 8, 36);
        assertEquals(game.slot(0).f_40220_, game.slot(18).f_40220_);
        assertEquals(game.slot(0).f_40221_ + 2 * 36, game.slot(18).f_40221_);
        assertRow(game, 27, 29, 36);
        // The player's main slots follow from menu slot 27, three to a row on the right half (x
        // past 480 of 960), with the hotbar at 54-62.
        assertTrue(game.slot(27).f_40220_ > 480, "main slots on the right");
        assertEquals(game.slot(27).f_40220_, game.slot(30).f_40220_);
        assertRow(game, 54, 62, 36);
        assertTrue(game.slot(54).f_40221_ > 540 - 80);

        // A 9 slot container goes three to a row instead, so slot 3 is one row under slot 0.
        openMenu(game, new ChestMenu(2, game.inventory, new SimpleContainer(9)));
        assertRow(game, 0, 2, 36);
        assertEquals(game.slot(0).f_40220_, game.slot(3).f_40220_);
        assertEquals(game.slot(0).f_40221_ + 36, game.slot(3).f_40221_);
    }

    @Test
    void craftingTableGridOutputAndFlash() throws Exception {
        Game game = new Game(false);
        CraftingMenu menu = new CraftingMenu(1, game.inventory);
        openMenu(game, menu);
        assertRow(game, 1, 3, 36);
        assertEquals(game.slot(1).f_40220_, game.slot(7).f_40220_);
        // Grid slots 1-9 go three to a row. The result sits 4 * 36 right of slot 1, one empty
        // column past the grid, level with the middle row that slot 4 is in.
        assertEquals(game.slot(1).f_40220_ + 4 * 36, game.slot(0).f_40220_);
        assertEquals(game.slot(4).f_40221_, game.slot(0).f_40221_);
        // With an item in the result, this frame must draw the ➔ arrow in 0xFFAA00; the alpha byte
        // is masked off before comparing.
        menu.f_38839_.get(0).set(stack(APPLE, 1));
        GuiGraphics g = game.mc.render(0, 0);
        assertTrue(g.strings.stream().anyMatch(s -> s.text().equals("➔") && (s.color() & 0xFFFFFF) == 0xFFAA00), "the arrow flashes");

        // The rule goes off while the screen stays open, and the next frame moves all ten slots, 0
        // to 9, to -5000.
        game.ruleOff("nautEnableCraftingTable");
        game.mc.render(0, 0);
        assertHidden(game, 0, 9);
    }

    // Drop outside

    @Test
    void aClickOutsideThePanelsThrowsTheCarriedStack() throws Exception {
        Game game = new Game(false);
        game.open(new InventoryScreen(game.player));
        game.player.f_36096_.m_142503_(stack(STONE, 10));
        // Two pixels left of slot 9 is still inside the EQUIPMENT panel, so the 10 carried stones
        // stay carried.
        game.mc.click(game.slot(9).f_40220_ - 2, game.slot(9).f_40221_, 0);
        assertEquals(10, game.player.f_36096_.m_142621_().m_41613_(), "inside EQUIPMENT");
        // (480, 20), top centre of the 960 wide screen, is outside every panel: the 10 stones
        // leave the cursor and lie within a block of the player.
        game.mc.click(480, 20, 0);
        assertTrue(game.player.f_36096_.m_142621_().m_41619_());
        ItemEntity thrown = game.itemsAtPlayer().get(0);
        assertEquals(10, thrown.m_32055_().m_41613_());
    }

    @Test
    void aClickOnStorageWithNearbyOffPlacesTheStack() throws Exception {
        Game game = new Game(false);
        game.ruleOff("nautEnableNearby");
        openMenu(game, new ChestMenu(1, game.inventory, new SimpleContainer(27)));
        game.player.f_36096_.m_142503_(stack(STONE, 10));
        // With the nearby rule off, a click on chest slot 0 puts all 10 stones there and nothing
        // is thrown.
        game.clickSlot(0);
        assertEquals(10, game.slot(0).m_7993_().m_41613_());
        assertTrue(game.itemsAtPlayer().isEmpty());
    }

    // Feedback

    @Test
    void tooltipsFollowTheHoveredSlotAndStayOnScreen() throws Exception {
        Game game = new Game(false);
        game.inventory.m_6836_(9, stack(STONE, 7));
        // Inventory index 40 appears at menu slot 45, the offhand slot at the right end of the
        // armor row.
        game.inventory.m_6836_(40, stack(PEARL, 1));
        game.open(new InventoryScreen(game.player));
        Slot stone = game.slot(9), pearl = game.slot(45);
        assertNotNull(game.find(game.mc.render(stone.f_40220_ + 4, stone.f_40221_ + 4), "Stone"));
        GuiGraphics.Drawn tooltip = game.find(game.mc.render(pearl.f_40220_ + 4, pearl.f_40221_ + 4), "Ender Pearl");
        // At that right edge the tooltip text must start left of the slot's x.
        assertTrue(tooltip.x() < pearl.f_40220_, "left of the cursor at the right edge");
        // While a stack is carried, hovering over the stone shows no tooltip.
        game.player.f_36096_.m_142503_(stack(APPLE, 1));
        assertNull(game.find(game.mc.render(stone.f_40220_ + 4, stone.f_40221_ + 4), "Stone"));
    }

    @Test
    void dragSplitPreviewAndTheCarriedStackAtTheMouse() throws Exception {
        Game game = new Game(false);
        Inventory.MyCustomScreen screen = (Inventory.MyCustomScreen) game.open(new InventoryScreen(game.player));
        game.player.f_36096_.m_142503_(stack(STONE, 64));
        // Slots 9-11 in f_97715_ with f_97712_ set must draw a split of 64 / 3 = 21 on each of the
        // three slots, while the slots themselves stay empty.
        screen.f_97715_.addAll(List.of(game.slot(9), game.slot(10), game.slot(11)));
        screen.f_97712_ = true;
        GuiGraphics g = game.mc.render(300, 200);
        assertEquals(3, g.strings.stream().filter(s -> s.text().equals("21")).count());
        for (int i = 9; i <= 11; i++) assertTrue(game.slot(i).m_7993_().m_41619_());
        // The carried stone is the last item drawn, expected near (291, 191) for the mouse at
        // (300, 200), 9 up and left, within 2 pixels.
        GuiGraphics.Drawn carried = g.items.get(g.items.size() - 1);
        assertEquals("minecraft:stone", carried.text());
        assertTrue(Math.abs(carried.x() - 291) <= 2 && Math.abs(carried.y() - 191) <= 2, carried.toString());
    }

    @Test
    void russianTitlesBrushSoundAndClosingForCreative() throws Exception {
        Game game = new Game(false);
        // Selecting ru_ru must turn each panel title and the sort button into Russian.
        game.mc.m_91102_().setSelected("ru_ru");
        game.open(new InventoryScreen(game.player));
        GuiGraphics g = game.mc.render(0, 0);
        for (String title : List.of("ПОБЛИЗОСТИ", "СНАРЯЖЕНИЕ", "СОРТ", "КРАФТ")) assertNotNull(game.find(g, title), title);
        // Opening plays the brush sound into the level's sound list.
        assertTrue(game.level.sounds.contains(BuiltInRegistries.f_256894_.m_7745_(new ResourceLocation("minecraft", "item.brush.brushing.generic"))));
        // Turning creative while the screen is open closes it at the next tick, where the stub
        // runs the screen's tick.
        game.player.creative = true;
        game.mc.tick();
        assertNull(game.mc.f_91080_);
    }

    @Test
    void curioAndGroundTooltipsFadeInFromTheirOwnHoverStart() throws Exception {
        Game game = new Game(true);
        // One ring slot, curio index 0, holds a pearl, and an apple lies 1.5 blocks away, so it is
        // the first item the frame draws.
        CuriosApi.setSlots(game.player, Map.of("ring", 1));
        Inventory.setCurioStack(Inventory.getAllCurioHandlers(game.player), 0, stack(PEARL, 1));
        game.level.addFreshEntity(new ItemEntity(game.level, 1.5, 0, 0, stack(APPLE, 1)));
        game.open(new InventoryScreen(game.player));
        GuiGraphics.Drawn apple = game.mc.render(0, 0).items.get(0);
        // The curio is hovered at slot 5's x + 4, y + 40, inside the curio row 36 below armor; the
        // apple is hovered at its drawn place.
        int[][] hovers = {{game.slot(5).f_40220_ + 4, game.slot(5).f_40221_ + 40}, {apple.x() + 2, apple.y() + 2}};
        String[] names = {"Ender Pearl", "Apple"};
        for (int i = 0; i < 2; i++) {
            // Each tooltip must start below full alpha from its own first hover and be opaque 200
            // ms later, so the apple's fade starts only after the pearl's has ended.
            assertTrue(game.find(game.mc.render(hovers[i][0], hovers[i][1]), names[i]).color() >>> 24 < 0xFF, names[i] + " starts faded");
            Thread.sleep(200);
            assertEquals(0xFF, game.find(game.mc.render(hovers[i][0], hovers[i][1]), names[i]).color() >>> 24, names[i]);
        }
    }
}
