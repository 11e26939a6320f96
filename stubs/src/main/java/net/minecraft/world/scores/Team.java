// Stand-in for Minecraft's Team (see README): a named team; made again under the same name it is a new object.
package net.minecraft.world.scores;

public class Team {
    private final String name;

    public Team(String name) { this.name = name; }

    public String m_5758_() { return name; }
    @Override public String toString() { return "Team[" + name + "]"; }
}
