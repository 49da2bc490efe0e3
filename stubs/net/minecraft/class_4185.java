// Stand-in for the game's button; it is its own builder.
package net.minecraft;

import java.util.function.Consumer;

public class class_4185 {
    public final class_2561 label;
    private final Consumer<class_4185> onPress;

    private class_4185(class_2561 label, Consumer<class_4185> onPress) {
        this.label = label;
        this.onPress = onPress;
    }

    public static class_4185 method_46430(class_2561 label, Consumer<class_4185> onPress) {
        return new class_4185(label, onPress);
    }

    /**
     * Drops position and size, which the game's builder applies to the button.
     */
    public class_4185 method_46434(int x, int y, int width, int height) {
        return this;
    }

    public class_4185 method_46431() {
        return this;
    }

    public void press() {
        onPress.accept(this);
    }

    @Override
    public String toString() {
        return "[button] " + label;
    }
}
