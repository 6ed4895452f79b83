/*
 * Keeps the queue of file downloads and runs at most three DownloadTask instances at once. The
 * queue is a Stack of DownloadInfo, read from the object cache when the singleton is built, and
 * the running tasks sit in a separate list. Entries and tasks are matched by URL. Each public
 * state change persists the queue and notifies the listener, which must be set beforehand because
 * it is called without a null check.
 */
package dk.zenvenix.net.http.download;

import dk.zenvenix.utils.CacheUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class DownloadManager {
    @Retention(RetentionPolicy.SOURCE)
    public @interface TaskState {
    }

    private static DownloadManager mInstance;

    private DownloadManager() {
    }

    public DownloadListener getListener() {
        return listener;
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    private DownloadListener listener;

    public static DownloadManager getInstance() {
        synchronized (DownloadManager.class) {
            if (mInstance == null)
                mInstance = new DownloadManager();
        }
        return mInstance;
    }

    /**
     * MAX_DOWNLOAD_SIZE is a compile-time constant, so using it before its declaration compiles
     * and yields 3 here.
     */
    private List<DownloadTask> mCurrentTasks = new ArrayList<>(MAX_DOWNLOAD_SIZE);
    /**
     * Read once when the singleton is built; referse writes it back under the same key, and an
     * empty Stack is the default when nothing is cached.
     */
    private Stack<DownloadInfo> mDownloadList = CacheUtils.getObjectCache().get("download_list", new Stack<DownloadInfo>());
    private static final int MAX_DOWNLOAD_SIZE = 3;
    public static final int STATE_COMPIETE = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_CANCEL = 2;
    public static final int STATE_ERROR = 3;
    public static final int STATE_READY = 4;
    public static final int STATE_PAUSE = 5;

    public void add(DownloadInfo downloadInfo) {

        // The entry is stored as READY; if a slot is free, DownloadTask.execute switches it to
        // LOADING, because the task holds this same object.
        downloadInfo.setState(DownloadManager.STATE_READY);
        mDownloadList.add(downloadInfo);

        DownloadTask downloadTask = new DownloadTask(downloadInfo);
        // The task is listed only when it is executed; otherwise the entry stays READY until a
        // slot frees.
        if (mCurrentTasks.size() < MAX_DOWNLOAD_SIZE) {
            mCurrentTasks.add(downloadTask);
            downloadTask.execute();
        }
        referse();
        listener.onDownloadStat(downloadInfo);
    }
    public void cancel(DownloadInfo downloadInfo) {
        // The loop continues after a match, so the last task with that URL wins; indexOf then
        // finds that task object.
        int index = -1;
        for(DownloadTask task:mCurrentTasks){
            if(task.getDownlaodInfo().getUrl().equals(downloadInfo.getUrl())){
                index=mCurrentTasks.indexOf(task);
            }
        }
        if(index>=0) {
            // Setting CANCEL on the task's own DownloadInfo makes its read loop stop at the next
            // check.
            mCurrentTasks.remove(index).getDownlaodInfo().setState(STATE_CANCEL);
        }
        index=-1;
        for(DownloadInfo info:mDownloadList){
            if(info.getUrl().equals(downloadInfo.getUrl())){
                index=mDownloadList.indexOf(info);
            }
        }
        if(index>=0){
            mDownloadList.remove(index);
        }//start the next waiting download
        // Starts the first READY entry in queue order if a slot is free. For example, with A, B
        // and C running and D waiting, cancelling B lets D start. Only cancel and pause start
        // waiting entries.
        for(DownloadInfo info:mDownloadList){
             if(info.getState()==STATE_READY && mCurrentTasks.size() < MAX_DOWNLOAD_SIZE){
                 DownloadTask task=new DownloadTask(info);
                 mCurrentTasks.add(task);
                 task.execute();
                 break;
             }
        }
        listener.deleteTask(downloadInfo);
        referse();
    }
    public void pause(DownloadInfo downloadInfo) {
        int index = -1;
        for(DownloadTask task:mCurrentTasks){
            if(task.getDownlaodInfo().getUrl().equals(downloadInfo.getUrl())){
                index=mCurrentTasks.indexOf(task);
            }
        }
        if(index>=0) {
            mCurrentTasks.remove(index);
        }


        // Here the task is only dropped from the running list; its read loop stops on the PAUSE
        // state, which reaches it when the stored entry is the task's own DownloadInfo, as for
        // tasks started by add and by these slot-filling loops.
        for(DownloadInfo info:mDownloadList){
            if(info.getUrl().equals(downloadInfo.getUrl())){
                info.setState(STATE_PAUSE);
            }
        }
        for(DownloadInfo info:mDownloadList){
            if(info.getState()==STATE_READY && mCurrentTasks.size() < MAX_DOWNLOAD_SIZE){
                DownloadTask task=new DownloadTask(info);
                mCurrentTasks.add(task);
                task.execute();
                break;
            }
        }
        referse();
        listener.onDownloadPause(downloadInfo);
    }
    /**
     * Unless a task for the URL is current, sets the stored entry to READY and, under the limit,
     * executes a task for the passed downloadInfo. DownloadTask resumes from the file's current length.
     */
    public void start(DownloadInfo downloadInfo) {
        // With no free slot, the entry stays READY until a cancel or pause picks it as the first
        // READY entry; the new task is built on the passed object, not the stored entry.
        for(DownloadInfo info:mDownloadList){
            if(info.getUrl().equals(downloadInfo.getUrl()) && !isCurrent(downloadInfo)){
                info.setState(STATE_READY);
                if (mCurrentTasks.size() < MAX_DOWNLOAD_SIZE) {
                    DownloadTask task = new DownloadTask(downloadInfo);
                    mCurrentTasks.add(task);
                    task.execute();
                }
            }
        }
        referse();
        listener.onDownloadStat(downloadInfo);
    }
    public void complete(DownloadInfo downloadInfo) {

        int index = -1;
        for(DownloadTask task:mCurrentTasks){
            if(task.getDownlaodInfo().getUrl().equals(downloadInfo.getUrl())){
                index=mCurrentTasks.indexOf(task);
            }
        }
        if(index>=0) {
            mCurrentTasks.remove(index);
        }
        index=-1;
        for(DownloadInfo info:mDownloadList){
            if(info.getUrl().equals(downloadInfo.getUrl())){
                index=mDownloadList.indexOf(info);
                info.setState(STATE_COMPIETE);
            }
        }
        if(index>=0){
            mDownloadList.remove(index);
        }
        referse();
    listener.onDownloadSuccess(downloadInfo);
    }

    private void referse() {
        CacheUtils.getObjectCache().add("download_list", mDownloadList);
    }

    private boolean isCurrent(DownloadInfo downloadInfo) {
        for (DownloadTask task : mCurrentTasks) {
            if (task.getDownlaodInfo().getUrl().equals(downloadInfo.getUrl())) {
                return true;
            }
        }
        return false;
    }
}
