package kr.co.belrivel.belrivel.common;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.ContextCompat;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import kr.co.belrivel.belrivel.BuildConfig;
import kr.co.belrivel.belrivel.ElandApplication;

public class Util {

    /**
     * True for null or an empty string.
     */
    public static boolean isNull(String str) {
        // Whitespace-only strings count as not null.
        return str == null || str.length() == 0;
    }

    /**
     * The installed versionName, e.g. "1.6.4"; falls back to BuildConfig when the package
     * manager has none, so callers never get null.
     */
    public static String getAppVersion(Context context) {
        try {
            // versionName can be null when none is declared, hence the check before returning it.
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            if (versionName != null) {
                return versionName;
            }
        } catch (Exception e) {
            Logger.e("getAppVersion", e);
        }
        return BuildConfig.VERSION_NAME;
    }

    /**
     * Turns the XML character entities (lt, gt, quot, #39, apos, amp) back into characters; null
     * gives "".
     */
    public static String getXMLString(String str) {
        if (str == null) {
            return "";
        }
        // &amp; goes last so that "&amp;lt;" becomes "&lt;" and not "<".
        return str.replace("&lt;", "<")
                .replace("&gt;", ">")
                .replace("&quot;", "\"")
                .replace("&#39;", "'")
                .replace("&apos;", "'")
                .replace("&amp;", "&");
    }

    /**
     * Whole asset file as UTF-8 text; "" when it cannot be read.
     */
    public static String readAsset(Context context, String fileName) {
        InputStream is = null;
        try {
            is = context.getAssets().open(fileName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(is, out);
            // Decoded as UTF-8 whatever the file's actual encoding.
            return out.toString("UTF-8");
        } catch (IOException e) {
            Logger.e("readAsset " + fileName, e);
            return "";
        } finally {
            if (is != null) {
                // A failure while closing is ignored because the content has already been read or
                // the error already logged.
                try { is.close(); } catch (IOException e) { }
            }
        }
    }

    public static Drawable getMyDrawable(Context context, int id) {
        return ContextCompat.getDrawable(context, id);
    }

    public static boolean checkCameraHardware(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }

    /**
     * Writes the bitmap as a JPEG into the app cache (under the FileProvider's cache path) and
     * returns the file; null when it cannot be written.
     */
    public static File createTempImage(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // The name is fixed, so each call overwrites the previous temp image.
        File file = new File(ElandApplication.get().getCacheDir(), CommonConst.FILE_TEMP_NAME + ".jpg");
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Quality 100 keeps the most detail at the cost of file size.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            return file;
        } catch (IOException e) {
            Logger.e("createTempImage", e);
            return null;
        } finally {
            if (out != null) {
                try { out.close(); } catch (IOException e) { }
            }
        }
    }

    /**
     * The EXIF orientation tag of the image file, ExifInterface.ORIENTATION_UNDEFINED when it has
     * none or cannot be read.
     */
    public static int getExifOrientation(String filePath) {
        try {
            ExifInterface exif = new ExifInterface(filePath);
            return exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
        } catch (IOException e) {
            Logger.e("getExifOrientation", e);
            return ExifInterface.ORIENTATION_UNDEFINED;
        }
    }

    public static int exifOrientationToDegrees(int exifOrientation) {
        switch (exifOrientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            default:
                // Normal, undefined, flipped and transposed orientations all map to no rotation.
                return 0;
        }
    }

    /**
     * The bitmap turned clockwise by degrees; the same bitmap for 0 degrees or when there is not
     * enough memory.
     */
    public static Bitmap rotate(Bitmap bitmap, int degrees) {
        if (degrees != 0 && bitmap != null) {
            Matrix m = new Matrix();
            // Rotates about the centre. createBitmap shifts the result into place, so 90 or 270
            // degrees swaps width and height.
            m.setRotate(degrees, (float) bitmap.getWidth() / 2, (float) bitmap.getHeight() / 2);
            try {
                Bitmap converted = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
                // createBitmap can return the same instance; recycling it then would destroy the
                // result. Otherwise the input is recycled, so callers must use only the returned
                // bitmap.
                if (bitmap != converted) {
                    bitmap.recycle();
                    bitmap = converted;
                }
            } catch (OutOfMemoryError ex) {
                // On out of memory the original bitmap comes back unrotated and still usable.
                Logger.e("rotate: out of memory");
            }
        }
        return bitmap;
    }

    /**
     * A file path for a picked image: the file itself for file: uris, the media store's DATA
     * column when it names a readable file, else a copy of the content in the app cache. Null
     * when none works.
     */
    public static String getRealPathFromURI(Context context, Uri contentUri) {
        if (contentUri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(contentUri.getScheme())) {
            return contentUri.getPath();
        }

        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = resolver.query(contentUri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                // The DATA column can be missing or null, so a null path falls through to the copy
                // below.
                String path = index >= 0 ? cursor.getString(index) : null;
                // The store may name a path the app cannot open; only a readable file is returned.
                if (path != null && new File(path).canRead()) {
                    return path;
                }
            }
        } catch (Exception e) {
            Logger.e("getRealPathFromURI query", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // No readable path (scoped storage, other providers): copy the content.
        InputStream in = null;
        OutputStream out = null;
        try {
            in = resolver.openInputStream(contentUri);
            if (in == null) {
                return null;
            }
            // The upload picks its content type from the extension.
            String ext = "image/png".equals(resolver.getType(contentUri)) ? ".png" : ".jpg";
            // A timestamped name keeps copies from overwriting each other. Nothing here deletes
            // them.
            File file = new File(context.getCacheDir(), "upload_" + System.currentTimeMillis() + ext);
            out = new FileOutputStream(file);
            copy(in, out);
            return file.getAbsolutePath();
        } catch (Exception e) {
            Logger.e("getRealPathFromURI copy", e);
            return null;
        } finally {
            try { if (in != null) in.close(); } catch (IOException e) { }
            try { if (out != null) out.close(); } catch (IOException e) { }
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        // read returns -1 at end of stream; only the bytes actually read are written.
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }
}
