/*
 * Builds a paged, four-tab settings screen that edits client config values in place. Each tab
 * fills a list of Option records that point at config values. rebuild then creates widgets for the
 * current page only and picks a toggle button, a slider or a hex text box by the value's type.
 * rebuild depends on the option list, so changing the tab or the size reruns buildOptions before
 * it. Edits are written to the values right away and saved to disk when the screen closes or is
 * removed.
 */
package dev.privalix.client;

import dev.privalix.config.ClientConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraftforge.common.ForgeConfigSpec;

public final class PrivaLixConfigScreen extends Screen {
    /**
     * The min and max are used only by sliders and are zero for toggles and colour fields.
     */
    private record Option(String key, Object value, double min, double max) {}
    private final Screen parent;
    private final List<Option> options = new ArrayList<>();
    /**
     * tab is the chosen tab, 0 to 3. offset is the index of the first option shown and rows is how
     * many fit. left and panelWidth place the centred panel.
     */
    private int tab, offset, rows, left, panelWidth;

    public PrivaLixConfigScreen(Screen parent) { super(Component.m_237115_("config.privalix.title")); this.parent = parent; }

    @Override protected void m_7856_() {
        // For example, a 427-wide screen gives a 411-wide panel with left at 8.
        panelWidth = Math.min(f_96543_ - 16, 540);
        left = (f_96543_ - panelWidth) / 2;
        // A height of 240 fits (240 - 118) / 27 = 4 rows, and at least one row is always kept.
        rows = Math.max(1, (f_96544_ - 118) / 27);
        buildOptions();
        rebuild();
    }

    /**
     * Toggles and colour fields share this method, and rebuild tells them apart later by the
     * value's type.
     */
    private void option(String key, Object value) { options.add(new Option(key, value, 0, 0)); }
    private void number(String key, ForgeConfigSpec.DoubleValue value, double min, double max) {
        options.add(new Option(key, value, min, max));
    }

    private void buildOptions() {
        options.clear();
        // Any tab value other than 0, 1 or 2 falls through to the theme options.
        if (tab == 0) {
            number("menu_scale", ClientConfig.MENU_SCALE, 0.6, 1.5); number("menu_opacity", ClientConfig.MENU_OPACITY, 0.2, 1.0);
            option("animations", ClientConfig.ANIMATIONS); number("animation_speed", ClientConfig.ANIMATION_SPEED, 0.5, 3.0); option("sounds", ClientConfig.SOUNDS);
        } else if (tab == 1) {
            number("marker_scale", ClientConfig.MARKER_SCALE, 0.5, 2.0); number("distance_scale", ClientConfig.DISTANCE_SCALE, 0.5, 2.0); number("hud_scale", ClientConfig.HUD_SCALE, 0.5, 2.0);
            number("marker_opacity", ClientConfig.MARKER_OPACITY, 0.2, 1.0);
            number("ally_opacity", ClientConfig.ALLY_OPACITY, 0.1, 1.0); option("show_own", ClientConfig.SHOW_OWN); option("show_allies", ClientConfig.SHOW_ALLIES);
            option("offscreen", ClientConfig.OFFSCREEN);
        } else if (tab == 2) {
            option("marker_red", ClientConfig.MARKER_RED); option("marker_orange", ClientConfig.MARKER_ORANGE);
            option("marker_turquoise", ClientConfig.MARKER_TURQUOISE); option("marker_white", ClientConfig.MARKER_WHITE);
            option("distance_color", ClientConfig.READABLE_DISTANCE);
        } else {
            option("background", ClientConfig.BACKGROUND); option("sectors", ClientConfig.SECTORS); option("accent", ClientConfig.ACCENT); option("selected", ClientConfig.SELECTED);
            option("lines", ClientConfig.LINES); option("menu_text", ClientConfig.MENU_TEXT); option("secondary", ClientConfig.SECONDARY);
        }
        // The offset is clamped so a resize or a shorter tab cannot start past the last full page.
        // With 8 options and 4 rows, the largest offset is 4.
        offset = Math.min(offset, Math.max(0, options.size() - rows));
    }

    private void rebuild() {
        // Existing widgets are cleared first so repeated rebuilds do not stack duplicates.
        this.m_169413_();
        String[] tabs = {"menu", "markers", "icons", "theme"}; int width = panelWidth / 4;
        for (int index = 0; index < 4; index++) {
            // The loop index is copied into an effectively final variable so each tab button's
            // lambda keeps its own tab.
            int value = index;
            // Choosing a tab resets paging, reloads the options and recreates every widget, which
            // also moves the selected highlight.
            m_142416_(new ThemedButton(left + index * width, 28, width - 3, 20, Component.m_237115_("config.privalix.tab." + tabs[index]), button -> {
                tab = value; offset = 0; buildOptions(); rebuild();
            }, index == tab));
        }
        // This control width must match the one in the render method so the swatches line up with
        // the text boxes.
        int control = Math.min(138, panelWidth * 2 / 5);
        for (int row = 0; row < rows && row + offset < options.size(); row++) {
            Option entry = options.get(row + offset);
            // Rows start at y 60 and are 27 pixels apart, with controls right-aligned 10 pixels
            // inside the panel.
            int y = 60 + row * 27, x = left + panelWidth - control - 10;
            if (entry.value instanceof ForgeConfigSpec.BooleanValue value) {
                // The toggle flips the value and relabels itself without a full rebuild.
                m_142416_(new ThemedButton(x, y, control, 20, toggle(value.get()), button -> { value.set(!value.get()); button.m_93666_(toggle(value.get())); }, false));
            } else if (entry.value instanceof ForgeConfigSpec.DoubleValue value) {
                m_142416_(new ValueSlider(x, y, control, value, entry.min, entry.max));
            } else if (entry.value instanceof ForgeConfigSpec.IntValue value) {
                EditBox box = new EditBox(f_96547_, x + 5, y + 6, control - 10, 12, Component.m_237115_("config.privalix." + entry.key));
                // Seven characters fit "#RRGGBB", and the current colour is shown as six uppercase
                // hex digits.
                box.m_94182_(false); box.m_94199_(7); box.m_94144_(String.format(Locale.ROOT, "#%06X", value.get()));
                box.m_94202_(ClientConfig.MENU_TEXT.get());
                // Invalid hex input is tinted and not stored
                box.m_94151_(text -> {
                    // The '#' is optional, so "1A2B3C" and "#1A2B3C" both parse to 0x1A2B3C.
                    boolean valid = text.matches("#?[0-9a-fA-F]{6}"); box.m_94202_(valid ? ClientConfig.MENU_TEXT.get() : 0xFFBB66);
                    if (valid) value.set(Integer.parseInt(text.replace("#", ""), 16));
                });
                box.m_257544_(Tooltip.m_257550_(Component.m_237115_("config.privalix.hex_help")));
                m_142416_(box);
            }
        }
        // The arrow buttons move a whole page, and scroll clamps the result.
        m_142416_(new ThemedButton(left, f_96544_ - 46, 26, 18, Component.m_237113_("<"), button -> scroll(-rows), false));
        m_142416_(new ThemedButton(left + 30, f_96544_ - 46, 26, 18, Component.m_237113_(">"), button -> scroll(rows), false));
        m_142416_(new ThemedButton(left + 62, f_96544_ - 46, Math.min(210, panelWidth - 158), 18, Component.m_237115_("config.privalix.reset_colors"), button -> {
            // The widgets are rebuilt so the hex boxes show the reset colours.
            ClientConfig.resetColors(); rebuild();
        }, false));
        m_142416_(new ThemedButton(left + panelWidth - 90, f_96544_ - 46, 90, 18, Component.m_237115_("gui.done"), button -> m_7379_(), false));
    }

    private Component toggle(boolean value) { return Component.m_237115_(value ? "options.on" : "options.off"); }
    private void scroll(int amount) {
        // For example, with 8 options, 4 rows, an offset of 2 and a step of 4, the result is
        // min(4, 6) = 4. A rebuild runs only when the offset changes.
        int updated = Math.max(0, Math.min(Math.max(0, options.size() - rows), offset + amount));
        if (updated != offset) { offset = updated; rebuild(); }
    }
    /**
     * Each wheel notch moves one row, and a positive amount scrolls up. Returning true marks the
     * scroll as handled.
     */
    @Override public boolean m_6050_(double mouseX, double mouseY, double amount) { scroll(amount > 0 ? -1 : 1); return true; }

    @Override public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.m_280509_(0, 0, f_96543_, f_96544_, 0xF0080D09);
        UiDraw.text(graphics, f_96539_.getString(), f_96543_ / 2f, 10, 1f, 0xFFECFFF0, true);
        int control = Math.min(138, panelWidth * 2 / 5);
        for (int row = 0; row < rows && row + offset < options.size(); row++) {
            Option entry = options.get(row + offset); int y = 60 + row * 27;
            // The row backgrounds and labels are drawn before the widgets, which super draws on
            // top at the end.
            graphics.m_280509_(left, y - 2, left + panelWidth, y + 23, UiDraw.color(ClientConfig.SECTORS.get(), 0.8f));
            String label = Component.m_237115_("config.privalix." + entry.key).getString();
            String shortened = f_96547_.m_92834_(label, panelWidth - control - 26);
            graphics.m_280056_(f_96547_, shortened, left + 8, y + 6, ClientConfig.MENU_TEXT.get(), false);
            // Show the full name when it had to be cut
            if (mouseX >= left && mouseX < left + panelWidth - control - 10 && mouseY >= y && mouseY < y + 23 && !label.equals(shortened))
                graphics.m_280557_(f_96547_, Component.m_237113_(label), mouseX, mouseY);
            if (entry.value instanceof ForgeConfigSpec.IntValue value) {
                int x = left + panelWidth - control - 10;
                graphics.m_280509_(x, y, x + control, y + 20, UiDraw.color(ClientConfig.BACKGROUND.get(), 1f));
                // A strip along the bottom of the box previews the colour, with full alpha forced
                // on.
                graphics.m_280509_(x, y + 19, x + control, y + 20, 0xFF000000 | value.get());
            }
        }
        String hint = Component.m_237115_("config.privalix.keys_hint").getString();
        // The hint is drawn at a scale of at most 0.8, reduced to fit the screen width less 12
        // pixels.
        UiDraw.text(graphics, hint, f_96543_ / 2f, f_96544_ - 19, Math.min(0.8f, (f_96543_ - 12f) / Math.max(1, f_96547_.m_92895_(hint))), UiDraw.color(ClientConfig.SECONDARY.get(), 1f), true);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    /**
     * Closing saves the config and returns to the screen this one was opened from. The override
     * below also saves, so other ways of leaving keep the edits.
     */
    @Override public void m_7379_() { ClientConfig.SPEC.save(); f_96541_.m_91152_(parent); }
    @Override public void m_7861_() { ClientConfig.SPEC.save(); }

    /**
     * A button drawn in the theme colours. Its selected flag is fixed at construction, so tab
     * highlights change only because rebuild recreates the buttons.
     */
    public static final class ThemedButton extends Button {
        private final boolean selected;
        public ThemedButton(int x, int y, int w, int h, Component text, OnPress action, boolean selected) {
            super(x, y, w, h, text, action, f_252438_); this.selected = selected;
        }
        @Override public void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
            // Both selected and hovered buttons use the selected colour and a fully opaque accent
            // underline.
            int fill = selected || m_198029_() ? ClientConfig.SELECTED.get() : ClientConfig.SECTORS.get();
            graphics.m_280509_(m_252754_(), m_252907_(), m_252754_() + f_93618_, m_252907_() + f_93619_, UiDraw.color(fill, 0.95f));
            graphics.m_280509_(m_252754_(), m_252907_() + f_93619_ - 1, m_252754_() + f_93618_, m_252907_() + f_93619_, UiDraw.color(ClientConfig.ACCENT.get(), selected || m_198029_() ? 1f : 0.35f));
            Font textRenderer = Minecraft.m_91087_().f_91062_;
            // The label is cut to the button width less 6 pixels so it never overflows.
            String label = textRenderer.m_92834_(m_6035_().getString(), f_93618_ - 6);
            graphics.m_280137_(textRenderer, label, m_252754_() + f_93618_ / 2, m_252907_() + (f_93619_ - 8) / 2, ClientConfig.MENU_TEXT.get());
        }
    }

    /**
     * A slider whose 0 to 1 position maps linearly onto the option's min to max range.
     */
    private static final class ValueSlider extends AbstractSliderButton {
        private final ForgeConfigSpec.DoubleValue setting; private final double min, max;
        ValueSlider(int x, int y, int width, ForgeConfigSpec.DoubleValue setting, double min, double max) {
            // The starting position is the normalized setting, so 1.0 in the range 0.6 to 1.5
            // gives about 0.444. The label is set right away.
            super(x, y, width, 20, Component.m_237119_(), (setting.get() - min) / (max - min)); this.setting = setting; this.min = min; this.max = max; m_5695_();
        }
        @Override protected void m_5695_() { m_93666_(Component.m_237113_(String.format(Locale.ROOT, "%.2f", min + f_93577_ * (max - min)))); }
        // Stored rounded to two decimals
        @Override protected void m_5697_() { setting.set(Math.round((min + f_93577_ * (max - min)) * 100.0) / 100.0); }
        @Override public void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
            graphics.m_280509_(m_252754_(), m_252907_(), m_252754_() + f_93618_, m_252907_() + f_93619_, UiDraw.color(ClientConfig.BACKGROUND.get(), 1f));
            // The 5-pixel thumb moves over the width minus its own size. A 138-wide slider at 0.5
            // puts it 66 pixels in.
            int x = m_252754_() + (int) ((f_93618_ - 5) * f_93577_);
            // The filled bar runs from the left edge to the thumb's right side.
            graphics.m_280509_(m_252754_(), m_252907_() + f_93619_ - 3, x + 5, m_252907_() + f_93619_, UiDraw.color(ClientConfig.SELECTED.get(), 1f));
            graphics.m_280509_(x, m_252907_() + f_93619_ - 5, x + 5, m_252907_() + f_93619_, UiDraw.color(ClientConfig.ACCENT.get(), 1f));
            graphics.m_280653_(Minecraft.m_91087_().f_91062_, m_6035_(), m_252754_() + f_93618_ / 2, m_252907_() + 4, ClientConfig.MENU_TEXT.get());
        }
    }
}
