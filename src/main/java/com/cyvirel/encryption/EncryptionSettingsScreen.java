/*
 * Settings screen for the shared MarkEncryptionClient.CONFIG. It fills its three input widgets
 * from the current config. Save copies their text back into that object, writes it through
 * MarkEncryptionConfig.save and returns to the parent screen, while Cancel returns without
 * touching the config. The decrypt-prefix widget only displays "dnc", and saving always stores
 * "dnc" whatever it holds.
 */
package com.cyvirel.encryption;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;

import org.jetbrains.annotations.Nullable;

public class EncryptionSettingsScreen extends class_437 {
    private final class_437 parent;
    private class_342 keyField;
    private class_342 prefixField;
    private class_342 decPrefixField;

    /**
     * parent may be null; it is the screen that both Save and Cancel reopen.
     */
    public EncryptionSettingsScreen(@Nullable class_437 parent) {
        super(class_2561.method_43470("Encryption Settings"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        // Widgets are 200 wide starting at cx - 100, so they sit centred; rows begin a quarter of
        // the way down and are 26 apart.
        int cx = this.field_22789 / 2;
        int y = this.field_22790 / 4;

        // Key field
        this.keyField = new class_342(this.field_22793, cx - 100, y, 200, 20, class_2561.method_43470("Encryption Key"));
        this.keyField.method_1880(512);
        // Falls back to the same defaults as a new MarkEncryptionConfig, "" here and "enc" for the
        // prefix, when no config is loaded.
        this.keyField.method_1852(MarkEncryptionClient.CONFIG != null ? MarkEncryptionClient.CONFIG.key : "");
        this.method_37063(this.keyField);

        y += 26;
        // Prefix field
        this.prefixField = new class_342(this.field_22793, cx - 100, y, 200, 20, class_2561.method_43470("Send Prefix (e.g. enc)"));
        this.prefixField.method_1880(32);
        this.prefixField.method_1852(MarkEncryptionClient.CONFIG != null ? MarkEncryptionClient.CONFIG.prefix : "enc");
        this.method_37063(this.prefixField);

        y += 26;
        // Decrypt prefix field (fixed display)
        this.decPrefixField = new class_342(this.field_22793, cx - 100, y, 200, 20, class_2561.method_43470("Decrypt Prefix (fixed: dnc)"));
        this.decPrefixField.method_1880(32);
        this.decPrefixField.method_1852("dnc");
        this.decPrefixField.method_1888(false);
        this.method_37063(this.decPrefixField);

        // The two 98-wide buttons leave a 4-pixel gap around cx and together span the same 200
        // width as the rows above.
        y += 36;
        this.method_37063(class_4185.method_46430(class_2561.method_43470("Save"), btn -> {
            saveAndClose();
        }).method_46434(cx - 100, y, 98, 20).method_46431());

        this.method_37063(class_4185.method_46430(class_2561.method_43470("Cancel"), btn -> {
            this.field_22787.method_1507(parent);
        }).method_46434(cx + 2, y, 98, 20).method_46431());
    }

    private void saveAndClose() {
        if (MarkEncryptionClient.CONFIG == null) {
            MarkEncryptionClient.CONFIG = new MarkEncryptionConfig();
        }
        // CONFIG is updated before the write is attempted, so the new values take effect for this
        // session even if saving the file fails.
        MarkEncryptionClient.CONFIG.key = this.keyField.method_1882();
        MarkEncryptionClient.CONFIG.prefix = this.prefixField.method_1882();
        // decrypt prefix fixed
        MarkEncryptionClient.CONFIG.decPrefix = "dnc";
        try {
            MarkEncryptionConfig.save(MarkEncryptionClient.CONFIG_PATH, MarkEncryptionClient.CONFIG);
            if (class_310.method_1551().field_1724 != null) {
                class_310.method_1551().field_1724.method_7353(class_2561.method_43470("[MarkEncryption] settings saved"), false);
            }
        } catch (Exception e) {
            // An IOException from creating the directory or writing the file is shown in chat
            // instead of thrown, and the screen still closes below.
            if (class_310.method_1551().field_1705 != null) {
                class_310.method_1551().field_1705.method_1743().method_1812(class_2561.method_43470("[MarkEncryption] failed to save: " + e.getMessage()));
            }
        }
        this.field_22787.method_1507(parent);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        this.method_25420(context, mouseX, mouseY, delta);
        context.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 20, 0xFFFFFF);
        // The backdrop reaches 10 pixels past the widgets on each side and runs from just above
        // the first row to height/4 + 120, below the buttons at height/4 + 88.
        int left = this.field_22789 / 2 - 110;
        int top = this.field_22790 / 4 - 5;
        int right = this.field_22789 / 2 + 110;
        int bottom = this.field_22790 / 4 + 120;
        context.method_25294(left, top, right, bottom, 0x55000000);
        // Called after the backdrop is filled, so whatever the superclass draws lands on top of
        // it.
        super.method_25394(context, mouseX, mouseY, delta);
    }

    @Override
    public boolean method_25421() {
        return false;
    }
}
