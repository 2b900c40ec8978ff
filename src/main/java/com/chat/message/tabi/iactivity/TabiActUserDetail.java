/*
 * Shows one user's profile page. userDetailLaunch passes the id, online state, avatar and name so
 * the header fills at once. onCreate then starts four independent requests: detail, follow state,
 * album and videos. Each updates only its own part of the page when it answers, and a failure
 * leaves that part as it was. The detail answer can replace the name, age and online state held in
 * fields, which the chat and call buttons read when tapped. The followed field is set only from
 * server answers and decides whether the next tap follows or unfollows.
 */
package com.chat.message.tabi.iactivity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chat.base.tabi.TabiApplication;
import com.chat.base.tabi.tactivity.TabiActBase;
import com.chat.base.tabi.tactivity.TabiActPhotoView;
import com.chat.base.tabi.tbean.base.TabiBaseBean;
import com.chat.base.tabi.tbean.base.TabiFollowEnum;
import com.chat.base.tabi.tbean.base.TabiOnlineEnum;
import com.chat.base.tabi.tbean.user.TabiUserAlbum;
import com.chat.base.tabi.tbean.user.TabiUserDetail;
import com.chat.base.tabi.tbean.user.TabiUserMedia;
import com.chat.base.tabi.tbean.user.TabiUserVideoBean;
import com.chat.base.tabi.tbean.user.TabiUserVideoInfo;
import com.chat.base.tabi.tdialog.TabiDialogMoreChose;
import com.chat.base.tabi.tutils.TabiImageLoad;
import com.chat.base.tabi.tutils.TabiRetrofitUtil;
import com.chat.luck.tabi.bview.TabiMultiImageView;
import com.chat.message.tabi.R;

import app.dialog.VideoDialog;
import app.tabi.api.AnchorApi;
import app.util.AppUtils;
import app.util.EncryptedJsonReader;

import io.reactivex.subscribers.DisposableSubscriber;

import java.util.ArrayList;

/**
 * A user's (host's) page: profile, photos, videos, follow, and buttons to call, chat and report.
 */
public class TabiActUserDetail extends TabiActBase {

    private Long viewedId;
    private int online;
    private String avatar;
    private String nickName;
    /**
     * Stays 0 until a detail answer carries an age; the call button passes whatever it holds when
     * tapped.
     */
    private int age;

    private AnchorApi anchorApi;
    private TextView tvFollow;
    /**
     * False until checkFollow or a follow request succeeds; taiFollow always sends the opposite of
     * it.
     */
    private boolean followed;

    /**
     * Started from the application context, so FLAG_ACTIVITY_NEW_TASK is required.
     */
    public static void userDetailLaunch(Long uid, int online, String avatar, String nickName) {
        Intent detailIntent = new Intent(TabiApplication.taiContext, TabiActUserDetail.class);
        detailIntent.putExtra("viewedId", uid);
        detailIntent.putExtra("online", online);
        detailIntent.putExtra("avatar", avatar);
        detailIntent.putExtra("nickName", nickName);
        detailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        TabiApplication.taiContext.startActivity(detailIntent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tabi_act_user_detail);
        // A missing id becomes 0.
        viewedId = getIntent().getLongExtra("viewedId", 0);
        // A missing online state is taken as offline.
        online = getIntent().getIntExtra("online", TabiOnlineEnum.OFFLINE.getValue());
        avatar = getIntent().getStringExtra("avatar");
        nickName = getIntent().getStringExtra("nickName");
        anchorApi = TabiRetrofitUtil.getRetrofit().create(AnchorApi.class);

        TabiImageLoad.loadImagePlain(this, avatar, findViewById(R.id.detail_avatar));
        ((TextView) findViewById(R.id.detail_name)).setText(nickName);
        ((TextView) findViewById(R.id.detail_id)).setText(String.valueOf(viewedId));
        // Shows the launch state first; showDetail calls this again if the server sends a newer
        // one.
        showOnline();
        // showFollow makes the button visible once the server has reported a state.
        tvFollow = findViewById(R.id.detail_follow);
        tvFollow.setOnClickListener(v -> taiFollow());
        findViewById(R.id.detail_back).setOnClickListener(v -> finish());
        // A blocked or reported user's page closes.
        findViewById(R.id.detail_more).setOnClickListener(v -> TabiDialogMoreChose.showDlg(this, viewedId, this::finish));
        // Chats with the viewed id as a string, using the name and avatar held at tap time.
        findViewById(R.id.detail_chat).setOnClickListener(v -> TaiActMessageChat.messageLaunch(String.valueOf(viewedId), nickName, avatar));
        // Passes online and age as they are at tap time; age is 0 if no detail has arrived yet.
        findViewById(R.id.detail_call).setOnClickListener(v ->
                TabiActVideoChatCaller.videoCallerLaunch(this, online, viewedId, avatar, nickName, age));
        TabiMultiImageView albumView = findViewById(R.id.detail_album);
        // The album view hands back its own URL list and the tapped position for the photo viewer.
        albumView.setOnItemClickListener((view, imageUrls, position) -> TabiActPhotoView.photoLaunch(imageUrls, viewedId, position));

        // The four loads run in parallel and may answer in any order; only the detail answer
        // changes fields other code reads.
        loadDetail();
        loadFollowState();
        loadAlbum(albumView);
        loadVideos();
    }

    private void showOnline() {
        TextView tvOnline = findViewById(R.id.detail_online);
        // Every result other than ONLINE or BUSY is shown as offline.
        TabiOnlineEnum onlineEnum = TabiOnlineEnum.valueOf(online);
        if (onlineEnum == TabiOnlineEnum.ONLINE) {
            tvOnline.setText(R.string.status_online);
            tvOnline.setBackgroundResource(R.drawable.bg_online_online);
        } else if (onlineEnum == TabiOnlineEnum.BUSY) {
            tvOnline.setText(R.string.status_busy);
            tvOnline.setBackgroundResource(R.drawable.bg_online_busy);
        } else {
            tvOnline.setText(R.string.status_offline);
            tvOnline.setBackgroundResource(R.drawable.bg_online_offline);
        }
    }

    private void loadDetail() {
        // Errors and completion are ignored, leaving the launch values on screen.
        buildNewSubscriber(anchorApi.mainDetail(viewedId), new DisposableSubscriber<TabiBaseBean<String>>() {
            @Override
            public void onNext(TabiBaseBean<String> response) {
                // A refused answer is shown as a toast, and the page keeps its launch values.
                if (!response.taiRespOk()) {
                    AppUtils.showShortToast(response.getMsg());
                    return;
                }
                // The data is an encrypted string; a null result means it could not be read, and
                // nothing changes.
                TabiUserDetail detail = EncryptedJsonReader.decryptAndParse(response.getData(), TabiUserDetail.class);
                if (detail != null) {
                    showDetail(detail);
                }
            }

            @Override
            public void onError(Throwable t) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    private void showDetail(TabiUserDetail detail) {
        // Each value replaces the current one only when present, so a partial answer keeps the
        // launch values; an empty name, for example, keeps the name from the intent.
        if (!TextUtils.isEmpty(detail.getNickName())) {
            nickName = detail.getNickName();
            ((TextView) findViewById(R.id.detail_name)).setText(nickName);
        }
        if (detail.getAge() != null) {
            age = detail.getAge();
            ((TextView) findViewById(R.id.detail_age)).setText(String.valueOf(age));
        }
        if (detail.getOnline() != null) {
            online = detail.getOnline();
            showOnline();
        }
        // The country icon and intro are always set. An empty intro shows the default text, and a
        // missing fans count shows as 0.
        TabiImageLoad.loadImagePlain(this, detail.getCountryIcon(), findViewById(R.id.detail_country));
        ((TextView) findViewById(R.id.detail_intro)).setText(TextUtils.isEmpty(detail.getIntro()) ? getString(R.string.intro_default) : detail.getIntro());
        ((TextView) findViewById(R.id.detail_fans)).setText(getString(R.string.screensa_fans, detail.getFansNumber() == null ? 0L : detail.getFansNumber()));
    }

    /**
     * The follow button follows the user, or once followed (it then reads so) unfollows.
     */
    private void loadFollowState() {
        buildNewSubscriber(anchorApi.checkFollow(viewedId), new DisposableSubscriber<TabiBaseBean<Integer>>() {
            @Override
            public void onNext(TabiBaseBean<Integer> response) {
                // Any non-zero value means followed. A refused or empty answer leaves the button
                // as it was.
                if (response.taiRespOk() && response.getData() != null) {
                    showFollow(response.getData() != 0);
                }
            }

            @Override
            public void onError(Throwable t) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    private void taiFollow() {
        // The wanted state is fixed at tap time. The button and followed change only when the
        // server accepts it, so a failed request keeps them as they were.
        boolean follow = !followed;
        buildNewSubscriber(anchorApi.followUser(viewedId, (follow ? TabiFollowEnum.FOLLOW : TabiFollowEnum.UNFOLLOW).getValue()), new DisposableSubscriber<TabiBaseBean<Boolean>>() {
            @Override
            public void onNext(TabiBaseBean<Boolean> response) {
                if (response.taiRespOk()) {
                    // Only following shows a success toast; unfollowing just changes the label.
                    showFollow(follow);
                    if (follow) {
                        AppUtils.showShortToast(getString(R.string.followed_success));
                    }
                } else {
                    AppUtils.showShortToast(response.getMsg());
                }
            }

            @Override
            public void onError(Throwable t) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    private void showFollow(boolean isFollowed) {
        followed = isFollowed;
        tvFollow.setVisibility(View.VISIBLE);
        // The followed label reuses the follow-success string.
        tvFollow.setText(followed ? R.string.followed_success : R.string.screensa_follow);
    }

    /**
     * The album's photos; its videos come from the video list.
     */
    private void loadAlbum(TabiMultiImageView albumView) {
        buildNewSubscriber(anchorApi.albumDetail(viewedId, null, 20), new DisposableSubscriber<TabiBaseBean<String>>() {
            @Override
            public void onNext(TabiBaseBean<String> response) {
                // A refused or unreadable answer gives an empty list, so setList still runs.
                TabiUserAlbum album = response.taiRespOk() ? EncryptedJsonReader.decryptAndParse(response.getData(), TabiUserAlbum.class) : null;
                ArrayList<String> photoUrls = new ArrayList<>();
                if (album != null && album.getMedia() != null) {
                    for (TabiUserMedia media : album.getMedia()) {
                        // Only media of type 0 is kept; every other type is skipped.
                        if (media.getType() == 0) {
                            photoUrls.add(media.getUrl());
                        }
                    }
                }
                // Called with an empty list when there are no photos.
                albumView.setList(photoUrls);
            }

            @Override
            public void onError(Throwable t) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    private void loadVideos() {
        buildNewSubscriber(anchorApi.videoList(viewedId), new DisposableSubscriber<TabiBaseBean<String>>() {
            @Override
            public void onNext(TabiBaseBean<String> response) {
                TabiUserVideoBean videoBean = response.taiRespOk() ? EncryptedJsonReader.decryptAndParse(response.getData(), TabiUserVideoBean.class) : null;
                // The video row is only touched when at least one video arrives.
                if (videoBean != null && !AppUtils.isListEmpty(videoBean.getVideos())) {
                    showVideos(videoBean);
                }
            }

            @Override
            public void onError(Throwable t) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * One cover per video; a tap plays it in the video dialog.
     */
    private void showVideos(TabiUserVideoBean videoBean) {
        LinearLayout videoLayout = findViewById(R.id.detail_videos);
        videoLayout.setVisibility(View.VISIBLE);
        // Covers are 96 dp square with an 8 dp gap on the right, converted to pixels for this
        // screen.
        int coverSize = AppUtils.dpToPx(this, 96);
        // Covers are appended, not replaced; this runs once, from the single loadVideos call in
        // onCreate.
        for (TabiUserVideoInfo video : videoBean.getVideos()) {
            ImageView cover = new ImageView(this);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(coverSize, coverSize);
            lp.rightMargin = AppUtils.dpToPx(this, 8);
            cover.setLayoutParams(lp);
            cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The corner radius is one eightieth of TabiApplication.TaiWidth with integer
            // division; for example, 1080 gives 13.
            TabiImageLoad.loadRoundedImage(this, video.getCoverUrl(), cover, TabiApplication.TaiWidth / 80);
            // The tapped cover and the video's width and height go to the dialog along with its
            // URL.
            cover.setOnClickListener(v -> VideoDialog.showVideo(this, video.getVideoUrl(), video.getWidth(), video.getHeight(), v, null));
            videoLayout.addView(cover);
        }
    }
}
