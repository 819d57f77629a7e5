/*
 * Keeps two PNG images per article, a big one and a small one, in the active tenant's image
 * directory supplied by ImageFileManager. storeArticleImages turns the base64 strings carried by
 * an Articulo into files, the readers decode those files back to Bitmap, and the File getters only
 * resolve paths. Each overload that takes an Articulo uses its getArticuloId, so the Articulo and
 * Integer variants address the same files.
 */
package com.obrerix.domain.manager.util.file;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.brimeren.common.exception.logger.ExceptionLogger;
import com.obrerix.common.entity.Articulo;
import com.obrerix.common.exception.FileException;

import java.io.File;

public class ArticleImageFileManager extends ImageFileManager {

    private static final String SMALL_IMAGE_PREFIX = "SMALL";
    private static final String BIG_IMAGE_PREFIX = "BIG";

    public ArticleImageFileManager(Context context) {
        super(context);
    }

    /**
     * Writes the big image before the small one. A SecurityException from either step is logged
     * and rethrown as FileException. A FileException, for example when storage is not writable,
     * propagates as is. In both cases a failure on the big image means the small one is never
     * attempted.
     */
    public void storeArticleImages(Articulo articulo)
    {
        try {
            storeBigArticleImage(articulo);
            storeSmallArticleImage(articulo);
        } catch (SecurityException e) {
            ExceptionLogger.get().logException(e);
            throw new FileException(e);
        }
    }

    /**
     * Returns null instead of throwing when storage cannot be reached, after recording the error.
     * BitmapFactory.decodeFile also yields null when the file does not exist or is not a readable
     * image, so callers must handle null.
     */
    public Bitmap getArticleBigImage(Articulo articulo)
    {
        try {
            return getBitmapFromFile(getBigImageArticleFileName(articulo));
        } catch (SecurityException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            return null;
        } catch (FileException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            return null;
        }
    }

    public Bitmap getArticleSmallImage(Articulo articulo)
    {
        try {
            return getBitmapFromFile(getSmallImageArticleFileName(articulo));
        } catch (SecurityException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            return null;
        } catch (FileException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            return null;
        }
    }

    public Bitmap getArticleBigImage(Integer articuloId)
    {
        try {
            return getBitmapFromFile(getBigImageArticleFileName(articuloId));
        } catch (SecurityException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            return null;
        } catch (FileException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            return null;
        }
    }

    public Bitmap getArticleSmallImage(Integer articuloId)
    {
        try {
            return getBitmapFromFile(getSmallImageArticleFileName(articuloId));
        } catch (SecurityException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            return null;
        } catch (FileException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            return null;
        }
    }

    /**
     * Unlike the bitmap getters, these catch nothing: resolving the path checks storage and
     * creates the image directory, so a FileException can escape. The returned file itself may not
     * exist.
     */
    public File getArticleSmallImageFile(Articulo articulo)
    {
        return getFileForName(getSmallImageArticleFileName(articulo));
    }

    public File getArticleBigImageFile(Articulo articulo)
    {
        return getFileForName(getBigImageArticleFileName(articulo));
    }

    public File getArticleSmallImageFile(Integer articuloId)
    {
        return getFileForName(getSmallImageArticleFileName(articuloId));
    }

    public File getArticleBigImageFile(Integer articuloId)
    {
        return getFileForName(getBigImageArticleFileName(articuloId));
    }


    private void storeBigArticleImage(Articulo articulo)
    {
        // A null value or the literal text "null" means there is no image. Nothing is written, and
        // any file already stored under that name is left in place.
        if (articulo.getBigArticleImageBase64() != null && !articulo.getBigArticleImageBase64().equals("null")) {
            Bitmap bitmap = getBitmapFromBase64(articulo.getBigArticleImageBase64());
            storeBitmapImage(getBigImageArticleFileName(articulo), bitmap);
        }
    }

    private void storeSmallArticleImage(Articulo articulo)
    {
        if (articulo.getSmallArticleImageBase64() != null && !articulo.getSmallArticleImageBase64().equals("null")) {
            Bitmap bitmap = getBitmapFromBase64(articulo.getSmallArticleImageBase64());
            storeBitmapImage(getSmallImageArticleFileName(articulo), bitmap);
        }
    }

    private String getBigImageArticleFileName(Articulo articulo)
    {
        // For article id 42 this builds "BIG-42.png"; the small variant gives "SMALL-42.png".
        return String.format("%s-%s.%s", BIG_IMAGE_PREFIX, articulo.getArticuloId().toString(), PNG_FORMAT);
    }

    private String getSmallImageArticleFileName(Articulo articulo)
    {
        return String.format("%s-%s.%s", SMALL_IMAGE_PREFIX, articulo.getArticuloId().toString(), PNG_FORMAT);
    }

    private String getBigImageArticleFileName(Integer articuloId)
    {
        return String.format("%s-%s.%s", BIG_IMAGE_PREFIX, articuloId.toString(), PNG_FORMAT);
    }

    private String getSmallImageArticleFileName(Integer articuloId)
    {
        return String.format("%s-%s.%s", SMALL_IMAGE_PREFIX, articuloId.toString(), PNG_FORMAT);
    }
}
