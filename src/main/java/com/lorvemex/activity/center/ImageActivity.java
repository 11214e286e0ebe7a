/*
 * Shows a swipeable pager of images whose URLs come in the launching intent, with an "n/total"
 * label, a back button and a save button. onCreate reads the start index and URL array and wires
 * the pager through PhotoPagerAdapter, while onPageSelected keeps currentIndex on the visible
 * page. Saving runs off the UI thread: SaveClickListener checks isCurrentUnsaved, SaveImageTask
 * calls downloadBitmap and then saveBitmap, and markCurrentSaved records the page in savedFlags so
 * a second tap only shows a toast.
 */
package com.lorvemex.activity.center;

import android.app.Activity;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvemex.R;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.ToastUtils;
import com.lorvemex.global.BaseApplication;
import com.lorvemex.view.photo.ImagePhotoView;
import com.lorvemex.view.photo.PhotoViewPager;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.zhy.autolayout.AutoRelativeLayout;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageActivity extends Activity implements ViewPager.OnPageChangeListener {
    private TextView pageText;
    private PhotoViewPager viewPager;
    String[] paths;
    private AutoRelativeLayout backButton;
    private TextView saveButton;
    /**
     * Indices of pages already saved, filled from the front, with 100 marking an empty slot.
     */
    private int[] savedFlags;
    /**
     * Starts at the "id" extra and is read by SaveImageTask to choose which URL to download.
     */
    int currentIndex;

    /**
     * Sends a GET, buffers the whole body in memory in 1024-byte reads, then decodes it. Returns
     * null when any step throws or decoding runs out of memory. The stream and connection are
     * closed in finally either way. It blocks, so it runs off the UI thread.
     */
    public static Bitmap downloadBitmap(String url) {
        Bitmap bitmap = null;
        HttpURLConnection con = null;
        InputStream inputStream = null;
        try {
        	URL url2 = new URL(url);
			con = (HttpURLConnection) url2.openConnection();
        	con.setRequestMethod("GET");
            con.setReadTimeout(5 * 1000); // 读取超时5s
            inputStream = con.getInputStream();
            int len;
            byte[] arr = new byte[1024];
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            while ((len = inputStream.read(arr)) != -1) {
                baos.write(arr, 0, len);
            }
            try {
				bitmap = BitmapFactory.decodeByteArray(baos.toByteArray(),
				        0, baos.toByteArray().length);
			} catch (OutOfMemoryError e1) {
			}
            baos.close();
		} catch (Exception e) {
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (Exception e) {
				}
			}
			if (con != null) {
				con.disconnect();
			}
		}
        return bitmap;
    }

    /**
     * Returns false when any slot holds currentIndex. Example: with three pages and page 1 saved,
     * the flags are {1, 100, 100}; currentIndex 1 matches slot 0 and gives false, while
     * currentIndex 2 gives true.
     */
    final boolean isCurrentUnsaved() {
        for (int n = 0; n < paths.length; ++n) {
            if (savedFlags[n] == currentIndex) {
                return false;
            }
        }
        return true;
    }

    /**
     * instantiateItem returns the page view itself as the key, so isViewFromObject compares by
     * identity and destroyItem removes the key directly. Picasso fills each view asynchronously.
     */
    class PhotoPagerAdapter extends PagerAdapter {
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return paths.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImagePhotoView imageView = new ImagePhotoView(ImageActivity.this);
            try {
				imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
				Picasso.with(BaseApplication.appContext).load(paths[position])
				        .into(imageView);
				container.addView(imageView);
			} catch (OutOfMemoryError e) {
			} catch (Exception e) {
			}
            return imageView;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }

    /**
     * Needs paths already set, because the array is sized from it. The save listener is attached
     * only here, so it exists only when the intent carried paths.
     */
    private void initSavedFlags() {
        savedFlags = new int[paths.length];
        for (int n = 0; n < paths.length; ++n) {
            savedFlags[n] = 100;
        }
        saveButton.setOnClickListener(new SaveClickListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);
        PushAgent.getInstance(this).onAppStart();
        backButton = (AutoRelativeLayout) findViewById(R.id.image_back);
        backButton.setOnClickListener(new BackClickListener(this));
        viewPager = (PhotoViewPager) findViewById(R.id.image_viewPager);
        pageText = (TextView) findViewById(R.id.image_pager);
        saveButton = (TextView) findViewById(R.id.image_save);
        // The start index defaults to 0. With index 2 and 5 paths, the label reads "3/5".
        int index = getIntent().getIntExtra("id", 0);
        currentIndex = index;
        paths = getIntent().getStringArrayExtra("path");
        if (paths != null) {
            viewPager.setAdapter(new PhotoPagerAdapter());
            viewPager.setCurrentItem(index);
            pageText.setText((index + 1) + "/" + paths.length);
            viewPager.setOnPageChangeListener(this);
            initSavedFlags();
        } else {
            finish();
        }
    }

    protected void onDestroy() {
    	saveButton.setOnClickListener(null);
        super.onDestroy();
        System.gc();
    }

    public void onPageScrollStateChanged(int state) {
    }

    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    public void onPageSelected(int page) {
        pageText.setText((page + 1) + "/" + paths.length);
        currentIndex = page;
    }

    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * Runs on the worker thread, which is why the toasts go through the UI thread. A null bitmap
     * skips everything, including any toast. Otherwise an empty row goes into the external images
     * store, the bitmap is written to it as PNG and the page is marked saved; any exception shows
     * the error toast instead. The bitmap is recycled whatever the outcome.
     */
    public void saveBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            try {
                Uri url = getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new ContentValues());
                OutputStream outStream = getContentResolver()
                        .openOutputStream(url);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
                ToastUtils.showToastOnUiThread(AppPaths.getString2(R.string.image_save_success01));
                outStream.close();
                markCurrentSaved();
            } catch (Exception e) {
                ToastUtils.showToastOnUiThread(AppPaths.getString2(R.string.image_save_error01));
            } finally {
                if (bitmap != null) {
                    bitmap.recycle();
                    System.gc();
                }
            }
        }
    }

    /**
     * Writes currentIndex into the first empty slot and stops. If no slot is empty, nothing
     * changes.
     */
    private void markCurrentSaved() {
        for (int n = 0; n < paths.length; ++n) {
            if (savedFlags[n] == 100) {
                savedFlags[n] = currentIndex;
                return;
            }
        }
    }
}
