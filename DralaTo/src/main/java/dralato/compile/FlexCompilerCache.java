/*
 * Holds process-wide compiler settings for one project at a time, plus a small cache of compiled
 * Application objects keyed by name. Every settings getter first adopts the caller's path if none
 * is recorded. It then calls reloadOptions when its value is missing or the path differs, so
 * switching projects refreshes all settings together. reloadOptions also fills the public version
 * fields, which other classes read directly and which are set only there.
 */
package dralato.compile;

import flex2.tools.oem.Application;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class FlexCompilerCache {

    private static final int APP_MAX_SIZE = 10;

    private static Map<String, Application> applicationMap = new HashMap<String, Application>();

    /**
     * Last-use time in milliseconds for each cached application, the basis for choosing which one
     * to evict.
     */
    private static Map<String, Long> applicationTimeMap = new HashMap<String, Long>();

    private static Map<String, String> options = new HashMap<String, String>();

    private static File[] themeFiles;

    private static File[] libraryFiles;

    private static String mainFileName;

    private static String sdkPath;

    private static String oldProjPath;

    public static String version;

    public static String version_major;

    public static String version_minor;

    public static String version_revision;

    /**
     * Clears the previous options map before replacing it, so a map returned earlier by getOptions
     * is emptied as well. The version string needs at least one dot: "4.6.0" gives major 4, minor
     * 6 and revision 0, while "4.6" leaves version_revision at whatever it held before.
     */
    public static void reloadOptions(String proj) {
        oldProjPath = proj;
        options.clear();
        FlexCompilerOption compilerOption = new FlexCompilerOption(proj);
        options = compilerOption.getOptions();
        themeFiles = compilerOption.getThemeFiles();
        libraryFiles = compilerOption.getLibraryFiles();
        mainFileName = compilerOption.getMainFileName();
        sdkPath = compilerOption.getSDKPath();
        version = compilerOption.getVersion();
        String[] arr = version.split("\\.");
        version_major = arr[0];
        version_minor = arr[1];
        if (arr.length > 2)
            version_revision = arr[2];
    }

    public static Map<String, String> getOptions(String projPath) {
        if (oldProjPath == null || "".equals(oldProjPath))
            oldProjPath = projPath;
        // An empty map counts as not loaded, so a project whose options come back empty reloads on
        // every call.
        if (options.size() == 0)
            reloadOptions(projPath);
        if (!oldProjPath.equals(projPath))
            reloadOptions(projPath);
        return options;
    }

    public static File[] getThemeFiles(String projPath) {
        if (oldProjPath == null || "".equals(oldProjPath))
            oldProjPath = projPath;
        if (themeFiles == null)
            reloadOptions(projPath);
        if (!oldProjPath.equals(projPath))
            reloadOptions(projPath);
        return themeFiles;
    }

    public static File[] getLibraryFiles(String projPath) {
        if (oldProjPath == null || "".equals(oldProjPath))
            oldProjPath = projPath;
        // Unlike theme files, an empty library array also triggers a reload.
        if (libraryFiles == null || libraryFiles.length == 0)
            reloadOptions(projPath);
        if (!oldProjPath.equals(projPath))
            reloadOptions(projPath);
        return libraryFiles;
    }

    public static String getMainFileName(String projPath) {
        if (oldProjPath == null || "".equals(oldProjPath))
            oldProjPath = projPath;
        if (mainFileName == null || "".equals(mainFileName))
            reloadOptions(projPath);
        if (!oldProjPath.equals(projPath))
            reloadOptions(projPath);
        return mainFileName;
    }

    public static String getSDKPath(String projPath) {
        if (oldProjPath == null || "".equals(oldProjPath))
            oldProjPath = projPath;
        if (sdkPath == null || "".equals(sdkPath))
            reloadOptions(projPath);
        if (!oldProjPath.equals(projPath))
            reloadOptions(projPath);
        return sdkPath;
    }

    /**
     * A name already cached only gets its timestamp refreshed, and the passed Application is
     * ignored. Eviction runs only when more than APP_MAX_SIZE entries exist before insertion. With
     * the limit of 10, the eleventh insertion simply adds, while the twelfth first removes the
     * entry with the smallest timestamp from both maps.
     */
    public static void setApplication(String name, Application app) {
        if (applicationTimeMap.containsKey(name)) {
            applicationTimeMap.put(name, System.currentTimeMillis());
            return;
        }
        if (applicationMap.size() > APP_MAX_SIZE) {
            Set<String> keys = applicationTimeMap.keySet();
            long lastTime = Long.MAX_VALUE;
            String key = "";
            for (String k : keys) {
                long time = applicationTimeMap.get(k);
                if (time < lastTime) {
                    lastTime = time;
                    key = k;
                }
            }
            applicationTimeMap.remove(key);
            applicationMap.remove(key);
        }
        applicationMap.put(name, app);
        applicationTimeMap.put(name, System.currentTimeMillis());
    }

    public static Application getApplication(String name) {
        return applicationMap.get(name);
    }

    /**
     * Drops every cached application and reloads settings, which also makes projPath the recorded
     * project.
     */
    public static void clearCache(String projPath) {
        applicationMap.clear();
        applicationTimeMap.clear();
        reloadOptions(projPath);
    }
}
