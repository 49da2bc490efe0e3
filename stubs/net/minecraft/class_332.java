// Stand-in for the game's drawing context: a console renderer that prints the text it draws.
package net.minecraft;

public class class_332 {
    public void method_27534(class_310.TextRenderer renderer, class_2561 text, int centerX, int y, int colour) {
        System.out.println(text);
    }

    public void method_25294(int left, int top, int right, int bottom, int colour) {
        // a filled rectangle holds no text
    }
}
