/*
 * Retrofit declarations for anchor listings, anchor profile details and following users. Most
 * calls return their data as a raw String inside TabiBaseBean, which the caller must parse.
 * followUser returns a Boolean and checkFollow an Integer. userAnchors pages by page number, while
 * albumDetail and userFollowList take a pageId with a page size. Every parameter is boxed, and
 * Retrofit leaves a null one out of the query. Nothing is sent until the returned Flowable is
 * subscribed.
 */
package app.tabi.api;

import com.chat.base.tabi.tbean.base.TabiBaseBean;

import io.reactivex.Flowable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface AnchorApi {

    @GET("/luck/tabi/strong/discover-anchors")
    Flowable<TabiBaseBean<String>> discoverAnchors(
            @Query("pageSize") Integer pageSize
    );

    @GET("/luck/tabi/strong/user-anchor")
    Flowable<TabiBaseBean<String>> userAnchors(
            @Query("region") String region,
            @Query("pageNo") Integer pageNo,
            @Query("pageSize") Integer pageSize
    );

    @GET("/luck/tabi/strong/ranking")
    Flowable<TabiBaseBean<String>> ranking(
            @Query("type") Integer type,
            @Query("pageSize") Integer pageSize
    );

    @GET("/luck/tabi/strong/detail/video-list")
    Flowable<TabiBaseBean<String>> videoList(
            @Query("viewedId") Long viewedId
    );

    @GET("/luck/tabi/strong/detail/video")
    Flowable<TabiBaseBean<String>> videoDetail(
            @Query("viewedId") Long viewedId
    );

    /**
     * A GET that changes follow state for followUid; the type value is sent as given.
     */
    @GET("/luck/tabi/user-show/detail/follow")
    Flowable<TabiBaseBean<Boolean>> followUser(
            @Query("followUid") Long followUid,
            @Query("type") Integer type
    );

    @GET("/luck/tabi/strong/detail/album")
    Flowable<TabiBaseBean<String>> albumDetail(
            @Query("viewedId") Long viewedId,
            @Query("pageId") Long pageId,
            @Query("pageSize") Integer pageSize
    );

    @GET("/luck/tabi/strong/detail/main")
    Flowable<TabiBaseBean<String>> mainDetail(
            @Query("viewedId") Long viewedId
    );

    @GET("/luck/tabi/user-info/check-follow")
    Flowable<TabiBaseBean<Integer>> checkFollow(
            @Query("followUid") Long followUid
    );

    @GET("/luck/tabi/strong/recommend-anchors")
    Flowable<TabiBaseBean<String>> recommendAnchors();

    @GET("/luck/tabi/strong/user-follow")
    Flowable<TabiBaseBean<String>> userFollowList(
            @Query("pageId") Long pageId, @Query("pageSize") Integer pageSize
    );

}
