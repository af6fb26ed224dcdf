/*
 * Resolves files under an "xone" folder inside XoneService's files directory, and reads and writes
 * whole files as UTF-8 text. getDirectory creates the folder on each call and ignores the result
 * of mkdirs. writeFile creates the parent folder again before writing, so callers need not create
 * folders themselves.
 */
package com.pelvera.internal;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The SDK's files, in its own folder of the app's files.
 */
class DiskManager {
    File getDirectory() {
        File dir = new File(XoneService.getInstance().getFilesDir(), "xone");
        dir.mkdirs();
        return dir;
    }

    File getApplicationFile(String name) {
        return new File(getDirectory(), name);
    }

    String readFile(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    void writeFile(File file, String contents) throws IOException {
        file.getParentFile().mkdirs();
        // FileOutputStream truncates an existing file, so each write replaces the whole content.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(contents.getBytes(StandardCharsets.UTF_8));
        }
    }
}
