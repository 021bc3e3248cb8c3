/*
 * Launches the app the way a home-screen icon would and reports what it shows. It starts the
 * backend and asks the package manager for this package's ACTION_MAIN / CATEGORY_LAUNCHER
 * activity. Robolectric builds that activity on a 360x640 dp xhdpi screen with native graphics.
 * After about two seconds of waiting, it prints each shown non-empty text and draws the decor view
 * into a PNG. main runs the class through JUnitCore, so it can start as a plain program.
 */
package com.example.infoxmed_android;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 启动应用（README 的启动命令 `mvn -q test-compile exec:java`）：启动后台替身，按清单的 MAIN/LAUNCHER 启动首页，
 * 等请求答复后打印看得见的文字，截图写到 target/launcher.png
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LauncherRun {

    @Test
    public void launch() throws Exception {
        TestServer.start();
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        ResolveInfo launcher = context.getPackageManager().resolveActivity(intent, 0);
        assertNotNull("no launcher activity in the manifest", launcher);
        System.out.println("launcher activity: " + launcher.activityInfo.name);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(launcher.activityInfo.name);
        // setClassName makes the intent explicit for the resolved activity while it keeps its MAIN
        // action and LAUNCHER category.
        Activity activity = Robolectric.buildActivity(cls, intent.setClassName(context, launcher.activityInfo.name)).setup().get();
        // 40 rounds of a 50 ms sleep plus idling give about 2 s for backend replies to arrive and
        // their main-thread callbacks to run.
        for (int i = 0; i < 40; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        // The decor view size follows the qualifiers: 360x640 dp at xhdpi (2x density) is 720x1280
        // px.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target", "launcher.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // The quality value of 100 has no effect for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // isShown is false when this view or any ancestor is not visible, so hidden subtrees are
        // skipped whole.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(LauncherRun.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.out.println("launcher run: " + (result.wasSuccessful() ? "OK" : "FAILED"));
        // The exit code, 0 on success and 1 on failure, lets a shell or build step tell the
        // outcome apart.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
