/*
 * A hold-to-use radial menu screen. While it is open, the pointer picks one of seven sectors.
 * Releasing the menu binding, whether seen by the tick poll or by a key or mouse release, places a
 * marker of the chosen type at the yaw and pitch captured at construction. finish and cancel both
 * set finished, so the first one to run decides the outcome and later calls do nothing. Each hands
 * off to RadialMenuRenderer to start or clear the closing animation.
 */
package dev.privalix.client;

import dev.privalix.config.ClientConfig;
import dev.privalix.core.RadialSelection;
import dev.privalix.marker.MarkerType;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;

public final class RadialMenuScreen extends Screen {
  private final float yaw;
  private final float pitch;
  private final long opened = System.nanoTime();
  private int selected = -1;
  private boolean finished;

  public RadialMenuScreen(float yaw, float pitch) {
    super(Component.m_237113_("PrivaLix"));
    this.yaw = yaw;
    this.pitch = pitch;
  }

  @Override
  protected void m_7856_() {
    // Clears any leftover closing animation and moves the GLFW cursor to half of the window
    // dimensions, so selection starts in the centre.
    RadialMenuRenderer.clear();
    GLFW.glfwSetCursorPos(f_96541_.m_91268_().m_85439_(), f_96541_.m_91268_().m_85443_() / 2.0, f_96541_.m_91268_().m_85444_() / 2.0);
    selected = -1;
  }

  @Override
  public boolean m_7043_() {
    return false;
  }

  @Override
  public void m_86600_() {
    if (f_96541_.f_91080_ != this || finished) {
      return;
    }
    // If any of these state checks fails, the menu closes with no animation and no placement.
    if (!f_96541_.m_91302_() || f_96541_.f_91074_ == null || !f_96541_.f_91074_.m_6084_() || f_96541_.f_91073_ == null) {
      cancel(false);
    } else if (!KeyBindings.physicalMenuHeld()) {
      finish();
    }
  }

  private void choose(double x, double y) {
    // The dead-zone radius, 0.44 of the menu radius, matches the inner hole in draw. The hover
    // sound plays only on entering a different sector; moving into the centre changes selected
    // silently.
    int next = RadialSelection.sector(x - f_96543_ / 2.0, y - f_96544_ / 2.0, RadialMenuRenderer.radius(f_96543_, f_96544_) * 0.44);
    if (next != selected && next >= 0) {
      ClientSounds.hover();
    }
    selected = next;
  }

  @Override
  public void m_94757_(double x, double y) {
    choose(x, y);
  }

  @Override
  public void m_88315_(GuiGraphics g, int x, int y, float partial) {
    choose(x, y);
    float t = ClientConfig.ANIMATIONS.get() ? Math.min(1.0F, (System.nanoTime() - opened) / 1_000_000.0F
            / RadialMenuRenderer.durationMillis()) : 1.0F;
    // Cubic ease-out: t = 0.5 gives 0.875 and a scale of 0.99.
    float ease = 1.0F - (1.0F - t) * (1.0F - t) * (1.0F - t);
    RadialMenuRenderer.draw(g, f_96543_, f_96544_, selected, ease, 0.92F + 0.08F * ease, false);
  }

  private void finish() {
    // If the screen is no longer current or the check fails, it falls through to cancel, which
    // does nothing once finished is set.
    if (finished || f_96541_.f_91080_ != this || !f_96541_.m_91302_()) {
      cancel(false);
      return;
    }
    finished = true;
    // Reads the mouse again, converting window pixels to GUI coordinates, so the pointer position
    // at release decides the choice.
    choose(f_96541_.f_91067_.m_91589_() * f_96543_ / f_96541_.m_91268_().m_85443_(),
            f_96541_.f_91067_.m_91594_() * f_96544_ / f_96541_.m_91268_().m_85444_());
    if (selected >= 0) {
      ClientActions.place(MarkerType.fromId(selected), yaw, pitch);
    }
    // Runs even with no selection; the animation then shows no confirmation.
    RadialMenuRenderer.closing(selected, selected >= 0);
    f_96541_.m_91152_(null);
  }

  /**
   * animate is true for dismissals by the user and false for state failures in the tick check.
   */
  private void cancel(boolean animate) {
    if (finished) {
      return;
    }
    finished = true;
    if (animate) {
      RadialMenuRenderer.closing(-1, false);
    } else {
      RadialMenuRenderer.clear();
    }
    if (f_96541_.f_91080_ == this) {
      f_96541_.m_91152_(null);
    }
  }

  @Override
  public void m_7379_() {
    cancel(true);
  }

  @Override
  public void m_7861_() {
    // Set on removal by any path, including finish and cancel.
    ClientBootstrap.blockMenuUntilRelease = true;
  }

  @Override
  public boolean m_7933_(int key, int scanCode, int modifiers) {
    if (key == GLFW.GLFW_KEY_ESCAPE) {
      cancel(true);
    }
    // Every key press is consumed, whether or not it cancels.
    return true;
  }

  @Override
  public boolean m_7920_(int key, int scanCode, int modifiers) {
    if (KeyBindings.MENU.m_90832_(key, scanCode)) {
      finish();
    }
    return true;
  }

  @Override
  public boolean m_6348_(double x, double y, int button) {
    choose(x, y);
    // A mouse-button menu binding finishes the menu the same way a key release does.
    if (KeyBindings.MENU.m_90830_(button)) {
      finish();
    }
    return true;
  }

  @Override
  public boolean m_6375_(double x, double y, int button) {
    return true;
  }

  @Override
  public boolean m_6050_(double x, double y, double delta) {
    return true;
  }
}
