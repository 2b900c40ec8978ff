/*
 * Covers a call from start to finish. createCall posts TabiCallParams and returns a
 * TabiCallChannel. accept, reject, cancel, renew-token and complete each identify the call by
 * channelId. completeCall also sends hangUpId and returns a TabiCallDetail, and renewToken returns
 * a TabiCallToken. The remaining calls set the do-not-disturb status, page through call records,
 * fetch recommended video or a mock-call anchor as raw Strings, and report a mock call.
 */
package app.tabi.api;

import com.chat.base.tabi.tbean.base.TabiBaseBean;
import com.chat.base.tabi.tbean.call.TabiCallChannel;
import com.chat.base.tabi.tbean.call.TabiCallDetail;
import com.chat.base.tabi.tbean.call.TabiCallToken;
import com.chat.base.tabi.tbean.params.TabiCallParams;

import io.reactivex.Flowable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Retrofit endpoints for the call flow. Each returns a Flowable stream of TabiBaseBean; callers check
 * the response status before reading data.
 */
public interface CallApi {

    @GET("/luck/tabi/call/reject")
    Flowable<TabiBaseBean<TabiCallChannel>> rejectCall(
            @Query("channelId") Long channelId
    );

    /**
     * needOnline is a primitive boolean, so it always appears in the query as true or false.
     */
    @GET("/luck/tabi/strong/recommend/video")
    Flowable<TabiBaseBean<String>> recommendVideo(
            @Query("needOnline") boolean needOnline
    );

    @POST("/luck/tabi/call/create")
    Flowable<TabiBaseBean<TabiCallChannel>> createCall(
            @Body TabiCallParams params
    );

    @GET("/luck/tabi/call/cancel")
    Flowable<TabiBaseBean<Boolean>> cancelCall(
            @Query("channelId") Long channelId
    );

    @GET("/luck/tabi/call/change-dontdisturb")
    Flowable<TabiBaseBean<Boolean>> changeDoNotDisturb(
            @Query("status") Integer status,
            @Query("type") Integer type
    );

    @GET("/luck/tabi/call/complete")
    Flowable<TabiBaseBean<TabiCallDetail>> completeCall(
            @Query("channelId") Long channelId,
            @Query("hangUpId") Long hangUpId
    );

    /**
     * Gets a collection of call records.
     */
    @GET("/luck/tabi/strong/call-records")
    Flowable<TabiBaseBean<String>> callRecords(
            @Query("pageId") Long pageId,
            @Query("pageSize") Integer pageSize
    );

    @GET("/luck/tabi/call/renew-token")
    Flowable<TabiBaseBean<TabiCallToken>> renewToken(
            @Query("channelId") Long channelId
    );

    @GET("/luck/tabi/call/accept")
    Flowable<TabiBaseBean<Boolean>> acceptCall(
            @Query("channelId") Long channelId
    );

    @GET("/luck/tabi/strong/mock-call/anchor")
    Flowable<TabiBaseBean<String>> mockCallAnchor();

    /**
     * sid and type are boxed, so Retrofit leaves either one out of the query when it is null.
     */
    @GET("/luck/tabi/robot/mock-call/report?")
    Flowable<TabiBaseBean<Boolean>> reportMockCall(
            @Query("sid") Long sid,
            @Query("type") Integer type
    );

}
