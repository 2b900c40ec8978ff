/*
 * Walks the app from its launcher to the main screen with TabiHost's launch and next, printing the
 * class of each activity. It then looks at the main screen's view tree. printList finds each shown
 * list and prints its rows, while texts joins the shown texts of one row. Finally the decor view
 * is drawn into a bitmap, which native graphics mode makes real pixels.
 */
package host;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import com.chat.luck.tabi.TabiActMain;

/**
 * The start command (README), not part of the test run: starts the server stand-in, runs the app from
 * its launcher through sign-in to the main screen, prints each screen it reaches and what the main
 * screen shows, and writes a screenshot of it to target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TabiStart {

    @Test
    public void start() throws Exception {
        TabiHost.startServer();
        System.out.println("server stand-in: " + TabiHost.server.baseUrl());
        Activity screen = TabiHost.launch();
        // Like TabiHost.toMain, but logging each screen. next returns null if no activity starts
        // within 10 s, which ends the loop and fails the run below.
        while (screen != null && !(screen instanceof TabiActMain)) {
            System.out.println("screen: " + screen.getClass().getName());
            screen = TabiHost.next(10_000);
        }
        if (screen == null) {
            throw new AssertionError("the app did not reach its main screen");
        }
        System.out.println("screen: " + screen.getClass().getName());
        // Runs the main looper for 3 s so the main screen's tabs can load their data.
        TabiHost.settle(3_000);
        for (Fragment tab : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
            if (tab.isVisible()) {
                System.out.println("tab: " + tab.getClass().getSimpleName());
            }
        }
        printList(screen.getWindow().getDecorView());
        View root = screen.getWindow().getDecorView();
        // Uses the decor view's laid-out size, so the image matches the screen.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory. FileOutputStream throws if the target
        // folder does not exist.
        File png = new File("target/main-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality of 100 has no effect on the result.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
        TabiHost.stopServer();
    }

    /** Prints the rows of each shown list: the texts of each row. */
    private static void printList(View view) {
        // A shown list is printed and not searched further, so a list nested inside another is not
        // printed on its own.
        if (view instanceof RecyclerView && view.isShown()) {
            RecyclerView list = (RecyclerView) view;
            // The adapter's count can exceed the rows printed below, which are only the bound
            // child views.
            System.out.println("list: " + list.getAdapter().getItemCount() + " rows");
            for (int i = 0; i < list.getChildCount(); i++) {
                StringBuilder row = new StringBuilder();
                texts(list.getChildAt(i), row);
                System.out.println("  row: " + row.toString().trim());
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printList(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static void texts(View view, StringBuilder out) {
        // Only non-empty shown texts are added, each followed by " | ". A row with A and B
        // therefore prints "A | B |" after the trim.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append(" | ");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
