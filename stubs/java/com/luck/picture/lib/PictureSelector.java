/*
 * Stand-in for PictureSelector 2.x's PictureSelector (com.luck.picture.lib), which no registry
 * serves. Instead of the library's own gallery screens it picks through Android's own picker
 * (ACTION_GET_CONTENT for images or videos, several at once where the selection allows it), with
 * the camera (ACTION_IMAGE_CAPTURE / ACTION_VIDEO_CAPTURE) offered beside it when the selection
 * asks for the camera. The picker's answer comes back to the caller's onActivityResult under the
 * caller's request code; obtainMultipleResult turns it into LocalMedia: each picked item as a
 * local file (content is copied into the app's cache), and for images with compress(true) a
 * compressed copy (centre-cropped and scaled first where enableCrop asks for it).
 * externalPictureVideo plays a video in whatever player the device offers.
 */
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {

    /** The application context and the options of the last selection started, for its result. */
    static Context appContext;
    static PictureSelectionModel lastSelection;

    private final Activity activity;
    private final Fragment fragment;

    private PictureSelector(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
        appContext = getContext().getApplicationContext();
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity, null);
    }

    public static PictureSelector create(Fragment fragment) {
        return new PictureSelector(null, fragment);
    }

    /** Starts a selection of images (PictureMimeType.ofImage()) or videos (ofVideo()). */
    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(this, mimeType);
    }

    Context getContext() {
        return activity != null ? activity : fragment.getActivity();
    }

    void startForResult(Intent intent, int requestCode) {
        if (activity != null) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            fragment.startActivityForResult(intent, requestCode);
        }
    }

    /** Plays a local video file or a video URL in the device's player. */
    public void externalPictureVideo(String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (path.startsWith("http://") || path.startsWith("https://")) {
            intent.setDataAndType(Uri.parse(path), "video/*");
        } else {
            intent.setDataAndType(fileUri(getContext(), new File(path)), "video/*");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        if (activity != null) {
            activity.startActivity(intent);
        } else {
            fragment.startActivity(intent);
        }
    }

    static Uri fileUri(Context context, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }

    static File workDir(Context context) {
        File dir = new File(context.getCacheDir(), "picture_selector");
        dir.mkdirs();
        return dir;
    }

    /**
     * The media picked in the result Intent of a selection: the picker's items (data or clip
     * data), or the camera's photo when the camera answered. At most the selection's maximum;
     * none when fewer than its minimum were picked.
     */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        PictureSelectionModel options = lastSelection;
        List<Uri> uris = new ArrayList<>();
        if (data != null && data.getClipData() != null) {
            for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                uris.add(data.getClipData().getItemAt(i).getUri());
            }
        } else if (data != null && data.getData() != null) {
            uris.add(data.getData());
        } else if (options != null && options.captureFile != null && options.captureFile.length() > 0) {
            uris.add(Uri.fromFile(options.captureFile));
        }
        List<LocalMedia> result = new ArrayList<>();
        if (options != null && (uris.size() < options.minSelectNum)) {
            return result;
        }
        int max = options == null ? uris.size() : options.maxCount();
        for (int i = 0; i < uris.size() && i < max; i++) {
            try {
                String path = localPath(uris.get(i), i);
                String compressPath = null;
                if (options != null && options.isImage() && options.compress) {
                    compressPath = options.compressImage(path, i);
                }
                result.add(new LocalMedia(path, compressPath));
            } catch (IOException e) {
                // an item that cannot be read is left out
            }
        }
        return result;
    }

    /** A file path for the picked item: file URIs as they are, content copied into the cache. */
    private static String localPath(Uri uri, int index) throws IOException {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) {
            return uri.getPath();
        }
        ContentResolver resolver = appContext.getContentResolver();
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(resolver.getType(uri));
        File file = new File(workDir(appContext), "PICK_" + System.currentTimeMillis() + "_" + index
                + (extension == null ? "" : "." + extension));
        InputStream in = resolver.openInputStream(uri);
        if (in == null) {
            throw new IOException("no content: " + uri);
        }
        try (InputStream input = in; OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
        return file.getPath();
    }

    /** Writes a bitmap as JPEG at the given quality into the cache and gives its path. */
    static String writeJpeg(Bitmap bitmap, int quality, String prefix, int index) throws IOException {
        File file = new File(workDir(appContext), prefix + System.currentTimeMillis() + "_" + index + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return file.getPath();
    }

    /** Decodes an image file, sampled down while both sides stay at least minWidth x minHeight. */
    static Bitmap decode(String path, int minWidth, int minHeight) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (bounds.outWidth / (options.inSampleSize * 2) >= minWidth
                && bounds.outHeight / (options.inSampleSize * 2) >= minHeight) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            throw new IOException("not an image: " + path);
        }
        return bitmap;
    }
}
