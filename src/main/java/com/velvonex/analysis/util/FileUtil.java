/*
 * Keeps failed analytics payloads as a queue of files under the app's private files directory.
 * writeJsonToFile adds one file per payload, and readJsonFromFile removes one file and returns its
 * text, with the empty string standing for no data.
 */
package com.velvonex.analysis.util;

import android.content.Context;
import com.velvonex.base.utils.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.UUID;

public class FileUtil {
    /**
     * Each payload goes in its own UUID-named file under files/velvonex_analysis_data, so writes
     * never share a file. Returns false when the directory cannot be created or the write fails.
     */
    public static boolean writeJsonToFile(Context context, String json) {
        BufferedWriter bufferedWriter = null;
        boolean result = false;
        try {
            String fileName = UUID.randomUUID().toString();
            File dir = context.getFilesDir();
            File file = new File(dir, "velvonex_analysis_data");
            if (!file.exists()) {
                boolean success = file.mkdir();
                if (!success) {
                    return result;
                }
            }
            file = new File(file, fileName);
            bufferedWriter = new BufferedWriter(new FileWriter(file));
            bufferedWriter.write(json);
            bufferedWriter.flush();
            result = true;
        } catch (IOException ioe) {
            Log.e(ioe.toString());
        } finally {
            if (bufferedWriter != null) {
                try {
                    bufferedWriter.close();
                } catch (IOException ioe) {
                    Log.e(ioe.toString());
                }
            }
        }
        return result;
    }

    public static String readJsonFromFile(Context context) {
        BufferedReader bufferedReader = null;
        String result = "";
        try {
            File file = context.getFilesDir();
            File dir = new File(file, "velvonex_analysis_data");
            // A missing directory means nothing has been cached yet, so "" comes back without
            // further disk access.
            if (!dir.exists()) {
                return result;
            }
            // listFiles gives no order guarantee, so which cached payload comes out first is
            // unspecified.
            File[] files = new File(dir.getAbsolutePath()).listFiles();
            if (files.length > 0) {
                file = files[0];
                bufferedReader = new BufferedReader(new FileReader(file));
                String read;
                while ((read = bufferedReader.readLine()) != null) {
                    // Lines are trimmed and joined with no separator, so a pretty-printed JSON
                    // payload comes back on a single line.
                    result += read.trim();
                }
                // Content is returned only after its file is deleted, so a payload leaves the
                // queue before it is sent; if the delete fails the caller gets "" and the file
                // stays for a later read.
                if (file.delete()) {
                    return result;
                }
                result = "";
            }
        } catch (IOException ioe) {
            Log.e(ioe.toString());
            result = "";
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException ioe) {
                    Log.e(ioe.toString());
                }
            }
        }
        return result;
    }
}
