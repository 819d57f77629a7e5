/*
 * Locates the app's "obrerix" folder on external storage and turns bundled asset images into iText
 * images. Each folder lookup first calls checkSDCardStatus, which resets and then reloads the two
 * storage flags from Environment.getExternalStorageState(), so the flags reflect the most recent
 * lookup. generatePdfFolder needs mounted, writable storage and creates the folder.
 * getImagesFolder accepts read-only storage but returns the folder only if it already exists.
 */
package com.obrerix.report.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Environment;

import com.itextpdf.text.BadElementException;
import com.itextpdf.text.Image;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class PDFHelper {

    public static final String PDF_FOLDER = "obrerix";

    private boolean externalStorageAvailable = false;
    private boolean externalStorageWriteable = false;

    /**
     * Returns the "obrerix" folder and creates it when missing. Returns null unless storage is
     * mounted and writable.
     */
    public File generatePdfFolder(Context context) {
        checkSDCardStatus();
        File pdfFolder = null;
        String folderPath = "";

        if (isExternalStorageAvailable() && isExternalStorageWriteable()) {
            // Above Android Q the folder lives in the app-specific external files directory; older
            // versions use the root of shared external storage.
            if (Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.Q) {
                folderPath = context.getExternalFilesDir(null).getAbsolutePath();
            } else {
                folderPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            }
            pdfFolder = new File(folderPath, PDF_FOLDER);
            // mkdirs also creates missing parents and does nothing when the folder already exists.
            pdfFolder.mkdirs();
        }
        return pdfFolder;
    }

    private void checkSDCardStatus() {
        // Inicialmente seteo ambos estados a false
        setExternalStorageAvailable(false);
        setExternalStorageWriteable(false);
        // Obtengo el estado
        String state = Environment.getExternalStorageState();
        // Vemos si podemos escribir y leer
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            // Tanto para leer como escribir
            setExternalStorageAvailable(setExternalStorageWriteable(true));
        } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            // Sólo para leer
            setExternalStorageAvailable(true);
            setExternalStorageWriteable(false);
        } else {
            // No podemos leer ni escribir
            setExternalStorageAvailable(setExternalStorageWriteable(false));
        }
    }

    public File getImagesFolder(Context context) {
        checkSDCardStatus();
        File pdfFolder = null;
        String folderPath = "";
        // Read-only storage is enough here because the folder is only located, never created.
        if (isExternalStorageAvailable()) {
            if (Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.Q) {
                folderPath = context.getExternalFilesDir(null).getAbsolutePath();
            } else {
                folderPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            }
            pdfFolder = new File(folderPath, PDF_FOLDER);
            // isDirectory is false both for a missing path and for a plain file, so either case
            // returns null.
            if (!pdfFolder.isDirectory()) pdfFolder = null;
        }
        return pdfFolder;
    }

    /**
     * Decodes an asset at the given assets-relative path into a Bitmap and re-encodes it as PNG
     * bytes, which Image.getInstance wraps for use in a PDF.
     */
    public Image getImageForPdf(Context context, String path) throws IOException, BadElementException {
        AssetManager mngr = context.getAssets();
        InputStream in = mngr.open(path);
        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeStream(in);
        } finally {
            // Closing in finally releases the asset stream even when decoding throws.
            in.close();
        }
        ByteArrayOutputStream convertirByte = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, convertirByte);
        Image img = Image.getInstance(convertirByte.toByteArray());

        return img;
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
     * Returns the value it stored, so checkSDCardStatus can pass it straight into
     * setExternalStorageAvailable and set both flags in one expression.
     */
    public boolean setExternalStorageWriteable(boolean externalStorageWriteable) {
        this.externalStorageWriteable = externalStorageWriteable;
        return externalStorageWriteable;
    }
}
