/*
 * Publishes posts with attached media. Unsent post drafts are kept in an object cache. Each media
 * task is compressed and uploaded in order, and once every task of a group has a URL the post goes
 * to FirstApi as either a new article or an edit. Upload results arrive as event-bus messages in
 * onEventMainThread, which retries failed tasks or, when a group is complete, calls
 * changeServerType. Tasks are linked to drafts because a task's group id equals the draft's id, so
 * addTempData must run before the group is submitted; otherwise changeServerType finds no draft
 * and deletes the tasks. One failed-draft slot holds the latest post that could not be sent, and
 * intoAppCheckTask resumes unfinished groups.
 */
package com.galvotra.daiwa.upload;

import android.media.ExifInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.google.gson.Gson;
import com.galvotra.daiwa.lib.base.BaseApplication;
import com.galvotra.daiwa.lib.luban.Luban;
import com.galvotra.daiwa.lib.luban.OnCompressListener;
import com.galvotra.daiwa.lib.net.api2.FirstApi;
import com.galvotra.daiwa.lib.net.result.FamilyKeyword;
import com.galvotra.daiwa.lib.net.result.FirstResult;
import com.galvotra.daiwa.lib.utils.PromptUtils;
import com.galvotra.daiwa.lib.widget.view.CustomURLSpan;
import com.galvotra.daiwa.upload.async.AsyncUploadDBHelp;
import com.galvotra.daiwa.upload.async.AsyncUploadUtils;
import com.galvotra.daiwa.upload.async.FileType;
import com.galvotra.daiwa.upload.async.Function;
import com.galvotra.daiwa.upload.async.PublimitDBHelp;
import com.galvotra.daiwa.upload.async.Task;
import com.galvotra.daiwa.user.RoleUtils;
import com.galvotra.daiwa.user.UserInfoUtils;

import dk.zenvenix.XLog;
import dk.zenvenix.eventbus.EventBusMessage;
import dk.zenvenix.eventbus.EventBusUtils;
import dk.zenvenix.net.retorfit.RequestCallback;
import dk.zenvenix.storage.sp.SPUtils;
import dk.zenvenix.utils.CacheUtils;
import dk.zenvenix.utils.JsonUtils;
import dk.zenvenix.utils.StringUtils;
import dk.zenvenix.utils.SystemUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;

/**
 * @Description 发布顶层管理
 */
public class FirstAsyncUploadHelp implements ITempDataManager<FirstResult.Data>, IUploadManager {

    private static final String LOG_TAG = "FirstAsyncUploadHelp";
    /**
     * Created lazily in getInstance, which is also where it is registered on the event bus.
     */
    private static FirstAsyncUploadHelp instance;

    private Gson gson = new Gson();
    private AsyncUploadDBHelp dbHelp;

    private FirstAsyncUploadHelp() {

    }

    /**
     * Class-level lock keeps creation and the single EventBus registration to one instance, even
     * when several threads call this at once.
     */
    public static FirstAsyncUploadHelp getInstance() {
        synchronized (FirstAsyncUploadHelp.class) {
            if (instance == null) {
                instance = new FirstAsyncUploadHelp();
                EventBusUtils.register(instance);
            }
            return instance;
        }
    }

    @Override
    public void pauseUpload(long tId) {

    }

    @Override
    public void removeUpload(long tId) {

    }

    /**
     * 缓存临时数据
     */
    @Override
    public void addTempData(FirstResult.Data data) {
        // Puts the new draft ahead of the cached ones, so the list is newest first. For example,
        // adding C to a cached [B, A] stores [C, B, A].
        List<FirstResult.Data> datas = new ArrayList<>();
        datas.add(data);
        List<FirstResult.Data> firstTmpList = CacheUtils.getObjectCache().get("temp_first_list", new ArrayList<FirstResult.Data>());
        datas.addAll(firstTmpList);
        CacheUtils.getObjectCache().add("temp_first_list", datas);
    }

    @Override
    public void deleteTempData(long id) {
        try {
            // Loads the whole list (baby id 0), removes the first draft whose id matches and
            // writes the rest back. Exceptions are printed and swallowed, so a failed write leaves
            // the draft in place without any error reaching the caller.
            List<FirstResult.Data> datas = getTempDataList(0);
            for (FirstResult.Data data : datas) {
                if (data.get_id() == id) {
                    datas.remove(data);
                    CacheUtils.getObjectCache().add("temp_first_list", datas);
                    // Returning straight after the remove keeps the for-each loop from advancing
                    // over a list it has just changed.
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //删除临时数据，不写回缓存
    public void deleteTempDataNoCache(long id) {
        // Finds the draft in the loaded list, drops it there, and clears the failed-draft slot if
        // that slot holds the same id.
        List<FirstResult.Data> datas = getTempDataList(0);
        for (FirstResult.Data data : datas) {
            if (data.get_id() == id) {
                datas.remove(data);
                deleteFailedData(id);//删除缓存数据
                return;
            }
        }
    }

    /**
     * Searches every cached draft whatever its baby, and returns null when none matches.
     * changeServerType treats null as an orphaned task group.
     */
    public FirstResult.Data getDataById(long id) {
        List<FirstResult.Data> datas = getTempDataList(0);
        for (FirstResult.Data data : datas) {
            if (data.get_id() == id) {
                return data;
            }
        }
        return null;
    }

    public void deleteTempData() {
        // Drops the entire draft list rather than a single entry.
        CacheUtils.getObjectCache().delete("temp_first_list");
    }

    @Override
    public List<FirstResult.Data> getTempDataList(long babyId) {
        List<FirstResult.Data> trList = CacheUtils.getObjectCache().get("temp_first_list", new ArrayList<FirstResult.Data>());
        // A baby id of 0 means no filter. Any other value keeps only drafts of that baby, e.g. 7
        // keeps drafts whose getBabyId() is 7.
        if (babyId != 0) {
            Iterator<FirstResult.Data> iterator = trList.iterator();
            while (iterator.hasNext()) {
                FirstResult.Data data = iterator.next();
                if (data.getBabyId() != babyId) {
                    iterator.remove();
                }
            }
        }
        return trList;
    }

    @Override
    public void startUpload(List<Task> taskList) {
        // Begins the sequential compress-and-upload chain at the first task.
        compressImage(taskList, 0);
    }

    @Subscribe
    public void onEventMainThread(EventBusMessage message) {
        try {
            // Only tasks whose function is FIRST are handled; tasks of other functions are
            // ignored. The first key group is handled as a failed upload, the second as a finished
            // one.
            switch (message.getKey()) {
                case 31:
                case 33:
                case 140:
                case 142:
                case 331: {
                    Task task = (Task) message.getMessage();
                    if (task.getFunction() == Function.FIRST.getValue()) {
                        // The incremented count is saved to the database before the group maximum
                        // is read, so this attempt is included in the comparison.
                        task.setRetryTime(task.getRetryTime() + 1);
                        AsyncUploadDBHelp.updateRetryTime(task.getGroupId(), task.getPosition(), task.getFunction(), task.getType(), task.getRetryTime());
                        Task maxTask = AsyncUploadDBHelp.getRetryTimeMaxTaskByGroupID(Function.FIRST, task.getGroupId());
                        // The limit applies to the highest count in the whole group. A task going
                        // from 3 to 4 makes the group maximum at least 4, so the post becomes a
                        // failed draft. A group whose maximum is still 3 is retried.
                        if (maxTask != null && maxTask.getRetryTime() > 3) {
                            onUploadFailed(task);
                        } else {
                            // Without a network connection the task is not retried, and the post
                            // goes straight to the failed path.
                            if (SystemUtils.checkAllNet()) {
                                // Retries re-enter compressImage with only this task, so an image
                                // whose local path is already a URL is reported done without
                                // uploading again.
                                List<Task> list = new ArrayList<>();
                                list.add(task);
                                startUpload(list);
                            } else {
                                onUploadFailed(task);
                            }
                        }
                    }
                }
                break;
                case 30:
                case 32:
                case 139:
                case 141:
                case 321: {
                    Task task = (Task) message.getMessage();
                    if (task.getFunction() == Function.FIRST.getValue()) {
                        // A video result replaces the group's entry of the same type and position
                        // by this task and submits at once. The URLs of the other tasks are not checked.
                        if (task.getType() == FileType.VIDEO.getValue()) {
                            List<Task> mTaskArr = AsyncUploadDBHelp.getTaskByGroupID(Function.FIRST, task.getGroupId());
                            for (int i = 0; mTaskArr != null && i < mTaskArr.size(); i++) {
                                if (task.getType() == mTaskArr.get(i).getType() && task.getPosition() == mTaskArr.get(i).getPosition()) {
                                    mTaskArr.set(i, task);
                                }
                            }
                            changeServerType(mTaskArr);
                        } else {
                            // The URL is stored first, so the reload below sees this task as done.
                            AsyncUploadDBHelp.updateUrl(task.getGroupId(), task.getPosition(), task.getFunction(), task.getType(), task.getUrl());
                            List<Task> mTaskArr = AsyncUploadDBHelp.getTaskByGroupID(Function.FIRST, task.getGroupId());
                            if (mTaskArr != null) {
                                XLog.i(LOG_TAG, "tId:" + task.getGroupId() + "~~~~~~~~~个数" + mTaskArr.size());
                                // Submission waits until every task in the group has a non-empty
                                // URL. For a group of three images where two have URLs, nothing is
                                // sent until the third result arrives.
                                boolean flag = true;
                                for (Task entity : mTaskArr) {
                                    if (TextUtils.isEmpty(entity.getUrl())) {
                                        flag = false;
                                    }
                                }
                                if (flag) {
                                    changeServerType(mTaskArr);
                                }
                            }
                        }
                    }
                }
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //上传失败时候缓存TempData数据，保存稿箱
    private void onUploadFailed(Task task) {
        // Groups other than the current one that ran out of retries are discarded together with
        // their database tasks, draft and failed slot, while the current group's tasks stay in the
        // database.
        List<Task> mTasksFail = AsyncUploadDBHelp.getRetryTimeOutTask(Function.FIRST);
        if (mTasksFail != null) {
            for (Task entity : mTasksFail) {
                if (task.getGroupId() != entity.getGroupId()) {
                    AsyncUploadDBHelp.deleteByGroupId(Function.FIRST, entity.getGroupId());
                    deleteTempData(entity.getGroupId());
                    deleteFailedData(entity.getGroupId());
                }
            }
        }
        if (getTempDataList(0) != null) {
            Iterator<FirstResult.Data> iterator = getTempDataList(0).iterator();
            while (iterator.hasNext()) {
                FirstResult.Data data = iterator.next();
                // The draft whose id equals the task's group id is written into the single
                // failed-draft slot, replacing whatever draft was there before.
                if (data.get_id() == task.getGroupId()) {
                    addFailedData(data);
                    break;
                }
            }
        }
        // The notification is posted even when no matching draft was found.
        EventBusUtils.post(34);
    }

    /**
     * 开始压缩并上传
     *
     * @param taskList 上传数据集合
     * @param index    图片索引
     */

    public void compressImage(final List<Task> taskList, final int index) {
        // Walks the list by recursion. Each call handles one task and calls itself with the next
        // index, stopping on a null list or once the index passes the end.
        if (taskList == null) {
            return;
        }
        if (index >= taskList.size()) {
            return;
        }
        final Task task = taskList.get(index);
        // A one-element array lets the callbacks below advance the index from inside the anonymous
        // class.
        final int[] nextIndex = {index};
        XLog.i(LOG_TAG, "开始上产图片，url：" + task.getLocal());

        if (task.getType() == FileType.IMAGE.getValue()) {
            // A local path that is already a URL means this image finished uploading before an
            // interruption. Its URL is copied over and a result is posted under a key that
            // onEventMainThread treats as finished.
            if (StringUtils.isUrl(task.getLocal())) {//如果是中断二次上传 部分图片异步上传成功
                XLog.i(LOG_TAG, "如果是中断二次上传 部分图片异步上传成功，url：" + task.getLocal());
                task.setUrl(task.getLocal());
                EventBusUtils.post(30, task);
                nextIndex[0]++;
                compressImage(taskList, nextIndex[0]);
                return;
            }
            // For images, the next task starts only from within the compression callbacks, so
            // images are compressed one after another.
            Luban.with(BaseApplication.getAppContext()).load(new File(task.getLocal())).setCompressListener(new OnCompressListener() {

                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(File file) {
                    XLog.i(LOG_TAG, "压缩后的路径" + file.getPath());
                    task.setLocal(file.getPath());
                    task.setContentLength(file.length());
                    // The compressed file's path and size are stored in the database, so a later
                    // retry reuses the compressed file.
                    AsyncUploadDBHelp.updateLocalPath(task.getGroupId(), task.getPosition(), task.getFunction(), task.getType(), file.getPath(), file.length());
                    AsyncUploadUtils.startAsyncUploadTask(task, true);
                    nextIndex[0]++;
                    compressImage(taskList, nextIndex[0]);
                }

                @Override
                public void onError(Throwable e) {
                    //压缩失败
                    XLog.i(LOG_TAG, "压缩失败,上传原图");
                    // When compression fails, the task is inserted into the database and the
                    // original file is uploaded.
                    AsyncUploadDBHelp.insertUploadTask(task);
                    AsyncUploadUtils.startAsyncUploadTask(task, false);
                    nextIndex[0]++;
                    compressImage(taskList, nextIndex[0]);
                }
            }).launch();
        } else {
            // Non-image tasks are handed to the uploader as they are, without compression.
            AsyncUploadUtils.startAsyncUploadTask(task, true);
            nextIndex[0]++;
            compressImage(taskList, nextIndex[0]);
        }
    }

    //所有图片上传完成后先回调上传结果
    private void changeServerType(List<Task> mList) {
        // Builds the article payload from a finished task group and submits it. An empty or null
        // list sends nothing.
        if (mList == null || mList.isEmpty()) {
            return;
        }
        // Event 166 carries the raw task list and is posted before the payload is built, even when
        // the draft lookup below then fails.
        EventBusUtils.build(166).put("task", mList)
                .post();

        if (mList == null || mList.isEmpty()) {
            return;
        }
        int isEdit = 1;
        FirstResult.FileBean fileBeanTxt = null;

        String sImages = null;
        String mAudioUrl = null;
        FirstResult.Video mVideo = null;
        boolean b = false;
        List<FirstResult.Image> imageList = new ArrayList<>();
        if (mList != null) {
            Map<Integer, String> imagesMap = null;
            for (Task task : mList) {
                // Every task overwrites isEdit, so the value from the last task in the list
                // decides which API is called.
                isEdit = task.getIsEdit();
                if (task.getType() == FileType.IMAGE.getValue()) {
                    if (imagesMap == null) {
                        imagesMap = new HashMap<>();
                    }
                    imagesMap.put(task.getPosition(), task.getUrl());
                    // Each image task's extras hold JSON for an Image, and its size, timestamp and
                    // dimensions are copied onto an Image that uses the uploaded URL.
                    FirstResult.Image image = JsonUtils.fromJsonString(task.getExtras(), FirstResult.Image.class);
                    imageList.add(new FirstResult.Image(task.getUrl(), image.getSize(), image.getTimestamp(), image.getW(), image.getH()));
                } else if (task.getType() == FileType.AUDIO.getValue()) {
                    mAudioUrl = task.getUrl();
                } else if (task.getType() == FileType.VIDEO.getValue()) {
                    mVideo = JsonUtils.fromJsonString(task.getExtras(), FirstResult.Video.class);
                    b = true;
                } else if (task.getType() == FileType.TXT.getValue()) {
                    fileBeanTxt = JsonUtils.fromJsonString(task.getExtras(), FirstResult.FileBean.class);
                    fileBeanTxt.setUrl(task.getUrl());
                } else if (task.getType() == FileType.VIDEO_COVER.getValue()) {
                    //视频封面无需处理
                }
            }
            if (imagesMap != null) {
                sImages = JsonUtils.toJsonString(imagesMap);
            } else {
                sImages = null;
            }
        }
        // When the conversion returns a map, its JSON takes the place of the position-to-URL JSON
        // built in the loop above.
        Map<Integer, FirstResult.Image> imagesMap = AsyncUploadUtils.imageObjListToImageMap(imageList);
        if (imagesMap != null) {
            sImages = JsonUtils.toJsonString(imagesMap);
        }
        // The group id is the draft id. If the draft is gone, the tasks are deleted from the
        // database and nothing is sent.
        FirstResult.Data data = getInstance().getDataById(mList.get(0).getGroupId());
        if (data == null) {
            AsyncUploadDBHelp.deleteByGroupId(Function.FIRST, mList.get(0).getGroupId());
            return;
        }
        StringBuilder sb = new StringBuilder();
        if (data != null && !TextUtils.isEmpty(data.getContent())) {
            sb.append(data.getContent());
        }
        CustomURLSpan.setURLContent(sb);
        // An isEdit of 1 updates the existing article by its id. Any other value creates a new
        // article.
        if (isEdit == 1) {
            // Only the first keyword is sent, as its id in text form, and an empty keyword list
            // sends null. Missing link parts are sent as empty strings.
            String keyword = SystemUtils.isListEmpty(data.getKeywords()) ? null : ((FamilyKeyword) data.getKeywords().get(0)).get_id() + "";
            String location = FirstResult.buildLocationJson(data.getLocation());
            String linkname = "", linkurl = "";
            if (data.getLinks() != null && !TextUtils.isEmpty(data.getLinks().getName())) {
                linkname = data.getLinks().getName();
            }
            if (data.getLinks() != null && !TextUtils.isEmpty(data.getLinks().getUrl())) {
                linkurl = data.getLinks().getUrl();
            }
            FirstApi.articleSaveEdit(UserInfoUtils.getAccessToken(), data.getBabyId(), data.get_id(), data.getTitle(), sb.toString(), sImages, mAudioUrl, data.getaTime(), JsonUtils.toJsonString(mVideo), data.getTimestamp(), keyword, location, linkname, linkurl, JsonUtils.toJsonString(fileBeanTxt)).enqueue(new RequestCallback<FirstResult>() {
                @Override
                public void onRequestSucceed(FirstResult result) {
                    PromptUtils.showToast("发布成功");
                    // The limit key is the baby id and user id joined as text, e.g. baby 12 and
                    // user 345 give "12345".
                    String key = data.getBabyId() + "" + data.getUserId();
                    int count = PublimitDBHelp.getCountById(key);
                    PublimitDBHelp.updateCount(key, count - 1);
                    // If the limit is 10, the server count is 8 and the local count is 3, then 8 +
                    // 3 − 1 = 10 reaches the limit, and a non-admin sees "已发10条". With a local
                    // count of 0, the server count alone is shown.
                    if (result.getData().getLimit() > 0 && result.getData().getCount() + count - 1 >= result.getData().getLimit() && !RoleUtils.isAdmin(data.getRole())) {
                        CustomTimeToast("已发" + ((count > 0 ? (result.getData().getCount() + count - 1) : result.getData().getCount())) + "条记录，超限不能发");
                    }
                    // On success the database tasks, the draft and any failed-draft entry for this
                    // group are cleared before event 167 announces the new article.
                    AsyncUploadDBHelp.deleteByGroupId(Function.FIRST, mList.get(0).getGroupId());
                    deleteTempData(mList.get(0).getGroupId());
                    deleteFailedData(mList.get(0).getGroupId());
                    EventBusUtils.build(167).put("firstData", result.getData()).put("isChangeTime", true)
                            .put("creattime", mList.get(0).getGroupId()).post();
                }

                @Override
                public void onRequestFail(FirstResult result) {
                    PromptUtils.showToast(result.getMsg());
                    // This key uses the logged-in user's id, while the other callbacks use the
                    // draft's user id.
                    String str = data.getBabyId() + "" + UserInfoUtils.getUserId();
                    int count = PublimitDBHelp.getCountById(str);
                    PublimitDBHelp.updateCount(str, count - 1);
                    // For these two codes the draft is dropped and event 173 carries its id. Any
                    // other failure keeps the draft as the failed post.
                    if (result.getCode() == 61000 || result.getCode() == 61001) {
                        deleteTempDataNoCache(mList.get(0).getGroupId());
                        EventBusUtils.build(173).put("id", mList.get(0).getGroupId()).post();
                    } else {
                        addFailedData(data);
                    }
                }

                @Override
                public void onRequestCancel() {
                }
            });
        } else {
            String keyword = SystemUtils.isListEmpty(data.getKeywords()) ? null : ((FamilyKeyword) data.getKeywords().get(0)).get_id() + "";
            String location = FirstResult.buildLocationJson(data.getLocation());
            String linkname = "", linkurl = "";
            if (data.getLinks() != null && !TextUtils.isEmpty(data.getLinks().getName())) {
                linkname = data.getLinks().getName();
            }
            if (data.getLinks() != null && !TextUtils.isEmpty(data.getLinks().getUrl())) {
                linkurl = data.getLinks().getUrl();
            }
            boolean finalB = b;
            // New-article path. Apart from the edit-only article id and the isChangeTime flag in
            // event 167, it mirrors the edit branch.
            FirstApi.articleSave(UserInfoUtils.getAccessToken(), data.getBabyId(), data.getTitle(), sb.toString(), sImages, mAudioUrl, data.getaTime(), JsonUtils.toJsonString(mVideo), data.getTimestamp(), keyword, location, linkname, linkurl, JsonUtils.toJsonString(fileBeanTxt)).enqueue(new RequestCallback<FirstResult>() {
                @Override
                public void onRequestSucceed(FirstResult result) {
                    PromptUtils.showToast("发布成功");
                    // Both older local draft entries in SharedPreferences are blanked once a new
                    // article has been published.
                    SPUtils.getEditor().putString("record_edit_save", "").apply();//旧发布本地稿移除
                    SPUtils.getEditor().putString("record_edit_save_video", "").apply();//旧发布本地稿移除
                    String str = result.getData().getBabyId() + "" + result.getData().getUserId();
                    int count = PublimitDBHelp.getCountById(str);
                    PublimitDBHelp.updateCount(str, count - 1);
                    if (result.getData().getLimit() > 0 && result.getData().getCount() + count - 1 >= result.getData().getLimit() && !RoleUtils.isAdmin(data.getRole())) {
                        CustomTimeToast("已发" + ((count > 0 ? (result.getData().getCount() + count - 1) : result.getData().getCount())) + "条记录，超限不能发");
                    }
                    AsyncUploadDBHelp.deleteByGroupId(Function.FIRST, mList.get(0).getGroupId());
                    deleteTempData(mList.get(0).getGroupId());
                    boolean b1 = finalB;
                    deleteFailedData(mList.get(0).getGroupId());
                    EventBusUtils.build(167).put("firstData", result.getData()).put("creattime", mList.get(0).getGroupId()).post();

                }

                @Override
                public void onRequestFail(FirstResult result) {
                    PromptUtils.showToast(result.getMsg());
                    String str = data.getBabyId() + "" + data.getUserId();
                    int count = PublimitDBHelp.getCountById(str);
                    PublimitDBHelp.updateCount(str, count - 1);
                    if (result.getCode() == 61000 || result.getCode() == 61001) {
                        deleteTempDataNoCache(mList.get(0).getGroupId());
                        EventBusUtils.build(173).put("id", mList.get(0).getGroupId()).post();
                    } else {
                        addFailedData(data);
                    }
                }

                @Override
                public void onRequestCancel() {
                }
            });
        }
    }

    //3秒自动关闭
    private void CustomTimeToast(String str) {
        // Shows a long toast centred on screen and cancels it after 3000 ms.
        final Toast toast = Toast.makeText(BaseApplication.getAppContext(), str, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
        // The cancel runs on the Timer's own background thread, 3 seconds after the toast is
        // shown.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                toast.cancel();
            }
        }, 3000);
    }

    /**
     * Converts the EXIF orientation tag into a clockwise rotation: 90, 180 or 270 degrees. Any
     * other orientation, or an unreadable file, gives 0.
     */
    public static int readPictureDegree(String path) {
        int degree = 0;
        try {
            // 从指定路径下读取图片，并获取其EXIF信息
            ExifInterface exifInterface = new ExifInterface(path);
            // 获取图片的旋转信息
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90: {
                    degree = 90;
                }
                break;
                case ExifInterface.ORIENTATION_ROTATE_180: {
                    degree = 180;
                }
                break;
                case ExifInterface.ORIENTATION_ROTATE_270: {
                    degree = 270;
                }
                break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * Resumes unfinished uploads, for example at app start, by regrouping the database tasks by
     * group id.
     */
    public void intoAppCheckTask() {
        List<Task> mTasks = AsyncUploadDBHelp.getUnUploadTask();
        if (mTasks != null) {
            // Tasks are collected per group id, in the order the database returned them.
            Map<Long, List<Task>> maps = new HashMap<>();
            for (Task task : mTasks) {
                List<Task> list = maps.get(task.getGroupId());
                if (list == null) {
                    list = new ArrayList<>();
                }
                list.add(task);
                maps.put(task.getGroupId(), list);
            }
            for (Long tId : maps.keySet()) {
                List<Task> tasks = maps.get(tId);
                if (tasks != null) {
                    int index = 0;
                    for (Task task : tasks) {
                        if (TextUtils.isEmpty(task.getUrl())) {
                            // Only the current user's tasks without a URL are restarted. Tasks
                            // belonging to other users do not count as pending.
                            if (task.getUserId() == UserInfoUtils.getUserId()) {
                                index++;
                                AsyncUploadUtils.startAsyncUploadTask(task, false);
                            }
                        }
                    }
                    // When nothing was restarted, the group is taken as complete and submitted at
                    // once. For example, a group where every task has a URL goes straight to
                    // changeServerType.
                    if (index == 0) {
                        changeServerType(tasks);
                    }
                }
            }
        }
    }

    /**
     * 缓存发布失败的数据
     */
    public FirstResult.Data getFailedData() {
        // One draft at most is stored, and null is returned when the slot is empty.
        FirstResult.Data data = CacheUtils.getObjectCache().get("temp_failed_first_list", null);
        return data;
    }

    public void addFailedData(FirstResult.Data datas) {
        // Replaces any draft already in the slot.
        CacheUtils.getObjectCache().add("temp_failed_first_list", datas);
    }

    public void deleteFailedData() {
        // Clears the stored draft's database tasks and temp entry first, then empties the slot, so
        // that nothing refers to a draft that no longer exists.
        FirstResult.Data data = getFailedData();//线清除任务数据，再清空缓存数据
        if (data != null) {
            AsyncUploadDBHelp.deleteByGroupId(Function.FIRST, data.get_id());
            deleteTempData(data.get_id());
        }
        CacheUtils.getObjectCache().delete("temp_failed_first_list");
    }

    public void deleteFailedData(long id) {
        // Empties the slot only when it holds this id, and leaves the database tasks untouched.
        FirstResult.Data data = getFailedData();
        if (data != null) {
            if (data.get_id() == id) {
                CacheUtils.getObjectCache().delete("temp_failed_first_list");
            }
        }
    }
}
