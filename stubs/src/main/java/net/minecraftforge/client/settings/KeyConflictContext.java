// Stand-in for Forge's KeyConflictContext (see README).
package net.minecraftforge.client.settings;

public enum KeyConflictContext { IN_GAME }
