// Stand-in for Minecraft's InputConstants (see README): key types and values, their names, and what is physically held.
package com.mojang.blaze3d.platform;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class InputConstants {
    public enum Type { KEYSYM, SCANCODE, MOUSE }
    public record Key(Type m_84868_, int m_84873_) {}

    /** The keys and buttons held down now, screen or not. */
    public static final Set<Key> HELD = new HashSet<>();
    private static final Map<String, Key> NAMED = Map.of("LEFT", new Key(Type.MOUSE, 0), "RIGHT", new Key(Type.MOUSE, 1),
            "MIDDLE", new Key(Type.MOUSE, 2), "SPACE", new Key(Type.KEYSYM, 32), "ESCAPE", new Key(Type.KEYSYM, 256),
            "ENTER", new Key(Type.KEYSYM, 257), "BACKSPACE", new Key(Type.KEYSYM, 259), "F1", new Key(Type.KEYSYM, 290));

    private InputConstants() {}

    public static boolean m_84830_(long window, int key) { return HELD.contains(new Key(Type.KEYSYM, key)); }

    /** A key by its name: LEFT, RIGHT, MIDDLE, SPACE, ESCAPE, ENTER, BACKSPACE, F1, or a letter or digit. */
    public static Key named(String name) {
        if (name.matches("[A-Z0-9]")) return new Key(Type.KEYSYM, name.charAt(0));
        Key key = NAMED.get(name);
        if (key == null) throw new IllegalArgumentException("Unknown key " + name);
        return key;
    }

    public static String name(Key key) {
        if (key.m_84868_() == Type.KEYSYM && String.valueOf((char) key.m_84873_()).matches("[A-Z0-9]")) return String.valueOf((char) key.m_84873_());
        return NAMED.entrySet().stream().filter(e -> e.getValue().equals(key)).map(Map.Entry::getKey).findFirst().orElse("?");
    }
}
