/*
 * Exercises the mod through the console client, and tests the cipher and the Base62 encoder
 * directly. The mods load once, after the saved config file is removed, and the text that first
 * start writes is kept for one test to check. All tests share one client, its chat list and the
 * mod's live config, and they must not rely on running in any order, so each test sets the
 * settings it needs and reads only the newest chat lines.
 */
package com.cyvirel.encryption;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.ConsoleClient;
import net.minecraft.class_310;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Drives the mod as the stand-in client loads it: one start, then commands as a user types them. */
class MarkEncryptionClientTest {
    /**
     * This is the same list the chat hud appends to, so every line any test produces accumulates
     * here.
     */
    private static final List<String> CHAT = class_310.method_1551().field_1705.method_1743().lines;
    private static String firstConfig;

    @BeforeAll
    static void start() throws Exception {
        // Removing the file makes this start write a fresh one, which is read at once because the
        // settings test later saves over it.
        Files.deleteIfExists(MarkEncryptionClient.CONFIG_PATH);
        ConsoleClient.loadMods();
        firstConfig = Files.readString(MarkEncryptionClient.CONFIG_PATH);
    }

    /**
     * last(0) is the newest chat line and last(1) the one before it; for example, a refused send
     * adds its notice and then the echo.
     */
    private static String last(int back) {
        return CHAT.get(CHAT.size() - 1 - back);
    }

    /**
     * The prefix is reset as well, since the settings test saves "go" into the shared config.
     */
    private static void useKey(String key) {
        MarkEncryptionClient.CONFIG.key = key;
        MarkEncryptionClient.CONFIG.prefix = "enc";
    }

    @Test
    void startCreatesTheDefaultConfig() {
        MarkEncryptionConfig saved = MarkEncryptionClient.GSON.fromJson(firstConfig, MarkEncryptionConfig.class);
        assertEquals("", saved.key);
        assertEquals("enc", saved.prefix);
        assertEquals("dnc", saved.decPrefix);
    }

    @Test
    void emptyOrMalformedConfigFallsBackToDefaultsAndKeepsTheFile(@TempDir Path dir) throws Exception {
        Path path = dir.resolve("markencryption.json");
        // A whitespace-only file and a cut-off JSON object both load as defaults, and the broken
        // file is left as it was written.
        Files.writeString(path, " \n");
        assertEquals("enc", MarkEncryptionConfig.load(path).prefix);
        Files.writeString(path, "{\"key\": \"mine\",");
        assertEquals("enc", MarkEncryptionConfig.load(path).prefix);
        assertEquals("{\"key\": \"mine\",", Files.readString(path));
    }

    @Test
    void settingsScreenSavesOnSaveAndChangesNothingOnCancel() {
        // Fields count from 1 in the order the screen added them; Save closes the screen and
        // writes the file that is read back here.
        ConsoleClient.command("key 75");
        assertInstanceOf(EncryptionSettingsScreen.class, class_310.method_1551().field_1755);
        ConsoleClient.command("type 1 saved key");
        ConsoleClient.command("type 2 go");
        ConsoleClient.command("click Save");
        assertNull(class_310.method_1551().field_1755);
        assertEquals("[MarkEncryption] settings saved", last(0));
        MarkEncryptionConfig reread = MarkEncryptionConfig.load(MarkEncryptionClient.CONFIG_PATH);
        assertEquals("saved key", reread.key);
        assertEquals("go", reread.prefix);

        ConsoleClient.command("key 75");
        ConsoleClient.command("type 1 dropped");
        ConsoleClient.command("click Cancel");
        assertNull(class_310.method_1551().field_1755);
        assertEquals("saved key", MarkEncryptionClient.CONFIG.key);
    }

    @Test
    void prefixedChatGoesOutEncryptedAndTheEchoIsShownDecrypted() {
        useKey("k");
        ConsoleClient.command("chat enc hello 你好");
        // The echoed line carries the quoted letters-only cipher text, and the decrypted copy is
        // added after it.
        assertTrue(last(1).matches("<Player> dnc \"[A-Za-z]+\""), last(1));
        assertEquals("<Player> hello 你好 §6(已解密)", last(0));
    }

    @Test
    void sendingRules() {
        useKey("k");
        // The prefix matches case-insensitively and needs no following space: the three letters
        // are dropped and "rypt" is what gets encrypted.
        ConsoleClient.command("chat ENCrypt");
        assertEquals("<Player> rypt §6(已解密)", last(0));
        ConsoleClient.command("chat enc");
        assertEquals("[MarkEncryption] 使用方法: enc <message>", last(1));
        assertEquals("<Player> enc", last(0));
        ConsoleClient.command("chat plain words");
        assertEquals("<Player> plain words", last(0));
        useKey("");
        ConsoleClient.command("chat enc secret");
        assertEquals("[MarkEncryption] encryption key not set", last(1));
        assertEquals("<Player> enc secret", last(0));
    }

    @Test
    void receivedLinesAreDecryptedWithTheKeyOrReportTheError() throws Exception {
        useKey("k");
        // Colour codes around the sender are stripped, a line with no sender shows unknown, and a
        // wrong key gives an error line.
        ConsoleClient.command("recv <§cAlice§r> dnc \"" + CryptoUtils.encrypt("hi", "k") + "\"");
        assertEquals("<Alice> hi §6(已解密)", last(0));
        ConsoleClient.command("recv dnc \"" + CryptoUtils.encrypt("no sender", "k") + "\"");
        assertEquals("<unknown> no sender §6(已解密)", last(0));
        ConsoleClient.command("recv <Bob> dnc \"" + CryptoUtils.encrypt("hi", "other") + "\"");
        assertTrue(last(0).startsWith("[MarkEncryption] 解密错误: "), last(0));
    }

    @Test
    void cipherUsesAFreshIvAndRejectsAlteredText() throws Exception {
        String cipher = CryptoUtils.encrypt("same", "k");
        assertNotEquals(cipher, CryptoUtils.encrypt("same", "k"));
        char flipped = cipher.charAt(20) == 'a' ? 'b' : 'a';
        String altered = cipher.substring(0, 20) + flipped + cipher.substring(21);
        assertThrows(Exception.class, () -> CryptoUtils.decrypt(altered, "k"));
    }

    @Test
    void base62RoundTripsLeadingZerosInLettersAndRejectsDigits() {
        byte[] bytes = {0, 0, 1, (byte) 255, 0};
        String encoded = Base62.encode(bytes);
        // The encoding starts with AA for the two leading zero bytes, and decoding restores them.
        assertTrue(encoded.matches("AA[A-Za-z]+"), encoded);
        assertArrayEquals(bytes, Base62.decode(encoded));
        assertThrows(IllegalArgumentException.class, () -> Base62.decode("AB1"));
    }
}
