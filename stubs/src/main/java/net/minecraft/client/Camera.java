// Stand-in for Minecraft's Camera (see README): at the local player's eyes, turned by its yaw and pitch.
package net.minecraft.client;

import org.joml.Quaternionf;

import net.minecraft.world.phys.Vec3;

public class Camera {
    public float partial = 1F;

    public Vec3 m_90583_() {
        var player = Minecraft.m_91087_().f_91074_;
        return player == null ? Vec3.f_82478_ : player.m_20318_(partial).m_82520_(0, 1.62, 0);
    }

    public Quaternionf m_253121_() {
        var player = Minecraft.m_91087_().f_91074_;
        return player == null ? new Quaternionf() : new Quaternionf().rotationYXZ((float) Math.toRadians(-player.m_146908_()), (float) Math.toRadians(player.m_146909_()), 0);
    }
}
