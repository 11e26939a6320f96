// Stand-in for Forge's ForgeGui (see README): the in-game HUD that draws the overlays.
package net.minecraftforge.client.gui.overlay;

public class ForgeGui {}
