// Stand-in for Minecraft's language table (see README): en_us.json of each loaded namespace, with %s arguments.
package net.minecraft.network.chat;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class Language {
    private static final Map<String, String> TEXTS = new HashMap<>();

    static { load("minecraft"); }

    private Language() {}

    public static void load(String namespace) {
        // Reads only en_us, and only for the minecraft namespace and those passed here. The game
        // loads every namespace's file for the chosen language.
        var in = Language.class.getResourceAsStream("/assets/" + namespace + "/lang/en_us.json");
        if (in == null) return;
        try (var reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
            json.entrySet().forEach(e -> TEXTS.put(e.getKey(), e.getValue().getAsString()));
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A key with no entry shows as itself; %s takes the next argument, %n$s the n-th, %% a percent sign. */
    static String translate(String key, Object[] args) {
        String format = TEXTS.getOrDefault(key, key);
        StringBuilder out = new StringBuilder();
        int next = 0;
        var matcher = java.util.regex.Pattern.compile("%(?:(\\d+)\\$)?([s%])").matcher(format);
        while (matcher.find()) {
            String part = "%";
            if (matcher.group(2).equals("s")) {
                int index = matcher.group(1) == null ? next++ : Integer.parseInt(matcher.group(1)) - 1;
                // An index past the arguments gives empty text here. Minecraft treats it as a
                // format error.
                Object arg = index < args.length ? args[index] : "";
                part = arg instanceof Component c ? c.getString() : String.valueOf(arg);
            }
            matcher.appendReplacement(out, java.util.regex.Matcher.quoteReplacement(part));
        }
        matcher.appendTail(out);
        return out.toString();
    }
}
