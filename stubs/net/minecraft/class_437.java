// Stand-in for the game's screen: keeps the widgets added to it and renders them to the console.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_437 {
    protected final class_2561 field_22785;
    protected class_310 field_22787;
    protected class_310.TextRenderer field_22793;
    protected int field_22789;
    protected int field_22790;
    public final List<Object> widgets = new ArrayList<>();

    protected class_437(class_2561 title) {
        this.field_22785 = title;
    }

    protected void method_25426() {
    }

    protected <T> T method_37063(T widget) {
        widgets.add(widget);
        return widget;
    }

    /**
     * Prints each widget's text form, whereas the game's screen has each drawable render itself.
     */
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        for (Object widget : widgets) {
            context.method_27534(field_22793, class_2561.method_43470(widget.toString()), field_22789 / 2, 0, 0xFFFFFF);
        }
    }

    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_25294(0, 0, field_22789, field_22790, 0xC0101010);
    }

    public boolean method_25421() {
        return true;
    }
}
