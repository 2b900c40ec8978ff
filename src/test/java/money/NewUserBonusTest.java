/*
 * Checks that a new user reaching the main screen is shown the bonus tip dialog with "+60", and
 * does so without any tap.
 */
package money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.chat.luck.tabi.R;

import app.dialog2.BonusTipDialog;

@RunWith(RobolectricTestRunner.class)
public class NewUserBonusTest {

    @After
    public void stop() {
        MoneyHost.stop();
    }

    @Test
    public void aNewUserWithNoSpendingAndTheStartingBalanceGetsTheBonusTip() throws Exception {
        MoneyHost.toMain();
        BonusTipDialog tip = MoneyHost.dialog(BonusTipDialog.class, 3000);
        assertNotNull(tip);
        // The tip's `tvPlus` text must read exactly "+60".
        assertEquals("+60", ((TextView) tip.findViewById(R.id.tvPlus)).getText().toString());
    }
}
