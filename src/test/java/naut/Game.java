package naut;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoader;

/** The game's part for the tests: a new game, the mods loaded through the loader, a survival player logged in. */
class Game {
    static final Item STONE = item("stone", 64), PEARL = item("ender_pearl", 16), APPLE = item("apple", 64);

    final Minecraft mc = new Minecraft();
    final Level level = new Level();
    final LocalPlayer player = new LocalPlayer(level);
    final net.minecraft.world.entity.player.Inventory inventory = player.m_150109_();

    Game(boolean curios) throws Exception {
        ModLoader.loadMods();
        if (curios) ModList.get().add("curios");
        level.addFreshEntity(player);
        assertTrue(mc.logIn(player, Map.of()));
        mc.tick();
    }

    static Item item(String name, int maxStackSize) {
        return BuiltInRegistries.f_257033_.register(new ResourceLocation("minecraft", name), new Item(maxStackSize));
    }

    static ItemStack stack(Item item, int count) { return new ItemStack(item, count); }

    /** Turns the rule off on the server, as /gamerule does, and logs in again so that it reaches the client. */
    void ruleOff(String rule) {
        level.m_46469_().set(rule, false);
        mc.logIn(player, Map.of());
        mc.tick();
    }

    /** Opens the screen as the game does, lets the rule sync answer it, waits out the intro slide and draws a frame. */
    Screen open(Screen screen) throws InterruptedException {
        mc.m_91152_(screen);
        mc.tick();
        mc.tick();
        Thread.sleep(330);
        mc.render(0, 0);
        return mc.f_91080_;
    }

    GuiGraphics.Drawn find(GuiGraphics g, String text) {
        return g.strings.stream().filter(s -> s.text().equals(text)).findFirst().orElse(null);
    }

    /** Renders a frame and clicks on the text where it was drawn. */
    void clickOn(String text) {
        GuiGraphics.Drawn drawn = find(mc.render(0, 0), text);
        mc.click(drawn.x() + 2, drawn.y() + 2, 0);
    }

    /** The stacks lying within a block of the player, as a thrown or dropped one does. */
    List<ItemEntity> itemsAtPlayer() { return level.m_45976_(ItemEntity.class, player.m_20191_().m_82400_(1)); }

    Slot slot(int index) { return player.f_36096_.f_38839_.get(index); }

    void clickSlot(int index) { mc.click(slot(index).f_40220_ + 4, slot(index).f_40221_ + 4, 0); }
}
