// Stand-in for Forge 47's ScreenEvent: events about a screen; Opening is posted before a screen opens.
package net.minecraftforge.client.event;

import net.minecraft.client.gui.screens.Screen;
import net.minecraftforge.eventbus.api.Event;

public class ScreenEvent extends Event {
    private final Screen screen;

    public ScreenEvent(Screen screen) { this.screen = screen; }

    public Screen getScreen() { return screen; }

    public static class Opening extends ScreenEvent {
        public Opening(Screen screen) { super(screen); }
    }
}
