// The example, a stand-in for starting Minecraft 1.20.1 with Forge, naut and Curios: it plays the game's part and no
// more, opens the inventory as the E key does, writes the frame as a PNG and prints the strings drawn.
package net.minecraft.client.main;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;
import javax.imageio.ImageIO;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoader;
import top.theillusivec4.curios.api.CuriosApi;

public class Main {
    /**
     * Unlike the game's Main, which parses launch options, args[0] only names the PNG to write.
     */
    public static void main(String[] args) throws Exception {
        Minecraft minecraft = new Minecraft();
        // Items are registered here by hand, each with a given max stack size; the game registers
        // its items at bootstrap.
        Item stone = item("stone", 64), apple = item("apple", 64), pearl = item("ender_pearl", 16), sword = item("iron_sword", 1), ring = item("gold_ring", 1);
        ModLoader.loadMods();
        ModList.get().add("curios");

        Level level = new Level();
        LocalPlayer player = new LocalPlayer(level);
        level.addFreshEntity(player);
        player.m_150109_().m_6836_(0, new ItemStack(sword, 1));
        player.m_150109_().m_6836_(9, new ItemStack(stone, 40));
        player.m_150109_().m_6836_(13, new ItemStack(pearl, 9));
        player.m_150109_().m_6836_(20, new ItemStack(stone, 50));
        level.addFreshEntity(new ItemEntity(level, 1.5, 0, 0, new ItemStack(apple, 5)));
        level.addFreshEntity(new ItemEntity(level, -1.5, 0, 0, new ItemStack(pearl, 3)));
        Map<String, Integer> curios = new LinkedHashMap<>();
        curios.put("head", 1);
        curios.put("back", 1);
        curios.put("ring", 2);
        CuriosApi.setSlots(player, curios);
        CuriosApi.getCuriosHelper().getCuriosHandler(player).orElse(null).getCurios().get("ring").getStacks().setStackInSlot(0, new ItemStack(ring, 1));

        minecraft.logIn(player, Map.of());
        minecraft.tick();
        minecraft.m_91152_(new InventoryScreen(player));
        minecraft.tick();
        Thread.sleep(400); // the frames of the intro slide pass
        GuiGraphics frame = minecraft.render(minecraft.width / 2, minecraft.height / 2);

        File out = new File(args.length > 0 ? args[0] : "target/screen.png");
        out.getAbsoluteFile().getParentFile().mkdirs();
        ImageIO.write(frame.image, "png", out);
        System.out.println("screen: " + minecraft.f_91080_.getClass().getSimpleName() + ", written to " + out);
        for (GuiGraphics.Drawn s : frame.strings) System.out.println(s.text() + " at " + s.x() + "," + s.y());
    }

    private static Item item(String name, int maxStackSize) {
        return BuiltInRegistries.f_257033_.register(new ResourceLocation("minecraft", name), new Item(maxStackSize));
    }
}
