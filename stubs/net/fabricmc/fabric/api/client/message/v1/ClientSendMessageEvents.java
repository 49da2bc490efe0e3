// Stand-in for the loader API's chat sending event: each handler gets the previous one's result.
package net.fabricmc.fabric.api.client.message.v1;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;

public class ClientSendMessageEvents {
    public static final ModifyChat MODIFY_CHAT = new ModifyChat();

    public static class ModifyChat {
        private final List<UnaryOperator<String>> handlers = new ArrayList<>();

        public void register(UnaryOperator<String> handler) {
            handlers.add(handler);
        }

        public String run(String message) {
            for (UnaryOperator<String> handler : handlers) message = handler.apply(message);
            return message;
        }
    }
}
