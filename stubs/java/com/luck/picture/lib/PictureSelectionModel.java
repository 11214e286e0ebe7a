/*
 * Stand-in for PictureSelector 2.x's PictureSelectionModel (com.luck.picture.lib), which no
 * registry serves: the options of one selection, and forResult, which opens Android's own picker
 * (with the camera beside it when asked) under the caller's request code. Options that only shape
 * the library's own gallery, preview and crop screens are accepted and have nothing to act on here;
 * the crop is a centred one to the aspect ratio and size asked for.
 */
package com.luck.picture.lib;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;

import java.io.File;
import java.io.IOException;

public class PictureSelectionModel {

    private final PictureSelector selector;
    private final int mimeType;
    int maxSelectNum = 9;
    int minSelectNum;
    int selectionMode = PictureConfig.MULTIPLE;
    boolean camera = true;
    String imageFormat = ".jpg";
    boolean enableCrop;
    boolean compress;
    int compressQuality = 90;
    int minimumCompressSize = 100;
    int aspectRatioX;
    int aspectRatioY;
    int cropWidth;
    int cropHeight;
    int videoQuality = 1;
    int recordVideoSecond;
    File captureFile;

    PictureSelectionModel(PictureSelector selector, int mimeType) {
        this.selector = selector;
        this.mimeType = mimeType;
    }

    boolean isImage() {
        return mimeType != PictureMimeType.ofVideo();
    }

    int maxCount() {
        return selectionMode == PictureConfig.SINGLE ? 1 : maxSelectNum;
    }

    public PictureSelectionModel maxSelectNum(int count) {
        maxSelectNum = count;
        return this;
    }

    public PictureSelectionModel minSelectNum(int count) {
        minSelectNum = count;
        return this;
    }

    /** PictureConfig.SINGLE or MULTIPLE. */
    public PictureSelectionModel selectionMode(int mode) {
        selectionMode = mode;
        return this;
    }

    /** Offers the camera beside the picker. */
    public PictureSelectionModel isCamera(boolean enabled) {
        camera = enabled;
        return this;
    }

    /** The suffix of the camera's photo file. */
    public PictureSelectionModel imageFormat(String suffix) {
        imageFormat = suffix;
        return this;
    }

    public PictureSelectionModel enableCrop(boolean enabled) {
        enableCrop = enabled;
        return this;
    }

    public PictureSelectionModel withAspectRatio(int x, int y) {
        aspectRatioX = x;
        aspectRatioY = y;
        return this;
    }

    /** The cropped image's size in pixels. */
    public PictureSelectionModel cropWH(int width, int height) {
        cropWidth = width;
        cropHeight = height;
        return this;
    }

    public PictureSelectionModel compress(boolean enabled) {
        compress = enabled;
        return this;
    }

    /** The JPEG quality of the cropped or compressed copy. */
    public PictureSelectionModel cropCompressQuality(int quality) {
        compressQuality = quality;
        return this;
    }

    /** Images under this many KB are not compressed (their compressed path is the file itself). */
    public PictureSelectionModel minimumCompressSize(int kb) {
        minimumCompressSize = kb;
        return this;
    }

    /** The camera's video quality (MediaStore.EXTRA_VIDEO_QUALITY: 0 low, 1 high). */
    public PictureSelectionModel videoQuality(int quality) {
        videoQuality = quality;
        return this;
    }

    /** The longest video the camera records, in seconds. */
    public PictureSelectionModel recordVideoSecond(int seconds) {
        recordVideoSecond = seconds;
        return this;
    }

    // The library's own screens' looks: nothing to act on with Android's picker.

    public PictureSelectionModel previewImage(boolean enabled) {
        return this;
    }

    public PictureSelectionModel previewVideo(boolean enabled) {
        return this;
    }

    public PictureSelectionModel isZoomAnim(boolean enabled) {
        return this;
    }

    public PictureSelectionModel previewEggs(boolean enabled) {
        return this;
    }

    public PictureSelectionModel openClickSound(boolean enabled) {
        return this;
    }

    public PictureSelectionModel freeStyleCropEnabled(boolean enabled) {
        return this;
    }

    public PictureSelectionModel circleDimmedLayer(boolean enabled) {
        return this;
    }

    public PictureSelectionModel showCropFrame(boolean enabled) {
        return this;
    }

    public PictureSelectionModel showCropGrid(boolean enabled) {
        return this;
    }

    public PictureSelectionModel rotateEnabled(boolean enabled) {
        return this;
    }

    public PictureSelectionModel scaleEnabled(boolean enabled) {
        return this;
    }

    public PictureSelectionModel isDragFrame(boolean enabled) {
        return this;
    }

    /** Opens the picker; its answer comes to the caller's onActivityResult under requestCode. */
    public void forResult(int requestCode) {
        Context context = selector.getContext();
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        pick.setType(isImage() ? "image/*" : "video/*");
        if (maxCount() > 1) {
            pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        Intent launch = pick;
        captureFile = null;
        if (camera) {
            Intent capture;
            if (isImage()) {
                capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                captureFile = new File(PictureSelector.workDir(context), "IMG_" + System.currentTimeMillis() + imageFormat);
                android.net.Uri output = PictureSelector.fileUri(context, captureFile);
                capture.putExtra(MediaStore.EXTRA_OUTPUT, output);
                capture.setClipData(ClipData.newRawUri("", output));
                capture.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                capture = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                capture.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, videoQuality);
                if (recordVideoSecond > 0) {
                    capture.putExtra(MediaStore.EXTRA_DURATION_LIMIT, recordVideoSecond);
                }
            }
            launch = Intent.createChooser(pick, isImage() ? "选择图片" : "选择视频");
            launch.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{capture});
        }
        PictureSelector.lastSelection = this;
        selector.startForResult(launch, requestCode);
    }

    /**
     * The compressed copy of a picked image: centre-cropped to the aspect ratio and scaled to the
     * crop size when cropping, else the image re-encoded when it is at least the minimum size.
     */
    String compressImage(String path, int index) throws IOException {
        if (enableCrop) {
            Bitmap source = PictureSelector.decode(path, Math.max(cropWidth, 1), Math.max(cropHeight, 1));
            int width = source.getWidth();
            int height = source.getHeight();
            if (aspectRatioX > 0 && aspectRatioY > 0) {
                if ((long) width * aspectRatioY > (long) height * aspectRatioX) {
                    width = height * aspectRatioX / aspectRatioY;
                } else {
                    height = width * aspectRatioY / aspectRatioX;
                }
            }
            Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - width) / 2,
                    (source.getHeight() - height) / 2, width, height);
            if (cropWidth > 0 && cropHeight > 0) {
                cropped = Bitmap.createScaledBitmap(cropped, cropWidth, cropHeight, true);
            }
            return PictureSelector.writeJpeg(cropped, compressQuality, "CROP_", index);
        }
        if (new File(path).length() < minimumCompressSize * 1024L) {
            return path;
        }
        return PictureSelector.writeJpeg(PictureSelector.decode(path, 1280, 1280), compressQuality, "COMPRESS_", index);
    }
}
