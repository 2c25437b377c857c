/*
 * Loads a whole file into memory as UTF-8 text and parses it with org.json; the two parse methods
 * differ only in whether readFile's string becomes a JSONArray or a JSONObject, and they pass
 * parse and read errors on to the caller.
 */
package com.brimemex.supporting_modules.utils.io;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Reads JSON files of the content folder.
 */
public class JSONReader {

    public static String readFile(String path) throws IOException {
        File file = new File(path);
        // The buffer is sized to the file's length at this moment, and readFully throws
        // EOFException if fewer bytes than that arrive.
        byte[] bytes = new byte[(int) file.length()];
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            in.readFully(bytes);
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }

    public static JSONArray readJsonFileToArray(String path) throws IOException, JSONException {
        return new JSONArray(readFile(path));
    }

    public static JSONObject readJsonFileToObject(String path) throws IOException, JSONException {
        return new JSONObject(readFile(path));
    }
}
