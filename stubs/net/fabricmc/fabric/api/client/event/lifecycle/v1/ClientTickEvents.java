// Stand-in for the loader API's tick event: the stand-in client runs every handler at the end of each tick.
package net.fabricmc.fabric.api.client.event.lifecycle.v1;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.class_310;

public class ClientTickEvents {
    public static final EndTick END_CLIENT_TICK = new EndTick();

    public static class EndTick {
        private final List<Consumer<class_310>> handlers = new ArrayList<>();

        public void register(Consumer<class_310> handler) {
            handlers.add(handler);
        }

        public void run(class_310 client) {
            handlers.forEach(handler -> handler.accept(client));
        }
    }
}
