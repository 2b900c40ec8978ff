/*
 * Shows the diamond flow as a paged list. Before the list is added, onCreate rebuilds the static
 * TabiDiamondFlow.cateMap from a string array. The rows then bind from that shared map. Paging
 * follows TabiFrgPageList: FlowList supplies the request, the decoding of a page, the cursor of a
 * row and the row binder.
 */
package com.chat.luck.tabi.bme.act;

import android.content.Intent;
import android.os.Bundle;

import com.chat.base.tabi.TabiApplication;
import com.chat.base.tabi.tactivity.TabiActBase;
import com.chat.base.tabi.tbean.base.TabiBaseBean;
import com.chat.base.tabi.tbean.user.TabiDiamondFlow;
import com.chat.base.tabi.tbean.user.TabiDiamondFlowResult;
import com.chat.base.tabi.tutils.TabiRetrofitUtil;
import com.chat.luck.tabi.R;

import app.adapter.DiamondFlowAdapter;
import app.tabi.api.UserApi;
import app.util.EncryptedJsonReader;

import io.reactivex.Flowable;

import java.util.HashMap;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * The user's diamond flow: what each entry was for, when, and the amount in or out.
 */
public class TabiActDiamondFlow extends TabiActBase {

    /**
     * Started from the application context, so FLAG_ACTIVITY_NEW_TASK is required.
     */
    public static void flowLaunch() {
        TabiApplication.taiContext.startActivity(new Intent(TabiApplication.taiContext, TabiActDiamondFlow.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The rows name their category from this map ("id#name" entries).
        TabiDiamondFlow.cateMap = new HashMap<>();
        // Each entry is split at "#" into id and name; "3#Gift" maps "3" to "Gift". An entry
        // without "#" throws on index 1, and a repeated id keeps the later name. The new map set
        // above replaces any map from an earlier screen.
        for (String category : getResources().getStringArray(R.array.screensb_flow_categories)) {
            TabiDiamondFlow.cateMap.put(category.split("#")[0], category.split("#")[1]);
        }
        // Comes after the map is filled, so rows bound by the list can already find their category
        // names.
        TabiFrgPageList.taiShowList(this, R.string.screensb_diamond_flow, new FlowList());
    }

    public static class FlowList extends TabiFrgPageList<TabiDiamondFlow> {

        @Override
        public Flowable<TabiBaseBean<String>> taiQueryPage(Long pageId, Integer pageSize) {
            // Called with pageId 0 for the first page and with the last row's pageId after that.
            return TabiRetrofitUtil.getRetrofit().create(UserApi.class).userFlow(pageId, pageSize);
        }

        @Override
        public List<TabiDiamondFlow> taiPageRows(String data) {
            TabiDiamondFlowResult page = EncryptedJsonReader.decryptAndParse(data, TabiDiamondFlowResult.class);
            // Null for an unreadable page, which ends paging in TabiFrgPageList.
            return page == null ? null : page.getFlows();
        }

        @Override
        public Long taiRowPageId(TabiDiamondFlow row) {
            // Cursor for the next userFlow request.
            return row.getPageId();
        }

        @Override
        public void taiRegisterRow(MultiTypeAdapter adapter) {
            // The row binder for flow entries; TabiFrgPageList registers the empty, loading and
            // footer rows beside it.
            adapter.register(TabiDiamondFlow.class, new DiamondFlowAdapter());
        }
    }
}
