// Stand-in for the game's text field: holds its label, text, maximum length and editable flag.
package net.minecraft;

public class class_342 {
    private final class_2561 label;
    private String text = "";
    private int maxLength = 32;
    public boolean editable = true;

    /**
     * Position, size and renderer are ignored, whereas the game's field keeps them.
     */
    public class_342(class_310.TextRenderer renderer, int x, int y, int width, int height, class_2561 label) {
        this.label = label;
    }

    public void method_1880(int maxLength) {
        this.maxLength = maxLength;
    }

    public void method_1852(String text) {
        this.text = text.length() > maxLength ? text.substring(0, maxLength) : text;
    }

    public String method_1882() {
        return text;
    }

    public void method_1888(boolean editable) {
        this.editable = editable;
    }

    @Override
    public String toString() {
        return "[field] " + label + ": \"" + text + "\"" + (editable ? "" : " (not editable)");
    }
}
