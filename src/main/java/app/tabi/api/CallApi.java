package app.tabi.api;

import com.chat.base.tabi.tbean.base.TabiBaseBean;
import com.chat.base.tabi.tbean.call.TabiCallChannel;
import com.chat.base.tabi.tbean.call.TabiCallDetail;
import com.chat.base.tabi.tbean.call.TabiCallToken;
import com.chat.base.tabi.tbean.params.TabiCallParams;

import h.a.i_2;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Retrofit endpoints for the call flow. Each returns an i_2 stream of TabiBaseBean; callers check
 * the response status before reading data.
 */
public interface CallApi {

    @GET("/luck/tabi/call/reject")
    i_2<TabiBaseBean<TabiCallChannel>> rejectCall(
            @Query("channelId") Long channelId
    );

    @GET("/luck/tabi/strong/recommend/video")
    i_2<TabiBaseBean<String>> recommendVideo(
            @Query("needOnline") boolean needOnline
    );

    @POST("/luck/tabi/call/create")
    i_2<TabiBaseBean<TabiCallChannel>> createCall(
            @Body TabiCallParams params
    );

    @GET("/luck/tabi/call/cancel")
    i_2<TabiBaseBean<Boolean>> cancelCall(
            @Query("channelId") Long channelId
    );

    @GET("/luck/tabi/call/change-dontdisturb")
    i_2<TabiBaseBean<Boolean>> changeDoNotDisturb(
            @Query("status") Integer status,
            @Query("type") Integer type
    );

    /**
     * hangUpId is sent next to channelId, so the server learns which party ended the call.
     */
    @GET("/luck/tabi/call/complete")
    i_2<TabiBaseBean<TabiCallDetail>> completeCall(
            @Query("channelId") Long channelId,
            @Query("hangUpId") Long hangUpId
    );

    /**
     * Gets a collection of call records.
     */
    @GET("/luck/tabi/strong/call-records")
    i_2<TabiBaseBean<String>> callRecords(
            @Query("pageId") Long pageId,
            @Query("pageSize") Integer pageSize
    );

    /**
     * Issues a fresh TabiCallToken for an existing channel; it needs the same channelId that
     * create returned.
     */
    @GET("/luck/tabi/call/renew-token")
    i_2<TabiBaseBean<TabiCallToken>> renewToken(
            @Query("channelId") Long channelId
    );

    @GET("/luck/tabi/call/accept")
    i_2<TabiBaseBean<Boolean>> acceptCall(
            @Query("channelId") Long channelId
    );

    @GET("/luck/tabi/strong/mock-call/anchor")
    i_2<TabiBaseBean<String>> mockCallAnchor();

    @GET("/luck/tabi/robot/mock-call/report?")
    i_2<TabiBaseBean<Boolean>> reportMockCall(
            @Query("sid") Long sid,
            @Query("type") Integer type
    );

}
