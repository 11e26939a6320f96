// Stand-in for Minecraft's KeyMapping (see README): a bound key, down or up, with its queued presses.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraftforge.client.settings.KeyConflictContext;

public class KeyMapping {
    private static final List<KeyMapping> ALL = new ArrayList<>();
    private final InputConstants.Key key;
    private boolean down;
    private int clicks;

    public KeyMapping(String name, KeyConflictContext context, InputConstants.Type type, int keyCode, String category) {
        key = new InputConstants.Key(type, keyCode);
        ALL.add(this);
    }

    public boolean m_90857_() { return down; }
    public boolean m_90859_() { if (clicks == 0) return false; clicks--; return true; }
    public boolean m_90832_(int keyCode, int scanCode) { return key.m_84868_() == InputConstants.Type.SCANCODE ? key.m_84873_() == scanCode : key.m_84868_() == InputConstants.Type.KEYSYM && key.m_84873_() == keyCode; }
    public boolean m_90830_(int button) { return key.m_84868_() == InputConstants.Type.MOUSE && key.m_84873_() == button; }
    public Component m_90863_() { return Component.m_237113_(InputConstants.name(key)); }
    public InputConstants.Key getKey() { return key; }

    /** A key or button going down (with one queued press) or up, with no screen open. */
    public static void set(InputConstants.Key key, boolean down) {
        for (KeyMapping mapping : ALL) if (mapping.key.equals(key)) { mapping.down = down; if (down) mapping.clicks++; }
    }

    public static void releaseAll() { for (KeyMapping mapping : ALL) { mapping.down = false; mapping.clicks = 0; } }
    /**
     * Mouse and scancode mappings are also set from what is held here, whereas Minecraft refreshes
     * only key-symbol mappings and leaves the others unchanged.
     */
    public static void setAll() { for (KeyMapping mapping : ALL) mapping.down = InputConstants.HELD.contains(mapping.key); }
}
