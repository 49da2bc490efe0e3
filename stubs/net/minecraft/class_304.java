// Stand-in for the game's key binding: counts the presses of its key until they are asked for.
package net.minecraft;

public class class_304 {
    public final int keyCode;
    private int presses;

    public class_304(String name, class_3675.class_307 type, int keyCode, String category) {
        this.keyCode = keyCode;
    }

    /** Called by the stand-in client when a registered binding's key is pressed. */
    public void press() {
        presses++;
    }

    public boolean method_1436() {
        if (presses == 0) return false;
        presses--;
        return true;
    }
}
