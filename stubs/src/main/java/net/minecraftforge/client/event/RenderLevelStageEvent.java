// Stand-in for Forge's RenderLevelStageEvent (see README): a stage of drawing the world.
package net.minecraftforge.client.event;

import com.mojang.blaze3d.vertex.PoseStack;

import org.joml.Matrix4f;

import net.minecraft.client.Camera;

public record RenderLevelStageEvent(Stage getStage, PoseStack getPoseStack, Matrix4f getProjectionMatrix, Camera getCamera, float getPartialTick) {
    public enum Stage { AFTER_PARTICLES }
}
