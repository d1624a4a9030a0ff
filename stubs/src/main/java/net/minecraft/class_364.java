package net.minecraft;

/** Stand-in for Minecraft 1.21.1's Element (client.gui.Element): takes mouse and key input; unhandled input returns false. */
public interface class_364 {
    /** mouseClicked(x, y, button) */
    default boolean method_25402(double mouseX, double mouseY, int button) { return false; }

    /** mouseReleased(x, y, button) */
    default boolean method_25406(double mouseX, double mouseY, int button) { return false; }

    /** mouseDragged(x, y, button, deltaX, deltaY) */
    default boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) { return false; }

    /** mouseScrolled(x, y, horizontal, vertical) */
    default boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) { return false; }

    /** keyPressed(keyCode, scanCode, modifiers) */
    default boolean method_25404(int keyCode, int scanCode, int modifiers) { return false; }
}
