package com.chat.base.tabi.tdialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.chat.base.tabi.R;

import app.util.BlackListStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TabiDialogMoreChoseTest {

    @Test
    public void blockingAUserAlreadyBlockedOnlySaysSoAndCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // User 42 is already blocked before the dialog opens.
        BlackListStore.addBlackUser(42L);
        boolean[] confirmed = {false};
        TabiDialogMoreChose dialog = TabiDialogMoreChose.showDlg(activity, 42L, () -> confirmed[0] = true);
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.tv_black).performClick();
        // Idling lets the posted dismiss and toast run.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(dialog.isShowing());
        assertFalse(confirmed[0]);
        assertEquals(activity.getString(R.string.tabi_already_in_black_list), ShadowToast.getTextOfLatestToast());
        // Still one entry, so no duplicate was added.
        assertEquals(1, BlackListStore.getBlackUserList().size());
    }
}
