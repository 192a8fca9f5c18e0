/*
 * Loads a bundled asset fully into memory and returns its contents as a string.
 */
package com.app.dharmikringtoneswallpaper;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a bundled asset as UTF-8 text.
 */
public class AssetReader {

    public String readAsset(String name, Context context) throws IOException {
        InputStream in = context.getAssets().open(name);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buff = new byte[1024];
        int read;
        while ((read = in.read(buff)) > 0) {
            out.write(buff, 0, read);
        }
        in.close();
        // Decoding happens once, after the whole stream is read, so a multi-byte character split
        // across two 1 KB reads is still decoded whole.
        return out.toString("UTF-8");
    }
}
