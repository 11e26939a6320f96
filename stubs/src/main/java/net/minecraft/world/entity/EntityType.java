// Stand-in for Minecraft's EntityType (see README): a kind of entity with its plain description.
package net.minecraft.world.entity;

import net.minecraft.network.chat.Component;

public class EntityType {
    public static final EntityType PLAYER = new EntityType("Player");
    private final String name;

    public EntityType(String name) { this.name = name; }

    public Component m_20676_() { return Component.m_237113_(name); }
}
