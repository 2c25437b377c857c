package com.brimemex.supporting_modules.utils.io;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Reads JSON files of the content folder.
 */
public class JSONReader {

    public static String readFile(String path) throws IOException {
        return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
    }

    public static JSONArray readJsonFileToArray(String path) throws IOException, JSONException {
        return new JSONArray(readFile(path));
    }

    public static JSONObject readJsonFileToObject(String path) throws IOException, JSONException {
        return new JSONObject(readFile(path));
    }
}
