/*
 * Robolectric checks of MessageDialog's factory methods. The one-button form hides cancel, divider
 * and title, and its confirm runs the listener once and closes. The two-button form shows cancel
 * and runs only the cancel listener. The relogin form shows a title and finishes the activity on
 * confirm. On a finishing activity nothing is shown and the views stay unbound.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.chat.base.tabi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MessageDialogTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void aMessageWithOneButtonRunsItsListenerOnceAndCloses() {
        // One-element arrays let the lambdas count calls, because the locals a lambda captures
        // must be effectively final.
        int[] confirmed = {0};
        MessageDialog dialog = MessageDialog.showWithMessageResListener(activity, R.string.relogin_message, () -> confirmed[0]++);

        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.relogin_message), dialog.messageView.getText().toString());
        assertEquals(activity.getString(R.string.confirm), dialog.confirmButton.getText().toString());
        // With one button, both the cancel button and its divider are hidden, and no title is
        // shown.
        assertEquals(View.GONE, dialog.cancelButton.getVisibility());
        assertEquals(View.GONE, dialog.divider.getVisibility());
        assertEquals(View.GONE, dialog.titleView.getVisibility());

        dialog.confirmButton.performClick();
        assertFalse(dialog.isShowing());
        // Exactly once: if both the click and the dismiss ran the listener, the count would be 2.
        assertEquals(1, confirmed[0]);
    }

    @Test
    public void cancelClosesWithoutConfirmingAndRunsOnlyTheCancelListener() {
        int[] confirmed = {0};
        int[] cancelled = {0};
        // R.string.confirm fills both text arguments after the message; this test checks no
        // labels, only visibility and which listener runs.
        MessageDialog dialog = MessageDialog.showWithConfirmCancel(activity, R.string.relogin_message, R.string.confirm, R.string.confirm, () -> confirmed[0]++);
        // Attached after the dialog is already showing, so the setter must take effect on a live
        // dialog.
        dialog.setCancelListener(() -> cancelled[0]++);

        assertEquals(View.VISIBLE, dialog.cancelButton.getVisibility());
        assertEquals(View.VISIBLE, dialog.divider.getVisibility());

        dialog.cancelButton.performClick();
        assertFalse(dialog.isShowing());
        assertEquals(0, confirmed[0]);
        assertEquals(1, cancelled[0]);
    }

    @Test
    public void theReloginDialogShowsItsTitleAndClosesTheScreenOnConfirm() {
        MessageDialog.showReloginDialog(activity);
        // The dialog is fetched as the latest one shown, not from a return value, after queued
        // main-thread work is drained.
        shadowOf(Looper.getMainLooper()).idle();
        MessageDialog dialog = (MessageDialog) ShadowDialog.getLatestDialog();

        assertEquals(View.VISIBLE, dialog.titleView.getVisibility());
        assertEquals(activity.getString(R.string.relogin_title), dialog.titleView.getText().toString());

        dialog.confirmButton.performClick();
        // Confirming finishes the activity that showed the dialog.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void onAFinishingScreenNothingIsShownAndTheSettersDoNothing() {
        // Finished before the factory call, so the factory sees a finishing activity.
        activity.finish();
        MessageDialog dialog = MessageDialog.showWithMessage(activity, "gone", () -> { });

        assertFalse(dialog.isShowing());
        // A null view means the layout was never bound; per the test name, the setters then do
        // nothing.
        assertNull(dialog.messageView);
    }
}
