/*
 * Turns a marker request into a server packet. place builds a segment from the eyes out to the
 * store's maximumRange along the given yaw and pitch, raycasts it with MarkerRaycast, and either
 * sends C2SPlaceMarker with the hit point or reports the failure. feedback shows a translated
 * message and plays the failure sound; server rejections use it too.
 */
package dev.privalix.client;

import dev.privalix.marker.MarkerRaycast;
import dev.privalix.marker.MarkerType;
import dev.privalix.network.C2SPlaceMarker;
import dev.privalix.network.ModNetwork;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public final class ClientActions {
    private ClientActions() {}

    public static void place(MarkerType type, float yaw, float pitch) {
        var minecraft = Minecraft.m_91087_();
        // Returns silently, with no message or sound, when there is no player or level or either
        // remaining check fails.
        if (minecraft.f_91074_ == null || minecraft.f_91073_ == null || !minecraft.m_91302_() || !minecraft.f_91074_.m_6084_()) return;
        var eyes = minecraft.f_91074_.m_146892_();
        var end = eyes.m_82549_(Vec3.m_82498_(pitch, yaw).m_82490_(ClientMarkerStore.INSTANCE.maximumRange));
        // The last argument is true only for QUICK markers.
        var hit = MarkerRaycast.pick(minecraft.f_91073_, minecraft.f_91074_, eyes, end, type == MarkerType.QUICK);
        if (hit.m_6662_() == HitResult.Type.MISS) {
            feedback("message.privalix.no_surface");
            return;
        }
        // The type travels as its ordinal, so reordering MarkerType constants changes what the
        // server receives.
        ModNetwork.CHANNEL.sendToServer(new C2SPlaceMarker(type.ordinal(), minecraft.f_91073_.m_46472_().m_135782_(), hit.m_82450_(), yaw, pitch));
    }

    public static void feedback(String key) {
        var minecraft = Minecraft.m_91087_();
        if (minecraft.f_91074_ != null) minecraft.f_91074_.m_5661_(Component.m_237115_(key), true);
        ClientSounds.failed();
    }
}
