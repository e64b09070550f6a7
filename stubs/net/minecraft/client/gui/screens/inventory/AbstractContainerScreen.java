// Stand-in for Minecraft 1.20.1's AbstractContainerScreen: a screen over a menu, whose slot clicks go to the game mode.
package net.minecraft.client.gui.screens.inventory;

import java.util.HashSet;
import java.util.Set;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
    protected int f_97726_ = 176, f_97727_ = 166;
    protected int f_97735_, f_97736_;
    protected final T f_97732_;
    protected Slot f_97734_;
    /** The drag-split state: the slots dragged over, whether a drag is on, and its mode. The host sets them during a drag. */
    public final Set<Slot> f_97715_ = new HashSet<>();
    public boolean f_97712_;
    public int f_97714_;

    public AbstractContainerScreen(T menu, Inventory playerInventory, Component title) {
        super(title);
        this.f_97732_ = menu;
    }

    public T m_6262_() { return f_97732_; }

    @Override
    protected void m_7856_() {
        f_97735_ = (f_96543_ - f_97726_) / 2;
        f_97736_ = (f_96544_ - f_97727_) / 2;
    }

    protected abstract void m_7286_(GuiGraphics g, float partialTick, int mouseX, int mouseY);

    /**
     * Draws just the background, unlike the game's screen, which also draws slots, items, labels
     * and tooltips.
     */
    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) { m_7286_(g, partialTick, mouseX, mouseY); }

    public void m_181908_() {}

    protected boolean m_6774_(int x, int y, int width, int height, double mouseX, double mouseY) {
        mouseX -= f_97735_;
        mouseY -= f_97736_;
        return mouseX >= x - 1 && mouseX < x + width + 1 && mouseY >= y - 1 && mouseY < y + height + 1;
    }

    /**
     * Every button sends PICKUP on a hit slot, and clicks outside do nothing; the game's screen
     * also throws via slot -999 and handles drags.
     */
    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        for (Slot slot : f_97732_.f_38839_) {
            if (m_6774_(slot.f_40220_, slot.f_40221_, 16, 16, mouseX, mouseY)) {
                f_96541_.f_91072_.m_171799_(f_97732_.f_38840_, slot.f_40219_, button, ClickType.PICKUP, f_96541_.f_91074_);
                return true;
            }
        }
        return false;
    }
}
