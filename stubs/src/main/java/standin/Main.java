// Part of the stand-in for Minecraft (see README): starts the game with the mod loaded (game folder run/, or the
// first argument), then runs one driver call a line from standard input ("connect Alex 0.5 65 0.5", "tick 20",
// "press MIDDLE") and prints what each returns.
package standin;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Arrays;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public final class Main {
    private Main() {}

    public static void main(String[] args) throws Exception {
        Game game = Game.start(Path.of(args.length > 0 ? args[0] : "run"));
        var in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String read; (read = in.readLine()) != null; ) {
            String line = read;
            String[] words = line.trim().split("\\s+");
            if (words[0].isEmpty() || words[0].startsWith("#")) continue;
            Method method = Arrays.stream(Game.class.getMethods())
                    .filter(m -> m.getName().equals(words[0]) && (m.isVarArgs() ? words.length - 1 >= m.getParameterCount() - 1 : m.getParameterCount() == words.length - 1))
                    .findFirst().orElseThrow(() -> new IllegalArgumentException("No driver call: " + line));
            Class<?>[] types = method.getParameterTypes();
            Object[] values = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                if (method.isVarArgs() && i == types.length - 1) {
                    Object rest = Array.newInstance(types[i].getComponentType(), words.length - 1 - i);
                    for (int j = 0; j < Array.getLength(rest); j++) Array.set(rest, j, value(game, types[i].getComponentType(), words[i + 1 + j]));
                    values[i] = rest;
                } else values[i] = value(game, types[i], words[i + 1]);
            }
            Object result = method.invoke(game, values);
            System.out.println(line + (result == null ? "" : " -> " + result));
        }
        game.stop();
    }

    /** A word as the parameter's type; an entity by its player name, custom name or type name. */
    private static Object value(Game game, Class<?> type, String word) {
        if (type == int.class) return Integer.parseInt(word);
        if (type == double.class) return Double.parseDouble(word);
        if (type == float.class) return Float.parseFloat(word);
        if (!Entity.class.isAssignableFrom(type)) return word.equals("null") ? null : word;
        for (ServerLevel level : game.server().levels())
            for (Entity entity : level.entities()) {
                String name = entity instanceof Player p ? p.m_36316_().getName() : entity.m_8077_() ? entity.m_7770_().getString() : entity.m_6095_().m_20676_().getString();
                if (name.equals(word)) return entity;
            }
        throw new IllegalArgumentException("No entity named " + word);
    }
}
