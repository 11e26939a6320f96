// Stand-in for Minecraft's ClientPacketListener (see README): present while the client is connected.
package net.minecraft.client.multiplayer;

public class ClientPacketListener {}
