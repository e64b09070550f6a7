// Stand-in for Forge 47's RenderGuiOverlayEvent: Pre is posted before the HUD is drawn; cancelled, it is not.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

public class RenderGuiOverlayEvent extends Event {
    public static class Pre extends RenderGuiOverlayEvent {}
}
