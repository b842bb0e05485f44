/*
 * Reads a text file from the app's assets into one string.
 */
package com.obreno.kgd.utils;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class GetJsonDataUtil {
    public String getJson(Context context, String filename) {
        StringBuilder stringBuilder = new StringBuilder();
        AssetManager assetManager = context.getAssets();
        try (BufferedReader bf = new BufferedReader(new InputStreamReader(        assetManager.open(filename)))) {
            String line;
            while ((line = bf.readLine()) != null) {
                // Lines are appended without separators, so line breaks vanish; on an IOException
                // the text read so far, possibly empty, is returned.
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }
}
