/*
 * Shows queued video dialogs one at a time, in the order they were enqueued. enqueue builds a
 * VideoDialog2 and adds it to the shared queue. showNext shows the head of the queue only when no
 * dialog is current. Each shown dialog's dismiss listener clears the current slot and calls
 * showNext again, so the queue drains itself.
 */
package app.dialog;

import android.app.Activity;
import android.content.DialogInterface;

import java.util.concurrent.CopyOnWriteArrayList;

public class DialogManager {
    public static DialogQueue queue;
    /**
     * Null means no dialog is on screen; showNext takes a new one only then.
     */
    public VideoDialog2 currentDialog = null;
    public static DialogManager getInstance() {
        return InstanceHolder.getInstance();
    }

    public DialogManager() {
        queue = new DialogQueue();
    }

    public static class InstanceHolder {
        public static final DialogManager instance = new DialogManager();
        public static DialogManager getInstance() {
            return instance;
        }
    }

    public synchronized void enqueue(Activity activity, String filePath) {
        VideoDialog2 dialog = VideoDialog2.create(activity, filePath);
        if (dialog != null) {
            queue.add(dialog);
            showNext();
        }
    }

    /**
     * Entries whose Activity is null, destroyed or finishing are skipped by recursing. With a
     * queue of [A on a destroyed Activity, B], A is dropped and B is shown in the same call.
     */
    public final void showNext() {
        if (currentDialog == null && queue.size() != 0) {
            currentDialog = queue.poll();
            if (currentDialog != null && currentDialog.getActivity() != null) {
                if (currentDialog.getActivity().isDestroyed() || currentDialog.getActivity().isFinishing()) {
                    currentDialog.setActivity(null);
                    currentDialog = null;
                    showNext();
                } else {
                    currentDialog.show();
                    // The listener is registered after show. Dismissal frees the slot for the next
                    // queued dialog.
                    currentDialog.setOnDismissListener(this::onDialogDismissed);
                }
            } else {
                currentDialog = null;
                showNext();
            }
        }

    }

    private void onDialogDismissed(DialogInterface dialogInterface) {
        currentDialog = null;
        showNext();
    }

    public static class DialogQueue {
        public final CopyOnWriteArrayList<VideoDialog2> dialogs = new CopyOnWriteArrayList<>();
        public int size() {
            return dialogs.size();
        }

        public void add(VideoDialog2 dialog) {
            dialogs.add(dialog);
        }

        public synchronized VideoDialog2 poll() {
            if (dialogs.size() == 0)
                return null;
            VideoDialog2 dialog = dialogs.get(0);
            dialogs.remove(dialog);
            return dialog;
        }
    }
}
