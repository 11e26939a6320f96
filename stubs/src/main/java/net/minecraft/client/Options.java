// Stand-in for Minecraft's Options (see README): hideGui, toggled by F1.
package net.minecraft.client;

public class Options {
    public boolean f_92062_;
}
