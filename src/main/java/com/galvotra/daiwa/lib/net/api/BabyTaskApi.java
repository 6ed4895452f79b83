/*
 * Holds the parameter names and endpoint paths for the tasks/ endpoints as private constants; the
 * class declares no methods. Several older paths are marked deprecated beside their newer forms.
 */
package com.galvotra.daiwa.lib.net.api;

/**
 * description: babyTask
 */
public class BabyTaskApi {

    /**
     * Keys follow the server's parameter spelling, for example sTimes, aTimes and timeToUsers, and
     * are sent exactly as written.
     */
    private static final String KEY_TID = "tId";
    private static final String KEY_TYPE = "type";
    private static final String KEY_FLAG = "flag";
    private static final String KEY_CONTENT = "content";
    private static final String KEY_DESC = "desc";
    private static final String KEY_ZEROTIME = "zeroTime";
    private static final String KEY_PICS = "pics";
    private static final String KEY_VIDEO = "video";
    private static final String KEY_AUDIO = "audio";
    private static final String KEY_USERS = "users";
    private static final String KEY_ATIMES = "aTimes";
    private static final String KEY_GROUP_ID = "groupId";
    private static final String KEY_BABY_ID = "babyId";
    private static final String KEY_SESSION_ID = "sessionId";
    private static final String KEY_DAY = "day";
    private static final String KEY_NAME = "name";
    private static final String KEY_STIMES = "sTimes";
    private static final String KEY_DATES = "dates";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_TIMESTAMP = "timestamp";
    private static final String KEY_TIME_TO_USERS = "timeToUsers";
    private static final String API_TASK_GET = "task/get";
    @Deprecated
    private static final String API_TASKS_LIST = "tasks/newlist";
    /**
     * The current list path, next to the deprecated tasks/newlist above.
     */
    private static final String API_TASKS_LIST_NEW = "tasks/list";
    /**
     * tasks/finish under the plural prefix is a different path from the task/finish that BabyApi
     * posts to.
     */
    private static final String API_TASKS_FINISH = "tasks/finish";
    private static final String API_TASKS_UPDATE_DESC = "tasks/updateDesc";
    private static final String API_TASKS_UPDATE_TIME = "tasks/updateTime";
    private static final String API_TASKS_SEARCH = "tasks/search";
    private static final String API_DELETE_CUSTOM_TASK = "tasks/delete";
    @Deprecated
    private static final String API_FIND_BY_NAME_GROUP = "tasks/findByNameGroup";
    @Deprecated
    private static final String API_CUSTOM_TASK = "tasks/customTask";
    /**
     * The plural customTasks path sits beside the deprecated singular customTask.
     */
    private static final String API_CUSTOM_TASK_NEW = "tasks/customTasks";
    @Deprecated
    private static final String API_TASKS_SET_DESC = "tasks/setDesc";
    @Deprecated
    private static final String API_TASKS_SKIP_OVER = "tasks/skipOver";
    /**
     * The server matches paths exactly as written, so this string must stay spelled as it is.
     */
    private static final String API_SET_EXECUTE_USER = "tasks/setExcuteUser";
    @Deprecated
    private static final String API_TASKS_SET_TIME = "tasks/setTime";
    private static final String API_SAVE_CUSTOM_TASK = "tasks/saveCustomTask";
    private static final String API_GET_CUSTOM_TASK = "tasks/getCustomTask";
}
