package com.custom.phonecall.utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileUtils {

    /**
     * The files directly in dir, without subfolders; null when dir cannot be listed.
     */
    public static List<File> getFiles(File dir) {
        File[] entries = dir.listFiles();
        if (entries == null) {
            return null;
        }
        List<File> files = new ArrayList<>();
        for (File entry : entries) {
            if (entry.isFile()) {
                files.add(entry);
            }
        }
        return files;
    }
}
