// Stand-in for Forge's RegisterGuiOverlaysEvent (see README): the HUD layers, drawn each frame in this order.
package net.minecraftforge.client.event;

import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.client.gui.overlay.IGuiOverlay;

public class RegisterGuiOverlaysEvent {
    public static final List<IGuiOverlay> OVERLAYS = new ArrayList<>();

    public void registerAboveAll(String id, IGuiOverlay overlay) { OVERLAYS.add(overlay); }
}
