package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.chat.base.tabi.tbean.payment.TabiGooglePaymentOrder;
import com.chat.base.tabi.tbean.user.TabiUserInfo;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BlackListStoreTest {

    /**
     * The stored content is a JSON object holding the order id, and the creation time is now.
     */
    private static TabiGooglePaymentOrder order(String orderId) {
        TabiGooglePaymentOrder order = new TabiGooglePaymentOrder();
        order.setOrderId(orderId);
        order.setContent("{\"orderId\":\"" + orderId + "\"}");
        order.setCreatedTime(System.currentTimeMillis());
        return order;
    }

    @Test
    public void savedDataIsReadBackAfterARestart() {
        TabiUserInfo user = new TabiUserInfo();
        user.setUid(7L);
        user.setNickName("Leo");
        user.setBalance(90L);
        UserDataCache.getInstance().setUserInfo(user);
        BlackListStore.addBlackUser(42L);
        BlackListStore.saveChatUser("9", "Ana", "http://127.0.0.1/a.png");

        // a new cache holds nothing yet, as after a restart: all comes back from the store
        TabiUserInfo restored = new UserDataCache().getUserInfo();
        assertEquals(Long.valueOf(7), restored.getUid());
        assertEquals("Leo", restored.getNickName());
        assertEquals(Long.valueOf(90), restored.getBalance());
        assertNotNull(BlackListStore.findBlackUser("42"));
        // An id that was never blocked gives null.
        assertNull(BlackListStore.findBlackUser("43"));
        assertEquals("Ana", BlackListStore.getUserInfo("9").getNickName());
    }

    @Test
    public void removingAPendingOrderRemovesOnlyThatOne() {
        BlackListStore.savePaymentOrder(order("GPA.1"));
        BlackListStore.savePaymentOrder(order("GPA.2"));

        // The order is removed by the stored object found by its id; GPA.2 must stay pending.
        BlackListStore.removeOrder(BlackListStore.findPaymentOrder("GPA.1"));

        List<TabiGooglePaymentOrder> pending = BlackListStore.getPendingOrders();
        assertEquals(1, pending.size());
        assertEquals("GPA.2", pending.get(0).getOrderId());
    }
}
