package com.cyvirel.encryption;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

public class MarkEncryptionConfig {
    public String key = "";
    public String prefix = "enc"; // send prefix (user input)
    public String decPrefix = "dnc"; // decryption prefix fixed to "dnc" (not user-editable in UI)

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    public static MarkEncryptionConfig load(Path path) {
        try {
            if (Files.exists(path)) {
                String s = Files.readString(path);
                // Fields absent from the JSON keep their initialiser defaults. An empty file makes
                // Gson return null, and then the defaults are used.
                MarkEncryptionConfig cfg = GSON.fromJson(s, MarkEncryptionConfig.class);
                return cfg != null ? cfg : new MarkEncryptionConfig();
            } else {
                MarkEncryptionConfig cfg = new MarkEncryptionConfig();
                save(path, cfg);
                return cfg;
            }
        } catch (Exception e) {
            // Any read or parse error falls back to defaults. An existing file is left as it is, so
            // a malformed config keeps its key until the next Save.
            MarkEncryptionConfig cfg = new MarkEncryptionConfig();
            if (Files.notExists(path)) try { save(path, cfg); } catch (Exception e2) {}
            return cfg;
        }
    }

    public static void save(Path path, MarkEncryptionConfig cfg) throws IOException {
        // The parent directories are created first so that the first save works on a fresh
        // install.
        Files.createDirectories(path.getParent());
        Files.writeString(path, GSON.toJson(cfg));
    }
}
