/*
 * Opens a paged list of call records. onCreate hands a RecordList to TabiFrgPageList.taiShowList,
 * which sets the layout and title and adds the fragment. The fragment then fetches each page
 * through taiQueryPage, reads it with taiPageRows and takes the next cursor from taiRowPageId.
 */
package com.chat.luck.tabi.bme.act;

import android.content.Intent;
import android.os.Bundle;

import com.chat.base.tabi.TabiApplication;
import com.chat.base.tabi.tactivity.TabiActBase;
import com.chat.base.tabi.tbean.base.TabiBaseBean;
import com.chat.base.tabi.tbean.call.TabiCallRecord;
import com.chat.base.tabi.tbean.call.TabiCallRecordList;
import com.chat.base.tabi.tutils.TabiRetrofitUtil;
import com.chat.luck.tabi.R;

import app.adapter.CallRecordAdapter;
import app.tabi.api.CallApi;
import app.util.EncryptedJsonReader;

import io.reactivex.Flowable;

import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * The user's call records; a row opens the other party's detail or calls them.
 */
public class TabiActCallRecord extends TabiActBase {

    /**
     * Started from the application context, so FLAG_ACTIVITY_NEW_TASK is required.
     */
    public static void recordLaunch() {
        TabiApplication.taiContext.startActivity(new Intent(TabiApplication.taiContext, TabiActCallRecord.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so the activity is set up before taiShowList replaces its
        // content and commits the fragment.
        TabiFrgPageList.taiShowList(this, R.string.screensb_call_records, new RecordList());
    }

    /**
     * Public and static with the default constructor, as the fragment manager needs to recreate
     * it.
     */
    public static class RecordList extends TabiFrgPageList<TabiCallRecord> {

        @Override
        public Flowable<TabiBaseBean<String>> taiQueryPage(Long pageId, Integer pageSize) {
            return TabiRetrofitUtil.getRetrofit().create(CallApi.class).callRecords(pageId, pageSize);
        }

        @Override
        public List<TabiCallRecord> taiPageRows(String data) {
            TabiCallRecordList page = EncryptedJsonReader.decryptAndParse(data, TabiCallRecordList.class);
            // An unreadable page gives null, which TabiFrgPageList treats as a last page: no rows
            // are added and the footer or empty view shows.
            return page == null ? null : page.getCallRecords();
        }

        @Override
        public Long taiRowPageId(TabiCallRecord row) {
            // The last shown row's pageId is sent as the cursor for the following page.
            return row.getPageId();
        }

        @Override
        public void taiRegisterRow(MultiTypeAdapter adapter) {
            // Without this registration the adapter would have no binder for call record rows.
            adapter.register(TabiCallRecord.class, new CallRecordAdapter());
        }
    }
}
