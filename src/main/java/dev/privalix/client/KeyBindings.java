/*
 * Declares the two marker key mappings, both limited to in-game: the menu defaults to V and quick
 * placement to the middle mouse button. physicalMenuHeld polls the window through GLFW for the
 * menu key's actual physical state, whatever its binding type.
 */
package dev.privalix.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraftforge.client.settings.KeyConflictContext;

import org.lwjgl.glfw.GLFW;

public final class KeyBindings {
    public static final KeyMapping MENU = new KeyMapping("key.privalix.menu", KeyConflictContext.IN_GAME, InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_V, "key.categories.privalix");
    public static final KeyMapping QUICK = new KeyMapping("key.privalix.quick", KeyConflictContext.IN_GAME, InputConstants.Type.MOUSE, GLFW.GLFW_MOUSE_BUTTON_MIDDLE, "key.categories.privalix");

    private KeyBindings() {}

    /**
     * Mouse bindings are read as buttons and key codes through InputConstants, where a negative
     * code reads as not held. Any other binding is treated as a scancode.
     */
    public static boolean physicalMenuHeld() {
        var key = MENU.getKey();
        long window = Minecraft.m_91087_().m_91268_().m_85439_();
        if (key.m_84868_() == InputConstants.Type.MOUSE) {
            return GLFW.glfwGetMouseButton(window, key.m_84873_()) == GLFW.GLFW_PRESS;
        }
        if (key.m_84868_() == InputConstants.Type.KEYSYM) {
            return key.m_84873_() >= 0 && InputConstants.m_84830_(window, key.m_84873_());
        }
        // scancode binding: find the key code that maps to it
        for (int code = GLFW.GLFW_KEY_SPACE; code <= GLFW.GLFW_KEY_MENU; code++) {
            if (GLFW.glfwGetKeyScancode(code) == key.m_84873_()) {
                return InputConstants.m_84830_(window, code);
            }
        }
        return false;
    }
}
