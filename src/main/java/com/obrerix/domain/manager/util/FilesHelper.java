/*
 * Finds or creates an "obrerix" folder on external storage and writes PNG bitmaps into it. Each
 * folder lookup first refreshes two instance flags from Environment's storage state. It goes ahead
 * only when the media is mounted writeable; otherwise the lookup returns null.
 * generateStorageFolder uses the app-specific external directory after Android Q. getImagesFolder,
 * which storeImageBitmap calls, always uses the external storage root.
 */
package com.obrerix.domain.manager.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;

import com.brimeren.common.exception.logger.ExceptionLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FilesHelper {
    public static final String FOLDER = "obrerix";
    private static final String PNG_FORMAT = "png";
    /**
     * The two flags hold meaning only after checkSDCardStatus runs, and they reflect its most
     * recent call.
     */
    private boolean externalStorageAvailable;
    private boolean externalStorageWriteable;

    /**
     * Creates the app folder, in the app's external files dir above API 29
     * and in the external storage root otherwise.
     *
     * @return File, or null if external storage is not writeable
     */
    public File generateStorageFolder(Context context) {
        File exportDir = null;
        checkSDCardStatus();

        if (isExternalStorageAvailable() && isExternalStorageWriteable()) {
            // SDK_INT > Q means API 30 and up. On Q itself the storage root branch is taken.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                File externalFilesDir = context.getExternalFilesDir(null);
                exportDir = new File(externalFilesDir.getAbsolutePath(), FOLDER);
            } else {
                File externalDir = Environment.getExternalStorageDirectory();
                exportDir = new File(externalDir.getAbsolutePath(), FOLDER);
            }
            // mkdirs also creates any missing parents. The folder is returned whether it was just
            // created or already existed.
            exportDir.mkdirs();
            return exportDir;
        } else
            return null;
    }

    private void checkSDCardStatus() {

        //Init values
        setExternalStorageAvailable(false);
        setExternalStorageWriteable(false);

        String state = Environment.getExternalStorageState();

        if (Environment.MEDIA_MOUNTED.equals(state)) {
            // setExternalStorageWriteable returns the value it stored, so this one expression sets
            // both flags to true.
            setExternalStorageAvailable(setExternalStorageWriteable(true));
        } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            // A read-only mount counts as available but not writeable. The folder methods treat
            // that as unusable.
            setExternalStorageAvailable(true);
            setExternalStorageWriteable(false);
        } else {
            setExternalStorageAvailable(setExternalStorageWriteable(false));

        }
    }

    public File getImagesFolder() {

        File dir = null;
        checkSDCardStatus();

        if (isExternalStorageAvailable() && isExternalStorageWriteable()) {
            File externalDir = Environment.getExternalStorageDirectory();
            dir = new File(externalDir.getAbsolutePath(), FOLDER);
            // The folder is created only if no directory exists at that path yet.
            if (!dir.isDirectory()) {
                dir.mkdirs();
            }
        }
        return dir;
    }

    /**
     * Store image file into obrerix folder.
     *
     * @param imageName     Name of image to store
     * @param imageBitmap   Bitmap to store into the folder
     * @return boolean
     */
    public boolean storeImageBitmap(String imageName, Bitmap imageBitmap) {

        File dir = getImagesFolder();

        if (dir != null){

            // Example: imageName "logo" gives "<root>/obrerix/logo.png". FileOutputStream replaces
            // any existing file of that name.
            File file = new File(String.format("%s/%s.%s", dir.getPath(), imageName, PNG_FORMAT));
            FileOutputStream fOut = null;
            boolean stored = false;
            try {
                fOut = new FileOutputStream(file);
                // The result is compress's own success flag. The quality value 100 is ignored for
                // lossless PNG.
                stored = imageBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            } catch (Exception e) {
                // Any failure while opening or writing is logged, and stored stays false.
                ExceptionLogger.get().logException(e);
            } finally {
                try {
                    if (fOut != null) {
                        fOut.close();
                    }
                } catch (IOException e) {
                    ExceptionLogger.get().logException(e);
                    // A failed close also reports the image as not stored, even if compress
                    // succeeded.
                    stored = false;
                }
            }
            return stored;
        } else {
            // No writeable storage means nothing is written.
            return false;
        }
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

    public boolean setExternalStorageWriteable(boolean externalStorageWriteable) {
        this.externalStorageWriteable = externalStorageWriteable;
        return externalStorageWriteable;
    }
}
