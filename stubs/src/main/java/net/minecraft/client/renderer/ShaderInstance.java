// Stand-in for Minecraft's ShaderInstance (see README): nothing is drawn on a GPU here.
package net.minecraft.client.renderer;

public class ShaderInstance {}
