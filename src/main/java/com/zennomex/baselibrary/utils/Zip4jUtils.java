/*
 * Unpacks a whole zip archive into a directory with zip4j and passes any ZipException straight to
 * the caller.
 */
package com.zennomex.baselibrary.utils;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.exception.ZipException;

public class Zip4jUtils {

    public static void unZipFile(String zipFilePath, String destDir) throws ZipException {
        new ZipFile(zipFilePath).extractAll(destDir);
    }
}
