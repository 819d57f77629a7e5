/*
 * Places images in a per-tenant folder under the main directory and converts between base64 text,
 * Bitmap objects and PNG files there. Each file lookup resolves the folder again: it checks
 * storage, reads the active tenant code and creates the folder if needed. No path is cached, so a
 * tenant switch takes effect on the next call.
 */
package com.obrerix.domain.manager.util.file;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.brimeren.common.encoding.Base64;
import com.brimeren.common.exception.logger.ExceptionLogger;
import com.obrerix.common.exception.FileException;
import com.obrerix.common.preferences.GeneralPreferences;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public abstract class ImageFileManager extends FileManager  {

    private static final String IMAGE_DIR = "img";
    static final String PNG_FORMAT = "png";

    public ImageFileManager(Context context) {
        super(context);
    }

    /**
     * Moves an untenanted img folder to the img-<tenantCode> name for the current tenant; for
     * example, obrerix/img becomes obrerix/img-A1. When there is no img folder, renameTo returns
     * false and the method returns without any effect.
     */
    public void renameCurrentImageDirectoryForCurrentTenant() {
        File dir = generateMainDirectory();
        String imageDir = String.format("%s/%s", dir.getPath(), IMAGE_DIR);
        File file = new File(imageDir);
        File fileNew = new File(getNameOfActiveDir(dir));
        file.renameTo(fileNew);
    }

    void storeBitmapImage(String fileName, Bitmap bitmap)
    {
        File file = getImageFile(fileName);
        copyBitmapIntoFile(file, bitmap);
    }

    /**
     * Base64 decoding errors are logged and rethrown as FileException. Bytes that are not an image
     * make decodeByteArray return null instead of throwing.
     */
    Bitmap getBitmapFromBase64(String base64)
    {
        try {
            byte[] decodedImage = Base64.decode(base64);

            return BitmapFactory.decodeByteArray(decodedImage, 0, decodedImage.length);
        } catch (IOException e) {
            ExceptionLogger.get().logException(e);
            throw new FileException(e);
        }
    }

    Bitmap getBitmapFromFile(String fileName)
    {
        File file = getImageFile(fileName);
        return getBitmapFromFile(file);
    }

    /**
     * Resolving the name creates the image folder if it is missing, but not the file itself.
     */
    File getFileForName(String fileName) {
        return getImageFile(fileName);
    }

    private File getImageDirectory()
    {
        File mainDirectory = generateMainDirectory();
        return generateDirectoryForImages(mainDirectory);
    }

    private File generateDirectoryForImages(File mainDirectory)
    {
        String imageDir = getNameOfActiveDir(mainDirectory);
        File dir = new File(imageDir);
        if (!dir.exists()) {
            if (!dir.mkdirs()) {
                throw new FileException();
            }
        }
        return dir;
    }

    private File getImageFile(String fileName)
    {
        File imageDirectory = getImageDirectory();
        return getFileInDirectory(fileName, imageDirectory);
    }

    private void copyBitmapIntoFile(File file, Bitmap bitmap)
    {
        try {
            // Encoding happens in memory before the file is opened. FileOutputStream replaces any
            // earlier content of the file, and try-with-resources closes it even if the write
            // throws.
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // PNG is lossless, so the quality argument 0 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 0, bytes);
            byte[] array = bytes.toByteArray();

            try (FileOutputStream fos = new FileOutputStream(file)) {
                fos.write(array);
                fos.flush();
            }
        } catch (IOException e) {
            ExceptionLogger.get().logException(e);
            throw new FileException(e);
        }
    }

    private Bitmap getBitmapFromFile(File file)
    {
        return BitmapFactory.decodeFile(file.getAbsolutePath());
    }

    // Image directory per active tenant: <main>/img-<tenantCode>
    private String getNameOfActiveDir(File dir) {
        // The tenant code is read on every call, so changing the active tenant redirects all later
        // reads and writes. With tenant A1, files go to obrerix/img-A1.
        return String.format("%s/%s-%s", dir.getPath(), IMAGE_DIR, GeneralPreferences.getInstance(context).getActiveTenantCode());
    }
}
