/*
 * Starts upload task lists; pauses or removes uploads by id.
 */
package com.galvotra.daiwa.upload;

import com.galvotra.daiwa.upload.async.Task;

import java.util.List;

interface IUploadManager {

    void startUpload(List<Task> objects);

    void pauseUpload(long tId);

    void removeUpload(long tId);
}
