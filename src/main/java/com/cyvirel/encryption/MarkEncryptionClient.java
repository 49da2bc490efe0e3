/*
 * Adds chat encryption to the client. At startup it loads the JSON config into the static CONFIG
 * that the settings screen also writes. It binds a key that opens that screen and rewrites
 * outgoing chat that starts with the send prefix into dnc "<cipher>" using CryptoUtils.encrypt and
 * the configured key. Incoming text is read from the logging system rather than from chat. A
 * root-logger appender scans every log message for dnc "<letters and digits>", decrypts it with
 * the same key and posts the result to the chat HUD.
 */
package com.cyvirel.encryption;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.nio.file.Path;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.message.v1.ClientSendMessageEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;
import net.minecraft.class_437;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.Logger;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.appender.AbstractAppender;
import org.apache.logging.log4j.core.config.Configuration;
import org.apache.logging.log4j.core.layout.PatternLayout;

public class MarkEncryptionClient implements ClientModInitializer {
    public static final Path CONFIG_PATH = FabricLoader.getInstance().getConfigDir().resolve("markencryption.json");
    public static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Shared mutable state read by both handlers and by the settings screen; it is null until
     * onInitializeClient assigns it, hence the null checks in each callback.
     */
    public static MarkEncryptionConfig CONFIG;
    private static class_304 openSettingsKey;

    @Override
    public void onInitializeClient() {
        CONFIG = MarkEncryptionConfig.load(CONFIG_PATH);

        // register keybinding to open settings (default: K)
        openSettingsKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.markencryption.opensettings", class_3675.class_307.field_1668, 75, "category.markencryption"));

        // keyboard tick handler to open screen when key pressed
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Any exception is swallowed, so a failure while opening the screen never escapes the
            // tick callback.
            try {
                if (openSettingsKey != null && openSettingsKey.method_1436()) {
                    // The screen open at that moment, possibly null, becomes the parent that Save
                    // and Cancel return to.
                    class_437 parent = client.field_1755;
                    client.method_1507(new EncryptionSettingsScreen(parent));
                }
            } catch (Exception e) {
                // ignore
            }
        });

        // chat modify: if message begins with prefix, encrypt payload and send
        ClientSendMessageEvents.MODIFY_CHAT.register(message -> {
            try {
                if (CONFIG == null) return message;
                // The prefix is trimmed and compared case-insensitively; an empty or missing
                // prefix lets every message through unchanged.
                String prefix = CONFIG.prefix != null ? CONFIG.prefix.trim() : "";
                String decPrefix = "dnc"; // fixed decrypt prefix
                if (prefix.isEmpty()) return message;
                String lowerMessage = message.toLowerCase(Locale.ROOT);
                String lowerPrefix = prefix.toLowerCase(Locale.ROOT);
                if (lowerMessage.equals(lowerPrefix) || lowerMessage.startsWith(lowerPrefix)) {
                    // extract payload
                    String payload;
                    if (lowerMessage.equals(lowerPrefix)) {
                        payload = "";
                    } else if (lowerMessage.startsWith(lowerPrefix + " ")) {
                        // With prefix "enc", "ENC hello" yields "hello"; "enchello" takes the next
                        // branch and also yields "hello".
                        payload = message.substring(prefix.length() + 1).trim();
                    } else {
                        payload = message.substring(prefix.length()).trim();
                    }
                    // On an empty payload, a missing key or an encryption failure the original
                    // message is returned, so it goes out as typed, prefix included.
                    if (payload.isEmpty()) {
                        class_310.method_1551().field_1705.method_1743().method_1812(class_2561.method_43470("[MarkEncryption] 使用方法: " + prefix + " <message>"));
                        return message;
                    }
                    if (CONFIG.key == null || CONFIG.key.isEmpty()) {
                        class_310.method_1551().field_1705.method_1743().method_1812(class_2561.method_43470("[MarkEncryption] encryption key not set"));
                        return message;
                    }
                    try {
                        String cipher = CryptoUtils.encrypt(payload, CONFIG.key);
                        // This form is what the appender's pattern looks for: "dnc", whitespace,
                        // then the cipher in double quotes, e.g. dnc "Xy12".
                        return decPrefix + " \"" + cipher + "\"";
                    } catch (Exception e) {
                        class_310.method_1551().field_1705.method_1743().method_1812(class_2561.method_43470("[MarkEncryption] encrypt error"));
                        return message;
                    }
                }
            } catch (Exception e) {
                class_310.method_1551().field_1705.method_1743().method_1812(class_2561.method_43470("[MarkEncryption] encrypt error: " + e.getMessage()));
            }
            return message;
        });

        // setup Log4j appender to listen for decrypt prefix messages (prefix is fixed "dnc")
        setupLogListener();
    }

    /**
     * Registers an anonymous appender with the Log4j core context so every event reaching the root
     * logger is passed to append. The appender is started, added to the configuration and to the
     * root logger, and then updateLoggers applies the change. Any failure is reported in chat and
     * leaves decryption inactive.
     */
    private void setupLogListener() {
        try {
            final LoggerContext loggerContext = (LoggerContext) LogManager.getContext(false);
            final Configuration config = loggerContext.getConfiguration();
            PatternLayout layout = PatternLayout.newBuilder()
                    .withPattern("%m%n")
                    .withConfiguration(config)
                    .build();
            AbstractAppender appender = new AbstractAppender("MarkEncryptionAppender", null, layout, false, null) {
                @Override
                public void append(LogEvent event) {
                    if (CONFIG == null) return;
                    String decPrefix = "dnc";
                    String raw = event.getMessage().getFormattedMessage();
                    if (raw == null) return;
                    // Colour codes are removed first so a § sequence inside the prefix, quotes or
                    // name cannot break the regex or the sender lookup.
                    String cleanRaw = removeColorCodes(raw);
                    // Matches case-insensitively at a word boundary, so <Steve> DNC "Ab12" gives
                    // the payload Ab12; only the first match in a message is decrypted, and the
                    // pattern is compiled again for every event.
                    Pattern p = Pattern.compile("(?i)\\b" + Pattern.quote(decPrefix) + "\\s+\\\"([A-Za-z0-9]+)\\\"");
                    Matcher m = p.matcher(cleanRaw);
                    if (!m.find()) return;
                    String payload = m.group(1);
                    if (payload == null || payload.isEmpty()) return;
                    if (CONFIG.key == null || CONFIG.key.isEmpty()) return;
                    try {
                        String decrypted = CryptoUtils.decrypt(payload, CONFIG.key);
                        if (decrypted != null) {
                            String sender = "unknown";
                            // The sender is the text between the first '<' and the first '>' when
                            // that '>' comes later, e.g. "Steve" from "<Steve> dnc ..."; otherwise
                            // it stays "unknown".
                            int lt = cleanRaw.indexOf('<');
                            int gt = cleanRaw.indexOf('>');
                            if (lt >= 0 && gt > lt) {
                                sender = cleanRaw.substring(lt + 1, gt);
                                sender = removeColorCodes(sender);
                            }
                            // The result is posted through the same chat HUD call used for status
                            // messages, with a §6-coded marker appended.
                            String out = "<" + sender + "> " + decrypted + " §6(已解密)";
                            class_310.method_1551().field_1705.method_1743().method_1812(class_2561.method_43470(out));
                        }
                    } catch (Exception e) {
                        // A decryption exception is shown with its message; a null result shows
                        // nothing.
                        class_310.method_1551().field_1705.method_1743().method_1812(class_2561.method_43470("[MarkEncryption] 解密错误: " + e.getMessage()));
                    }
                }
            };
            appender.start();
            config.addAppender(appender);
            Logger rootLogger = (Logger) LogManager.getRootLogger();
            rootLogger.addAppender(appender);
            loggerContext.updateLoggers();
        } catch (Exception e) {
            class_310.method_1551().field_1705.method_1743().method_1812(class_2561.method_43470("[MarkEncryption] 日志监听初始化失败: " + e.getMessage()));
        }
    }

    private String removeColorCodes(String input) {
        if (input == null) return null;
        // Strips § followed by one character from 0-9, a-f, k-o or r in either case, e.g.
        // "§aSteve§r" becomes "Steve".
        return input.replaceAll("§[0-9a-fk-orA-FK-OR]", "");
    }
}
