// Stand-in for the game client: the one running client, in a world as player "Player".
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class class_310 {
    private static final class_310 INSTANCE = new class_310();

    public final Player field_1724 = new Player();
    public final Hud field_1705 = new Hud();
    public class_437 field_1755;
    private final TextRenderer textRenderer = new TextRenderer();

    public static class_310 method_1551() {
        return INSTANCE;
    }

    /**
     * The size is fixed at 400 by 240, where the game uses the scaled window size.
     */
    public void method_1507(class_437 screen) {
        if (screen != null) {
            screen.field_22787 = this;
            screen.field_22793 = textRenderer;
            screen.field_22789 = 400;
            screen.field_22790 = 240;
            screen.widgets.clear();
            screen.method_25426();
        }
        field_1755 = screen;
    }

    public static class TextRenderer {
    }

    public class Player {
        public final String name = "Player";

        /**
         * Overlay is ignored here; the game puts overlay text above the hotbar, not in chat.
         */
        public void method_7353(class_2561 message, boolean overlay) {
            field_1705.method_1743().method_1812(message);
        }
    }

    public static class Hud {
        private final ChatHud chatHud = new ChatHud();

        public ChatHud method_1743() {
            return chatHud;
        }
    }

    public static class ChatHud {
        private static final Logger LOGGER = LogManager.getLogger();
        public final List<String> lines = new ArrayList<>();

        /** Adds the line and logs it, as the game does; the mod's log listener reads chat from there. */
        public void method_1812(class_2561 message) {
            lines.add(message.toString());
            LOGGER.info("[CHAT] " + message);
        }
    }
}
