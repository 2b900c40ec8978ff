/*
 * Downloads gift resource files into the app's cache directory as a started service.
 * onStartCommand creates the download folder and passes the intent to startDownloads. That method
 * takes either one resource decoded from the intent's JSON extra or the cached gift list, filters
 * it, and queues what remains as one parallel FileDownloader batch. The downloading map holds the
 * names in flight: it is filled before the queue starts and emptied by the listener's completed
 * and error callbacks. The service stops itself once the map is empty.
 */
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
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloadQueueSet;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class TabiDownloadService extends Service {

    /**
     * Names of resources that are queued and not yet finished, each mapped to itself. The listener
     * removes entries by task tag, and an empty map is the signal to stop the service.
     */
    public final ConcurrentHashMap<String, String> downloading = new ConcurrentHashMap<>();
    /**
     * Returns the start mode for onStartCommand. It is START_NOT_STICKY when nothing gets queued,
     * and START_REDELIVER_INTENT once a batch starts, so the system can redeliver the same intent
     * if the process dies mid-download.
     */
    public final int startDownloads(Intent intent, final File downloadDir) {
        final String dest = downloadDir.getAbsolutePath()+File.separator;
        List<TabiGiftResource> resourceList;
        // A non-empty extra limits the run to that one resource; otherwise every cached gift
        // resource is checked.
        String resourceJson = intent.getStringExtra("Name_Service_Resource");
        if (TextUtils.isEmpty(resourceJson))
            resourceList = UserDataCache.getInstance().getGiftResources();
        else {
            TabiGiftResource resource = GsonHelper.getInstance().fromJson(resourceJson, TabiGiftResource.class);
            resourceList = new ArrayList<>();
            resourceList.add(resource);
        }
        if (AppUtils.isListEmpty(resourceList)) return START_NOT_STICKY;
        List<BaseDownloadTask> list = new ArrayList<>();
        for (TabiGiftResource resource : resourceList) {
            String path = dest+resource.getName();
            File resFile = new File(path);
            // A resource is skipped when the user's total cost is zero or less, its file is
            // already on disk, it is already queued, or its diamond price exceeds the balance. For
            // example, a balance of 100 and a diamond price of 150 skips it. contains tests map
            // values, which equal the keys here, so it works as a name lookup.
            if (UserDataCache.getInstance().getUserInfo().getTotalCost()<=0 || resFile.exists() || downloading.contains(resource.getName()) || resource.getDiamond() > UserDataCache.getInstance().getUserInfo().getBalance())
                continue;
            // The name is recorded before the queue starts, so a second start command arriving in
            // the meantime skips it.
            downloading.put(resource.getName(), resource.getName());
            final BaseDownloadTask task = FileDownloader.getImpl().create(resource.getResUrl());
            task.setPath(path);
            // Asks for an unencoded body so the saved bytes are the file itself.
            task.addHeader("Accept-Encoding", "identity");
            // The tag is the map key that the listener uses to clear this entry.
            task.setTag(resource.getName());
            list.add(task);
        }
        if (AppUtils.isListEmpty(list)) return START_NOT_STICKY;
        FileDownloadQueueSet queueSet = new FileDownloadQueueSet(createDownloadListener());//创建队列下载
        // Zero turns off progress callbacks, so the listener's progress method receives nothing.
        queueSet.setCallbackProgressTimes(0);
        queueSet.downloadTogether(list);
        queueSet.setAutoRetryTimes(3);
        // With force re-download off, a file already complete at the target path is not fetched
        // again.
        queueSet.setForceReDownload(false);
        queueSet.start();
        return START_REDELIVER_INTENT;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        final File cacheDir = getCacheDir();
        if (cacheDir==null) return START_NOT_STICKY;
        final File downloadDir = new File(cacheDir, "download");
        if (!downloadDir.exists())
            downloadDir.mkdirs();
        int result = startDownloads(intent, downloadDir);
        // Nothing in flight, so the service stops; otherwise the last download to end stops it.
        if (downloading.isEmpty()) stopSelf(startId);
        return result;
    }

    public final FileDownloadListener createDownloadListener() {
        return new FileDownloadListener() {
            @Override
            public void blockComplete(BaseDownloadTask task) {
            }
            @Override
            public void completed(BaseDownloadTask task) {
                // Clears the finished name, tells event-bus observers that a resource arrived, and
                // stops the service after the last one.
                downloading.remove(task.getTag());
                LiveEventBus.get("tabi_svg_down_load_success").post("complete");
                if (downloading.isEmpty()) stopSelf();
            }
            @Override
            public void connected(BaseDownloadTask task, String etag, boolean isFromBeginning, int soFarBytes, int totalBytes) {
                super.connected(task, etag, isFromBeginning, soFarBytes, totalBytes);
            }

            @Override
            public void error(BaseDownloadTask task, Throwable e) {
                // A failed download is cleared the same way so the service still stops, but no
                // success event is posted.
                downloading.remove(task.getTag());
                if (downloading.isEmpty()) stopSelf();
            }

            @Override
            public void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            public void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            public void retry(BaseDownloadTask task, Throwable e, int soFarBytes, int totalBytes) {
                super.retry(task, e, soFarBytes, totalBytes);
            }

            @Override
            public void started(BaseDownloadTask task) {
                super.started(task);
            }

            @Override
            public void warn(BaseDownloadTask task) {
            }

            @Override
            public boolean isInvalid() {
                // Returning false keeps this listener valid, so FileDownloader keeps delivering
                // callbacks to it.
                return false;
            }

        };
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }
}
