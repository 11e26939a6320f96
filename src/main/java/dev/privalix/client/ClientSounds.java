/*
 * Plays every marker cue as one sound event with its own pitch and volume, and only when the
 * SOUNDS option is on. hover and expired are rate-limited with System.nanoTime, so a burst of
 * calls gives a single cue.
 */
package dev.privalix.client;

import dev.privalix.config.ClientConfig;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.sounds.SoundEvents;

public final class ClientSounds {
    private static long lastHover;
    private static long lastExpire;

    private ClientSounds() {}

    public static void open() { play(0.95F, 0.13F); }
    public static void hover() {
        long now = System.nanoTime();
        // At most one hover cue per 65 ms. The timestamp moves only when the window has passed.
        if (now - lastHover > 65_000_000L) {
            lastHover = now;
            play(1.5F, 0.07F);
        }
    }
    public static void placed() { play(1.25F, 0.18F); }
    public static void failed() { play(0.65F, 0.12F); }
    public static void expired() {
        long now = System.nanoTime();
        // A 250 ms window, so many markers expiring together give one cue. The timestamp advances
        // even when sounds are switched off.
        if (now - lastExpire > 250_000_000L) {
            lastExpire = now;
            play(0.8F, 0.05F);
        }
    }

    private static void play(float pitch, float volume) {
        if (ClientConfig.SOUNDS.get()) {
            Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_119755_(SoundEvents.f_12490_.m_203334_(), pitch, volume));
        }
    }
}
