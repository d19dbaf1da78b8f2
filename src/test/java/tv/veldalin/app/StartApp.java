/*
 * Launches the app as a test, prints each visible non-empty text of the first screen in view tree
 * order and writes the drawn window to target/screen.png. NATIVE graphics mode makes draw render
 * real pixels into the bitmap, so the saved picture shows the screen.
 */
package tv.veldalin.app;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/** The start command (see README): launches the app, prints the first screen's texts, saves a picture. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {
    @Test
    public void start() throws Exception {
        System.out.println("backend replacement at " + api);
        View decor = launch().getWindow().getDecorView();
        printTexts(decor);
        // The bitmap takes the decor view's laid-out size; a zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File out = new File("target/screen.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // Quality 100 is ignored for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("window picture: " + out.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // A hidden view's whole subtree is skipped, as isShown is false for every descendant of a
        // hidden view anyway.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
