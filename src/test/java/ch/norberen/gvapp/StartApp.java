package ch.norberen.gvapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zapek.android.gvamobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import ch.norberen.aklibrary.TestNetwork;

/**
 * The start: does the phone's part and no more. It starts the stand-in API server, launches the
 * manifest's launcher activity (or the activity named by -Dstart.activity, as the menu starts it),
 * brings up each screen the app starts, lets start-up and the network calls finish, then prints
 * the screen's visible texts and writes target/screens/&lt;Activity&gt;.png.
 * Run: mvn -B test -Dtest=StartApp [-Dstart.activity=ShopsActivity]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestNetwork.start(app);
        // The phone has Play services.
        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        playServices.applicationInfo = new ApplicationInfo();
        playServices.applicationInfo.packageName = playServices.packageName;
        shadowOf(app.getPackageManager()).installPackage(playServices);
        String name = System.getProperty("start.activity", "");
        Intent intent = name.isEmpty()
                ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent().setClassName(app, "ch.norberen.gvapp." + name).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Activity activity = launch(intent);
        while (true) {
            if (activity instanceof ExtraConditionActivity && !activity.isFinishing()) {
                // The first launch stops at the terms of use, which the user accepts to go on.
                printTexts(activity.getWindow().getDecorView());
                System.out.println("The user accepts the terms of use.");
                shadowOf(activity).clickMenuItem(R.id.action_accept);
            }
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next == null) {
                break;
            } else if (next.getComponent() == null || !next.getComponent().getPackageName().equals(app.getPackageName())) {
                System.out.println("Started outside the app: " + next);
            } else {
                activity = launch(next);
            }
        }
        View screen = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getSimpleName());
        printTexts(screen);
        if (activity instanceof SlidingMenuActivity && ((SlidingMenuActivity) activity).slidingContent.isOpen()) {
            System.out.println("The user closes the menu that the first launch opened.");
            ((SlidingMenuActivity) activity).slidingContent.closeMenu(false);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View hint = activity.findViewById(R.id.boarding_pass_hint_container);
        if (hint != null && hint.getVisibility() == View.VISIBLE) {
            System.out.println("The user closes the boarding-pass hint that the first launch shows.");
            activity.findViewById(R.id.boarding_pass_hint_ok).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/screens/" + activity.getClass().getSimpleName() + ".png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + png.getAbsolutePath());
        TestNetwork.stop();
    }

    private static Activity launch(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).create();
        // As on the phone, an activity that finishes while it is created is never shown.
        if (!controller.get().isFinishing()) {
            controller.start().postCreate(null).resume().visible();
        }
        Activity activity = controller.get();
        // Start-up and the network calls run on other threads and post back to the main looper.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return activity;
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
