/*
 * Finds and creates the base storage folder and builds file paths inside a directory.
 * generateMainDirectory reads the external storage state again on each call and keeps it in two
 * flags. It goes on only when both flags are true; otherwise, or when the folder cannot be
 * created, it throws FileException.
 */
package com.obrerix.domain.manager.util.file;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.obrerix.common.exception.FileException;

import java.io.File;

/**
 * Resolves the app's main directory, obrerix, on external storage.
 */
public abstract class FileManager {

    private static final String MAIN_DIR = "obrerix";

    protected Context context;

    /**
     * Both flags stay false until checkSDCardStatus runs, and each generateMainDirectory call
     * overwrites them, so values set through the public setters do not last past the next call.
     */
    private boolean externalStorageAvailable;
    private boolean externalStorageWriteable;

    public FileManager(Context context)
    {
        this.context = context;
    }

    File generateMainDirectory()
    {
        checkSDCardStatus();
        if (isExternalStorageAvailable() && isExternalStorageWriteable()) {
            File dir;
            // Above Android Q, that is from API 30, the folder goes in the app-specific external
            // files directory; on Q and below it goes under the shared external storage root.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                dir = new File(context.getExternalFilesDir(null).getAbsolutePath(), MAIN_DIR);
            } else {
                dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), MAIN_DIR);
            }
            // mkdirs returns false for a folder that already exists, so the exists check keeps an
            // existing folder from counting as a failure.
            if (!dir.exists()) {
                if (!dir.mkdirs())
                    throw new FileException();
            }
            return dir;
        } else {
            throw new FileException();
        }
    }

    File getFileInDirectory(String fileName, File directory)
    {
        String dir = String.format("%s/%s", directory.getPath(), fileName);

        return new File(dir);
    }

    public boolean isExternalStorageAvailable() {
        return externalStorageAvailable;
    }

    public void setExternalStorageAvailable(boolean externalStorageAvailable) {
        this.externalStorageAvailable = externalStorageAvailable;
    }

    public boolean isExternalStorageWriteable() {
        return externalStorageWriteable;
    }

    /**
     * Returning the value lets checkSDCardStatus set both flags in one expression.
     */
    public boolean setExternalStorageWriteable(boolean externalStorageWriteable) {
        this.externalStorageWriteable = externalStorageWriteable;
        return externalStorageWriteable;
    }

    private void checkSDCardStatus()
    {
        setExternalStorageAvailable(false);
        setExternalStorageWriteable(false);
        String state = Environment.getExternalStorageState();

        if (Environment.MEDIA_MOUNTED.equals(state)) {
            // We can read and write the media
            setExternalStorageAvailable(setExternalStorageWriteable(true));
        } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            // We can only read the media
            setExternalStorageAvailable(true);
            // Read-only media leaves the writable flag false, so generateMainDirectory still
            // throws.
            setExternalStorageWriteable(false);
        } else {
            // Something else is wrong. It may be one of many other states, but all we need
            //  to know is we can neither read nor write
            setExternalStorageAvailable(setExternalStorageWriteable(false));
        }
    }

}
