package com.lorvemex.host;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.lorvemex.activity.HomeActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part for screens: starts an activity from its intent as Android does, follows the
 * activity a screen starts and hands its result back, acts as the user, and reads or draws what
 * the user sees.
 */
public final class Screens {

    /** The activities started in this test, destroyed when it ends. */
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    private Screens() {
    }

    /**
     * Destroys the activities the test left open, as leaving the app would; the app keeps some
     * fragments as singletons, which must leave their old activity before the next test.
     */
    static void closeAll() {
        for (ActivityController<?> controller : opened) {
            try {
                if (!controller.get().isDestroyed()) {
                    controller.pause().stop().destroy();
                }
            } catch (RuntimeException e) {
                // an activity that fails to close takes no part in the next test
            }
        }
        opened.clear();
    }

    /** Creates, starts and resumes the activity the intent names. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
            opened.add(controller);
            StubHost.waitForTasks();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * A new start of the app on the same device: the screens close and the application starts
     * again, with the preferences and files it saved.
     */
    public static void restartApp() {
        closeAll();
        StubHost.newProcess();
        RuntimeEnvironment.getApplication().onCreate();
    }

    /** The manifest's launcher activity, started as the home screen starts it. */
    public static Activity launchApp() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return launch(intent);
    }

    /** Starts the next activity the app asked for, or returns null when it asked for none. */
    public static <T extends Activity> T next() {
        Intent intent = nextIntent();
        return intent == null ? null : Screens.<T>launch(intent);
    }

    /** The next activity the app asked for, without starting it; null when none. */
    public static Intent nextIntent() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Home, started as the splash starts it, with the bottom bar's tab of the id tapped. */
    public static HomeActivity openTab(int tab) {
        HomeActivity home = launch(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        // the permission requests home makes at its start are the system's screens, not the app's
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        click(home, tab);
        return home;
    }

    /** Hands a finished screen's result back to the screen that started it, as Android does. */
    public static void returnResult(Activity finished, Activity caller) {
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
        StubHost.waitForTasks();
    }

    /**
     * Answers the camera the screen started for a result: a JPEG in the file it names, then
     * RESULT_OK with the content type it was asked for. Returns the camera's intent.
     */
    public static Intent answerCamera(Activity screen) throws IOException {
        Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
        nextIntent(); // the camera is the system's screen, not the app's
        File photo = new File(camera.getStringExtra("outputFilePath"));
        photo.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(16, 12, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("contentType", camera.getStringExtra("contentType")));
        StubHost.waitForTasks();
        return camera;
    }

    /** Clicks the view, then lets the work the click started finish. */
    public static void click(View view) {
        view.performClick();
        StubHost.waitForTasks();
    }

    /** Clicks the view of the id on the screen, under the view or in the dialog, then waits likewise. */
    public static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    public static void click(View root, int id) {
        click(root.findViewById(id));
    }

    public static void click(Dialog dialog, int id) {
        click(dialog.findViewById(id));
    }

    /** Clicks the view of the id in the dialog shown last. */
    public static void clickInDialog(int id) {
        click(ShadowDialog.getLatestDialog(), id);
    }

    /** Sets the wheels of the region picker shown last (province, city, district) and confirms. */
    public static void pickRegion(int... rows) {
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        String[] wheels = {"province", "city", "district"};
        for (int i = 0; i < rows.length; i++) {
            ((NumberPicker) picker.getWindow().getDecorView().findViewWithTag(wheels[i])).setValue(rows[i]);
        }
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** Sets the date picker shown last to the date (month 1 to 12) and confirms it. */
    public static void pickDate(int year, int month, int day) {
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month - 1, day);
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** The text of the TextView of the id under the root. */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    public static String text(Dialog dialog, int id) {
        return text(dialog.getWindow().getDecorView(), id);
    }

    /** The text of the toast shown last. */
    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The shown TextView with this text under the root, or null. */
    public static TextView withText(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Lays the window out, as a frame would. */
    public static void layout(Activity activity) {
        layout(activity.getWindow().getDecorView());
    }

    public static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row of a list at the position (headers counted), scrolled into view. */
    public static View listRow(ListView list, int position) {
        list.setSelection(position);
        layout(list.getRootView());
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** The texts on screen, in layout order. */
    public static List<String> visibleTexts(Activity activity) {
        return visibleTexts(activity.getWindow().getDecorView());
    }

    /** The texts shown under the root (a dialog's window, say), in layout order. */
    public static List<String> visibleTexts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** Picasso loads on its own threads and hands the pictures over in batches of 200 ms. */
    public static void awaitImage(ImageView image) throws InterruptedException {
        for (int i = 0; i < 100 && image.getDrawable() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        if (image.getDrawable() == null) {
            throw new AssertionError("no image loaded");
        }
    }

    /** Draws the activity's window into a PNG (needs @GraphicsMode(NATIVE) for real pixels). */
    public static void screenshot(Activity activity, File png) throws IOException {
        View root = activity.getWindow().getDecorView();
        int width = Math.max(1, root.getWidth());
        int height = Math.max(1, root.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
