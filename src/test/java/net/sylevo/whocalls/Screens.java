/*
 * Turns a view tree into the texts a user sees, depth-first in child order, so tests can assert on
 * a screen as plain strings; text(Activity) adds the latest showing dialog after a "[dialog]"
 * line. waitFor pumps the main looper with short sleeps until a condition holds or time runs out,
 * and shot draws a view into a PNG file.
 */
package net.sylevo.whocalls;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** What a screen shows, as a user reads it: the texts of the visible views, top to bottom. */
final class Screens {
    private Screens() {
    }

    static List<String> texts(View root) {
        List<String> out = new ArrayList<String>();
        collect(root, out);
        return out;
    }

    static String text(Activity activity) {
        StringBuilder b = new StringBuilder();
        for (String t : texts(activity.getWindow().getDecorView()))
            b.append(t).append('\n');
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            b.append("[dialog]\n");
            for (String t : texts(dialog.getWindow().getDecorView()))
                b.append(t).append('\n');
        }
        return b.toString();
    }

    private static void collect(View view, List<String> out) {
        // A view that is not VISIBLE skips its whole subtree, so the children of a GONE parent are
        // never collected.
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            String t = tv.getText().toString();
            // An empty EditText shows its hint in brackets, e.g. hint "Email" gives "(Email)".
            if (t.length() == 0 && view instanceof EditText && tv.getHint() != null)
                t = "(" + tv.getHint() + ")";
            if (t.trim().length() > 0)
                out.add(view instanceof android.widget.Button ? "[" + t.trim() + "]" : t.trim());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++)
                collect(group.getChildAt(i), out);
        }
    }

    /** Runs the main looper until the condition holds, letting background work finish. */
    static boolean waitFor(Condition condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            // Idling before each check runs work posted to the main thread; the sleep gives
            // background threads time to post it.
            ShadowLooper.idleMainLooper();
            if (condition.holds())
                return true;
            Thread.sleep(20);
        }
        // One last idle and check after the deadline, so a condition met during the final sleep
        // still counts.
        ShadowLooper.idleMainLooper();
        return condition.holds();
    }

    interface Condition {
        boolean holds();
    }

    static void shot(View view, File file) throws Exception {
        file.getParentFile().mkdirs();
        // Math.max(1, ...) keeps both sizes at least 1, since createBitmap refuses zero and a view
        // not yet laid out measures 0.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
    }
}
