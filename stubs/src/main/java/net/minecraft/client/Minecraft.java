// Stand-in for the Minecraft client (see README): its level, player, screen, options, font, window, mouse, camera,
// sounds and action bar.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.network.chat.Component;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public ClientLevel f_91073_;
    public LocalPlayer f_91074_;
    public Screen f_91080_;
    public final Font f_91062_ = new Font();
    public final Options f_91066_ = new Options();
    public final GameRenderer f_91063_ = new GameRenderer();
    public final MouseHandler f_91067_ = new MouseHandler();
    private final Window window = new Window();
    private final SoundManager sounds = new SoundManager();
    public ClientPacketListener connection;
    public Component actionBar;

    public static Minecraft m_91087_() { return INSTANCE; }

    public boolean m_91302_() { return true; }
    public ClientPacketListener m_91403_() { return connection; }
    public boolean m_91104_() { return f_91080_ != null && f_91080_.m_7043_(); }
    public SoundManager m_91106_() { return sounds; }
    public Window m_91268_() { return window; }

    /** As Minecraft does: the old screen is removed; a new one frees the mouse (pointer to the middle, every key
     * mapping released) and is initialised; closing grabs the mouse again and sets the mappings from what is held. */
    public void m_91152_(Screen screen) {
        if (f_91080_ != null && f_91080_ != screen) f_91080_.m_7861_();
        f_91080_ = screen;
        if (screen != null) {
            f_91067_.x = window.m_85443_() / 2.0;
            f_91067_.y = window.m_85444_() / 2.0;
            KeyMapping.releaseAll();
            screen.init(this, window.m_85443_(), window.m_85444_());
        } else {
            KeyMapping.setAll();
        }
    }
}
