/*
 * Lists the hosts the user follows, page by page. onCreate hands a FollowList to
 * TabiFrgPageList.taiShowList, which builds the title bar and adds the fragment. The fragment asks
 * userFollowList for each page, reads it with taiPageRows and takes the next cursor from the last
 * row's pageId.
 */
package com.chat.luck.tabi.bme.act;

import android.content.Intent;
import android.os.Bundle;

import com.chat.base.tabi.TabiApplication;
import com.chat.base.tabi.tactivity.TabiActBase;
import com.chat.base.tabi.tbean.base.TabiBaseBean;
import com.chat.base.tabi.tbean.user.TabiUserShow;
import com.chat.base.tabi.tbean.user.TabiUserShowResult;
import com.chat.base.tabi.tutils.TabiRetrofitUtil;
import com.chat.luck.tabi.R;

import app.adapter.UserShowAdapter;
import app.tabi.api.AnchorApi;
import app.util.EncryptedJsonReader;

import io.reactivex.Flowable;

import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * The hosts the user follows; a row opens the host's detail or calls them.
 */
public class TabiActMyFollow extends TabiActBase {

    /**
     * Started from the application context, so FLAG_ACTIVITY_NEW_TASK is required.
     */
    public static void followLaunch() {
        TabiApplication.taiContext.startActivity(new Intent(TabiApplication.taiContext, TabiActMyFollow.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super.onCreate has run, so the activity can take the layout and fragment that
        // taiShowList sets.
        TabiFrgPageList.taiShowList(this, R.string.screensb_my_follow, new FollowList());
    }

    /**
     * Public and static with the default constructor, so the fragment manager can recreate it.
     */
    public static class FollowList extends TabiFrgPageList<TabiUserShow> {

        @Override
        public Flowable<TabiBaseBean<String>> taiQueryPage(Long pageId, Integer pageSize) {
            return TabiRetrofitUtil.getRetrofit().create(AnchorApi.class).userFollowList(pageId, pageSize);
        }

        @Override
        public List<TabiUserShow> taiPageRows(String data) {
            TabiUserShowResult page = EncryptedJsonReader.decryptAndParse(data, TabiUserShowResult.class);
            // A null result from an unreadable page is taken by TabiFrgPageList as the end of
            // paging.
            return page == null ? null : page.getUserShows();
        }

        @Override
        public Long taiRowPageId(TabiUserShow row) {
            // The pageId of the last row shown is the cursor for the following request.
            return row.getPageId();
        }

        @Override
        public void taiRegisterRow(MultiTypeAdapter adapter) {
            // Binds each followed host with UserShowAdapter.
            adapter.register(TabiUserShow.class, new UserShowAdapter());
        }
    }
}
