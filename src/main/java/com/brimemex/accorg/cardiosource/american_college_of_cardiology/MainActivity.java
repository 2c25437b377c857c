package com.brimemex.accorg.cardiosource.american_college_of_cardiology;

import android.content.res.AssetManager;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.brimemex.behavior.appbehavior.Constants;
import com.brimemex.supporting_modules.utils.io.JSONReader;

import org.json.JSONException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The program's start and the host of every screen: it puts the default content in place, loads
 * the behaviour settings and shows the screens.
 */
public class MainActivity extends AppCompatActivity {

    public static long newsFetchTimeStamp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        File resources = new File(Constants.getResoursePath(this));
        try {
            if (!resources.exists()) {
                copyAssets(getAssets(), Constants.RESOURCES_FOLDER, resources);
            }
            Constants.BehaviouralAppModuleObject = JSONReader.readJsonFileToObject(
                    Constants.getJsonFilesPath(this) + File.separator + "appBehaviour.json");
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
        setContentView(R.layout.activity_main);
    }

    /**
     * Copies the asset folder assetPath with all it holds to target.
     */
    private static void copyAssets(AssetManager assets, String assetPath, File target) throws IOException {
        String[] children = assets.list(assetPath);
        if (children == null || children.length == 0) {
            target.getParentFile().mkdirs();
            try (InputStream in = assets.open(assetPath); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            return;
        }
        for (String child : children) {
            copyAssets(assets, assetPath + "/" + child, new File(target, child));
        }
    }
}
