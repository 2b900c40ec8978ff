package com.chat.base.tabi.tutils;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.chat.base.tabi.tbean.gift.TabiGiftResource;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.util.UserDataCache;
import app.util.GsonHelper;
import app.util.AppUtils;
import g.n.a.a;
import g.n.a.i_2;
import g.n.a.m_2;
import g.n.a.r_2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Service that downloads gift resources into the cache "download" directory, one file per resource
 * name, and tracks names in flight so the same resource is not queued twice.
 */
public class TabiDownloadService extends Service {

    public final ConcurrentHashMap<String, String> downloading = new ConcurrentHashMap<>();
    public final int startDownloads(Intent intent, final File downloadDir) {
        final String dest = downloadDir.getAbsolutePath()+File.separator;
        List<TabiGiftResource> resourceList;
        String resourceJson = intent.getStringExtra("Name_Service_Resource");
        // An empty extra means every cached gift resource is considered; otherwise only the single
        // resource parsed from the JSON extra.
        if (TextUtils.isEmpty(resourceJson))
            resourceList = UserDataCache.getInstance().getGiftResources();
        else {
            TabiGiftResource resource = GsonHelper.getInstance().fromJson(resourceJson, TabiGiftResource.class);
            resourceList = new ArrayList<>();
            resourceList.add(resource);
        }
        if (AppUtils.isListEmpty(resourceList)) return START_NOT_STICKY;
        List<a> list = new ArrayList<>();
        for (TabiGiftResource resource : resourceList) {
            String path = dest+resource.getName();
            File resFile = new File(path);
            // A resource is skipped when total cost is zero or less, the file already exists, it
            // is already tracked, or its diamond price exceeds the current balance.
            if (UserDataCache.getInstance().getUserInfo().getTotalCost()<=0 || resFile.exists() || downloading.contains(resource.getName()) || resource.getDiamond() > UserDataCache.getInstance().getUserInfo().getBalance())
                continue;
            // The name is recorded before queueing; the listener removes it on both completion and
            // error, so a failed download can be retried by a later start.
            downloading.put(resource.getName(), resource.getName());
            final a task = r_2.d().c(resource.getResUrl());
            task.D(path);
            task.d("Accept-Encoding", "identity");
            task.I(resource.getName());
            list.add(task);
        }
        // Nothing new to fetch, so the service asks not to be restarted with this intent.
        if (AppUtils.isListEmpty(list)) return START_NOT_STICKY;
        i_2 listener = createDownloadListener();
        m_2 queueSet = new m_2(listener);//创建队列下载
        queueSet.c(0);
        queueSet.a(list);
        queueSet.b(3);
        queueSet.d(false);
        queueSet.e();
        // Downloads were queued, so the system redelivers this intent if the process dies before
        // the command finishes.
        return START_REDELIVER_INTENT;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        final File cacheDir = getCacheDir();
        // Without a cache directory there is nowhere to write, so no download is attempted.
        if (cacheDir==null) return START_NOT_STICKY;
        final File downloadDir = new File(cacheDir, "download");
        if (!downloadDir.exists())
            downloadDir.mkdirs();
        return startDownloads(intent, downloadDir);
    }

    public final i_2 createDownloadListener() {
        return new i_2() {
            @Override
            public void a(a task) {
            }
            @Override
            public void b(a task) {
                // The tag set in startDownloads is the resource name, which is the key in the
                // downloading map.
                downloading.remove(task.getTag());
                // Observers are told that a resource file has finished so they can reload it.
                LiveEventBus.get("tabi_svg_down_load_success").post("complete");
            }
            @Override
            public void c(a task, String etag, boolean isFromBeginning, int soFarBytes, int totalBytes) {
                super.c(task, etag, isFromBeginning, soFarBytes, totalBytes);
            }

            @Override
            public void d(a task, Throwable e) {
                downloading.remove(task.getTag());
            }

            @Override
            public void f(a task, int soFarBytes, int totalBytes) {
            }

            @Override
            public void g(a task, int soFarBytes, int totalBytes) {
            }

            @Override
            public void h(a task, int soFarBytes, int totalBytes) {
                String progress = "progress: " + task.getTag();
            }

            @Override
            public void i(a task, Throwable e, int soFarBytes, int totalBytes) {
                super.i(task, e, soFarBytes, totalBytes);
            }

            @Override
            public void j(a task) {
                super.j(task);
            }

            @Override
            public void k(a task) {
            }

            @Override
            public boolean e() {
                return false;
            }

        };
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
