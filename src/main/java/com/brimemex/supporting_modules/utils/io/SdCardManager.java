package com.brimemex.supporting_modules.utils.io;

import android.app.Activity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Writes files of the app's storage.
 */
public class SdCardManager {

    public SdCardManager(Activity activity) {
    }

    /**
     * Writes content as UTF-8 to the file at path, making its folders first.
     */
    public void writeToFile(String content, String path) throws IOException {
        File file = new File(path);
        // mkdirs returns false when the folders already exist. A real failure shows up as an
        // IOException when the file is opened.
        file.getParentFile().mkdirs();
        // An existing file is truncated and overwritten, not appended to.
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        }
    }
}
