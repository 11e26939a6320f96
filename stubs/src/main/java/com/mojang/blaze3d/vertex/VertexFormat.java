// Stand-in for Minecraft's VertexFormat (see README).
package com.mojang.blaze3d.vertex;

public class VertexFormat {
    public enum Mode { TRIANGLES }
}
