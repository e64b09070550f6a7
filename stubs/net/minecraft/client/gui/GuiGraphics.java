// Stand-in for Minecraft 1.20.1's GuiGraphics: draws into a java.awt image through the PoseStack's matrix, and
// lists each string and item drawn with its place on the screen and its colour.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import javax.imageio.ImageIO;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import org.joml.Matrix4f;
import org.joml.Vector3f;

public class GuiGraphics {
    /** A string or an item (its id) drawn, at its top left on the screen, with the colour it was drawn with. */
    public record Drawn(String text, int x, int y, int color) {}

    public final BufferedImage image;
    public final List<Drawn> strings = new ArrayList<>(), items = new ArrayList<>();
    private static final Map<ResourceLocation, Optional<BufferedImage>> TEXTURES = new HashMap<>();
    private final Graphics2D g;
    private final PoseStack pose = new PoseStack();
    private float alpha = 1.0F;

    public GuiGraphics(int width, int height) {
        image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        g = image.createGraphics();
        g.setFont(new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 10));
    }

    public PoseStack m_280168_() { return pose; }

    private Graphics2D posed() {
        Matrix4f m = pose.last();
        g.setTransform(new AffineTransform(m.m00(), m.m01(), m.m10(), m.m11(), m.m30(), m.m31()));
        return g;
    }

    private Drawn drawn(String text, int x, int y, int color) {
        Vector3f at = pose.last().transformPosition(new Vector3f(x, y, 0));
        return new Drawn(text, Math.round(at.x), Math.round(at.y), color);
    }

    public void m_280509_(int x1, int y1, int x2, int y2, int argb) {
        posed().setColor(new Color(argb, true));
        g.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    public void m_280024_(int x1, int y1, int x2, int y2, int argbTop, int argbBottom) {
        posed().setPaint(new GradientPaint(0, y1, new Color(argbTop, true), 0, y2, new Color(argbBottom, true)));
        g.fillRect(x1, y1, x2 - x1, y2 - y1);
    }

    public void m_280637_(int x, int y, int width, int height, int argb) {
        m_280509_(x, y, x + width, y + 1, argb);
        m_280509_(x, y + height - 1, x + width, y + height, argb);
        m_280509_(x, y + 1, x + 1, y + height - 1, argb);
        m_280509_(x + width - 1, y + 1, x + width, y + height - 1, argb);
    }

    /** As in the game, a colour whose alpha byte is below 4 draws opaque. */
    public int m_280056_(Font font, String text, int x, int y, int argb, boolean shadow) {
        strings.add(drawn(text, x, y, argb));
        // The shadow flag goes unused, while the game draws a drop shadow under the text when it
        // is set.
        posed().setColor(new Color((argb & 0xFC000000) == 0 ? argb | 0xFF000000 : argb, true));
        g.drawString(text, x, y + 8);
        return x + font.m_92895_(text);
    }

    public int m_280614_(Font font, Component text, int x, int y, int argb, boolean shadow) {
        return m_280056_(font, text.getString(), x, y, argb, shadow);
    }

    /** An item is a 16x16 square coloured from its id, with the first letter of the id's path. */
    public void m_280480_(ItemStack stack, int x, int y) {
        if (stack.m_41619_()) return;
        ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_());
        int color = 0xFF000000 | id.hashCode() & 0xFFFFFF;
        items.add(drawn(id.toString(), x, y, color));
        m_280509_(x, y, x + 16, y + 16, color);
        g.setColor(Color.WHITE);
        g.drawString(id.path().substring(0, 1).toUpperCase(), x + 5, y + 12);
    }

    public void m_280370_(Font font, ItemStack stack, int x, int y) {
        // Only the count is drawn, while the game also draws a durability bar and a cooldown
        // overlay here.
        if (stack.m_41613_() <= 1) return;
        String count = String.valueOf(stack.m_41613_());
        m_280056_(font, count, x + 17 - font.m_92895_(count), y + 9, 0xFFFFFF, true);
    }

    /** The PNG at assets/<namespace>/<path> on the classpath; a magenta square, as the game marks it, where there is none. */
    public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        BufferedImage png = TEXTURES.computeIfAbsent(texture, GuiGraphics::load).orElse(null);
        posed().setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
        if (png == null) {
            g.setColor(Color.MAGENTA);
            g.fillRect(x, y, width, height);
        } else {
            int sx = (int) (u * png.getWidth() / textureWidth), sy = (int) (v * png.getHeight() / textureHeight);
            g.drawImage(png, x, y, x + width, y + height, sx, sy, sx + width * png.getWidth() / textureWidth, sy + height * png.getHeight() / textureHeight, null);
        }
        g.setComposite(AlphaComposite.SrcOver);
    }

    private static Optional<BufferedImage> load(ResourceLocation texture) {
        try (InputStream in = GuiGraphics.class.getResourceAsStream("/assets/" + texture.namespace() + "/" + texture.path())) {
            return Optional.ofNullable(in == null ? null : ImageIO.read(in));
        } catch (IOException e) {
            return Optional.empty();
        }
    }

    /**
     * Only alpha is kept, and only m_280163_ applies it, while the game's setColor sets the shader
     * colour from all four channels for later draws.
     */
    public void m_280246_(float red, float green, float blue, float alpha) { this.alpha = alpha; }
}
