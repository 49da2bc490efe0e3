// Stand-in for the game client's main and the loader: loads the mod's client entrypoints from
// fabric.mod.json, then plays a client in a world, driven by one command a line on standard input.
package net.minecraft;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.message.v1.ClientSendMessageEvents;

public class ConsoleClient {
    public static void main(String[] args) throws Exception {
        loadMods();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            command(line.strip());
        }
    }

    /** As the loader does: creates each client entrypoint named in fabric.mod.json and starts it. */
    public static void loadMods() throws Exception {
        try (var reader = new InputStreamReader(ConsoleClient.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
            JsonObject mod = new Gson().fromJson(reader, JsonObject.class);
            // Only the client list is read, and each entry must be a plain class name; the real
            // loader also accepts object entries with an adapter and a value, and runs main
            // entrypoints before client ones.
            for (JsonElement entry : mod.getAsJsonObject("entrypoints").getAsJsonArray("client")) {
                ((ClientModInitializer) Class.forName(entry.getAsString()).getDeclaredConstructor().newInstance()).onInitializeClient();
            }
        }
    }

    public static void command(String line) {
        class_310 client = class_310.method_1551();
        String[] words = line.split(" ", 2);
        String rest = words.length > 1 ? words[1] : "";
        switch (words[0]) {
            case "key" -> {
                int code = Integer.parseInt(rest.strip());
                KeyBindingHelper.REGISTERED.stream().filter(b -> b.keyCode == code).forEach(class_304::press);
                ClientTickEvents.END_CLIENT_TICK.run(client);
            }
            case "screen" -> {
                if (client.field_1755 == null) System.out.println("no screen is open");
                else client.field_1755.method_25394(new class_332(), 0, 0, 0);
            }
            case "type" -> {
                String[] parts = rest.split(" ", 2);
                List<class_342> fields = widgets(client, class_342.class);
                int n = Integer.parseInt(parts[0]);
                if (n < 1 || n > fields.size()) System.out.println("no text field " + n);
                else if (fields.get(n - 1).editable) fields.get(n - 1).method_1852(parts.length > 1 ? parts[1] : "");
            }
            case "click" -> widgets(client, class_4185.class).stream()
                    .filter(b -> b.label.toString().equals(rest)).findFirst()
                    .ifPresentOrElse(class_4185::press, () -> System.out.println("no button " + rest));
            case "chat" -> {
                String sent = ClientSendMessageEvents.MODIFY_CHAT.run(rest);
                System.out.println("sent: " + sent);
                // The line is echoed straight into chat here, whereas in the game the sent message
                // reaches chat only when the server sends it back.
                client.field_1705.method_1743().method_1812(class_2561.method_43470("<" + client.field_1724.name + "> " + sent));
            }
            case "recv" -> client.field_1705.method_1743().method_1812(class_2561.method_43470(rest));
            case "" -> { }
            default -> System.out.println("commands: key <code>, screen, type <n> <text>, click <label>, chat <message>, recv <line>");
        }
    }

    private static <T> List<T> widgets(class_310 client, Class<T> type) {
        if (client.field_1755 == null) return List.of();
        return client.field_1755.widgets.stream().filter(type::isInstance).map(type::cast).toList();
    }
}
