/*
 * Builds a fresh Game for each test and follows the mod from loading to its first screen. Once
 * loaded it reports as "naut", its three rules read true, and its channel knows exactly five
 * packet types. A login with another channel version fails. A survival player's inventory opens
 * the mod's screen with the HUD hidden, while both creative cases keep the game's screens.
 */
package naut;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Map;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.fml.ModList;
import org.junit.jupiter.api.Test;

/** The mod loads through its start, and replaces the container screens of survival players. */
class LoadAndReplaceTest {
    @Test
    void loadsWithItsRulesAndPacketsAndRefusesAnotherProtocol() throws Exception {
        Game game = new Game(false);
        assertTrue(ModList.get().isLoaded("naut"));
        for (String rule : List.of("nautEnableNearby", "nautEnableCrafting2x2", "nautEnableCraftingTable")) {
            assertTrue(game.level.m_46469_().get(rule), rule);
        }
        List<Class<?>> packets = List.of(Inventory.PickupPacket.class, Inventory.CurioActionPacket.class, Inventory.SortPacket.class,
                Inventory.RuleSyncPacket.class, Inventory.RequestRuleSyncPacket.class);
        // Ids follow this list, 0 to 4, with nothing at 5, so reordering or adding a packet
        // changes what these assertions expect.
        for (int i = 0; i < packets.size(); i++) assertEquals(packets.get(i), Inventory.CHANNEL.messageType(i));
        assertNull(Inventory.CHANNEL.messageType(packets.size()));
        ResourceLocation channel = new ResourceLocation("naut", "inventory_channel");
        // Version 2 is refused before the player is set, and version 1 matches and logs in again.
        assertFalse(game.mc.logIn(game.player, Map.of(channel, "2")));
        assertTrue(game.mc.logIn(game.player, Map.of(channel, "1")));
    }

    @Test
    void survivalInventoryOpensTheModsScreenWithoutTheHud() throws Exception {
        Game game = new Game(false);
        InventoryScreen opened = new InventoryScreen(game.player);
        game.mc.m_91152_(opened);
        Inventory.MyCustomScreen screen = assertInstanceOf(Inventory.MyCustomScreen.class, game.mc.f_91080_);
        assertSame(game.player.inventoryMenu, screen.m_6262_());
        // The mod's screen keeps the game's menu and the opened screen's title.
        assertSame(opened.m_96636_(), screen.m_96636_());
        game.mc.render(0, 0);
        assertFalse(game.mc.hudDrawn);
    }

    @Test
    void creativePlayersAndTheCreativeInventoryKeepTheGamesScreens() throws Exception {
        Game game = new Game(false);
        game.mc.m_91152_(new CreativeModeInventoryScreen(game.player));
        assertInstanceOf(CreativeModeInventoryScreen.class, game.mc.f_91080_);
        // Both creative cases share one game: first a survival player keeps the creative screen,
        // then a creative player keeps the plain InventoryScreen and the HUD still draws.
        game.player.creative = true;
        game.mc.m_91152_(new InventoryScreen(game.player));
        assertInstanceOf(InventoryScreen.class, game.mc.f_91080_);
        game.mc.render(0, 0);
        assertTrue(game.mc.hudDrawn);
    }
}
