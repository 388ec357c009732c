/*
 * Names the run log file in FileUtils' log directory without creating it on disk.
 */
package com.quariria.dk.log;

import com.quariria.dk.util.FileUtils;

import java.io.File;

public class LogFileUtils {
    public static File getRunLogFile() {
        return new File(FileUtils.getLogDir(), "dk_run.log");
    }
}
