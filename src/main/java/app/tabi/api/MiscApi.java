/*
 * Groups unrelated server calls: saving a name/value preference, fetching basic data for a
 * language, and listing payment channels. It also covers heartbeat and gift posts, robot
 * chat-message markers, anchor search, and loading or updating the block list. The payment-channel
 * data arrives as a String, which RechargeDialog decrypts with EncryptedJsonReader into a
 * TabiPaymentChannelVo. basicData and searchAnchor also return a raw String.
 */
package app.tabi.api;

import com.chat.base.tabi.tbean.base.TabiBaseBean;
import com.chat.base.tabi.tbean.black.TabiReportListResult;
import com.chat.base.tabi.tbean.gift.TabiGiftSend;
import com.chat.base.tabi.tbean.params.TabiBeatParams;
import com.chat.base.tabi.tbean.params.TabiGiftParams;

import io.reactivex.Flowable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface MiscApi {

    @GET("/luck/tabi/pref/save")
    Flowable<TabiBaseBean<Boolean>> savePref(
            @Query("name") String name,
            @Query("value") String value
    );

    @GET("/luck/tabi/strong/basic-data")
    Flowable<TabiBaseBean<String>> basicData(
            @Query("lang") String lang
    );

    /**
     * Gets one or more payment channels that are filtered based
     * on the purchase type and region.
     */
    @GET("/luck/tabi/strong/payment-channel")
    Flowable<TabiBaseBean<String>> paymentChannel(
            @Query("country") String country,
            @Query("productId") String productId,
            @Query("type") Integer type
    );

    /**
     * A POST whose whole payload is the TabiBeatParams body.
     */
    @POST("/luck/tabi/report/heartbeat")
    Flowable<TabiBaseBean<Boolean>> reportHeartbeat(
            @Body TabiBeatParams params
    );

    @POST("/luck/tabi/gift/send")
    Flowable<TabiBaseBean<TabiGiftSend>> sendGift(
            @Body TabiGiftParams params
    );

    // 机器人接口

    @GET("/luck/tabi/robot/chat-msg/answered")
    Flowable<TabiBaseBean<Boolean>> answeredChatMsg(
            @Query("msgId") String msgId,
            @Query("sid") long sid
    );

    /**
     * sid is a primitive long here, so it is always sent, unlike the boxed ids elsewhere.
     */
    @GET("/luck/tabi/robot/chat-msg/pause")
    Flowable<TabiBaseBean<Boolean>> pauseChatMsg(
            @Query("msgId") String msgId,
            @Query("sid") long sid
    );

    @GET("/luck/tabi/strong/search-anchor")
    Flowable<TabiBaseBean<String>> searchAnchor(
            @Query("targetUid") Long targetUid
    );

    @GET("/luck/tabi/app/load-black-list")
    Flowable<TabiBaseBean<TabiReportListResult>> loadBlackList();

    @GET("/luck/tabi/app/update-black-list")
    Flowable<TabiBaseBean<Boolean>> updateBlackList(
            @Query("targetUid") Long targetUid,
            @Query("type") Integer type
    );

}
