// Stand-in for Minecraft's MutableComponent (see README): text or a translation key with arguments, style and
// appended parts; it travels as JSON, as Minecraft's text does.
package net.minecraft.network.chat;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private final String text, key;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private final List<ChatFormatting> style = new ArrayList<>();

    MutableComponent(String text, String key, Object... args) { this.text = text; this.key = key; this.args = args; }

    public MutableComponent m_130940_(ChatFormatting format) { style.add(format); return this; }
    public MutableComponent m_7220_(Component part) { siblings.add(part); return this; }

    @Override public String getString() {
        StringBuilder out = new StringBuilder(key == null ? text : Language.translate(key, args));
        for (Component part : siblings) out.append(part.getString());
        return out.toString();
    }

    @Override public MutableComponent m_6881_() {
        MutableComponent copy = new MutableComponent(text, key, args);
        copy.siblings.addAll(siblings); copy.style.addAll(style);
        return copy;
    }

    public String toJson() { return json(this).toString(); }

    private static JsonElement json(MutableComponent c) {
        JsonObject o = new JsonObject();
        if (c.key == null) o.addProperty("text", c.text);
        else {
            o.addProperty("translate", c.key);
            JsonArray with = new JsonArray();
            for (Object arg : c.args) with.add(arg instanceof MutableComponent m ? json(m) : new JsonPrimitive(String.valueOf(arg)));
            o.add("with", with);
        }
        // Each formatting, colours included, becomes its own true flag. Minecraft writes a colour
        // under a "color" key, so coloured text's JSON differs.
        for (ChatFormatting f : c.style) o.addProperty(f.name().toLowerCase(), true);
        if (!c.siblings.isEmpty()) { JsonArray extra = new JsonArray(); c.siblings.forEach(s -> extra.add(json((MutableComponent) s))); o.add("extra", extra); }
        return o;
    }

    public static MutableComponent fromJson(String json) { return read(JsonParser.parseString(json)); }

    private static MutableComponent read(JsonElement element) {
        if (element.isJsonPrimitive()) return Component.m_237113_(element.getAsString());
        // A JSON array, which Minecraft reads as a list of parts, throws here, since only
        // primitives and objects are handled.
        JsonObject o = element.getAsJsonObject();
        MutableComponent c;
        if (o.has("translate")) {
            List<Object> args = new ArrayList<>();
            if (o.has("with")) for (JsonElement arg : o.getAsJsonArray("with")) args.add(arg.isJsonPrimitive() ? arg.getAsString() : read(arg));
            c = Component.m_237110_(o.get("translate").getAsString(), args.toArray());
        } else c = Component.m_237113_(o.get("text").getAsString());
        for (ChatFormatting f : ChatFormatting.values()) if (o.has(f.name().toLowerCase())) c.m_130940_(f);
        if (o.has("extra")) for (JsonElement part : o.getAsJsonArray("extra")) c.m_7220_(read(part));
        return c;
    }

    /**
     * Gives the plain translated text, where Minecraft's toString describes the component's
     * structure.
     */
    @Override public String toString() { return getString(); }
}
