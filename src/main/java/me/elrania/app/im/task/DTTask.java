/*
 * Base record for a background task. Each instance gets a new id and starts in INIT and SERIAL
 * mode, with a 30000 timeout and two retries, and it tracks how long it has run while started. A
 * caller moves it through TaskState with setState, feeds time in with addElapsedTime, and calls
 * onTaskDone to learn whether a failure should be retried.
 */
package me.elrania.app.im.task;

import me.elrania.app.im.log.DTLog;

public class DTTask {
    /**
     * Shared by all instances; ids come from pre-incrementing it, so the first task gets 101.
     */
    public static int lastTaskId = 100;

    public TaskType taskType;
    public int maxRetries;
    public int taskId;
    public long elapsedTime;
    public long timeout;
    public TaskState state;
    public TaskExecuteMode executeMode;
    public int retryCount;

    public DTTask() {
        this.maxRetries = 2;
        this.retryCount = 0;
        this.timeout = 30000L;
        this.elapsedTime = 0;
        this.taskId = nextTaskId();
        this.executeMode = TaskExecuteMode.SERIAL;
        this.state = TaskState.INIT;
    }

    /**
     * Synchronized on the class so that concurrent constructors never receive the same id.
     */
    public static synchronized int nextTaskId() {
        return ++lastTaskId;
    }

    public long getElapsedTime() {
        return elapsedTime;
    }

    public TaskExecuteMode getExecuteMode() {
        return executeMode;
    }

    public int getTaskId() {
        return taskId;
    }

    public TaskState getState() {
        return state;
    }


    public TaskType getTaskType() {
        return taskType;
    }

    public long getTimeout() {
        return timeout;
    }

    // Returns true when the failed task should be retried.
    public boolean onTaskDone(boolean isSuccessful) {
        boolean hasDoneAllTask = false;
        DTLog.i("Task", "onTask done taskType=" + this.getTaskType() + " taskId="+ this.getTaskId() + " retryTimes=" + retryCount +" isSuccessful=" + isSuccessful);
        // State becomes DONE on every outcome, even one that asks for a retry, so a retried task
        // must be set back to START before addElapsedTime counts time again.
        this.state = TaskState.DONE;
        if (isSuccessful) {
            hasDoneAllTask = false;
        }else {
            // With maxRetries 2, the first two failures raise retryCount to 1 and then 2 and
            // return true, and the third failure returns false. Success leaves retryCount
            // untouched.
            if (retryCount < maxRetries) {
                retryCount++;
                hasDoneAllTask = true;
            }
        }
        return hasDoneAllTask;
    }

    public void addElapsedTime(long elapsedTime) {
        // Time reported while the task is not in START is dropped.
        if (this.state == TaskState.START) {
            this.elapsedTime += elapsedTime;
        }
    }

    public void setState(TaskState state) {
        this.state = state;
    }

    /**
     * Zeroes the accumulated time; the returned flag is true on every call.
     */
    public boolean resetElapsedTime() {
        boolean isTimeout = true;
        elapsedTime = 0;
        return isTimeout;
    }

    public enum TaskState {
        INIT,
        START,
        DONE,
        CANCEL
    }

    public enum TaskExecuteMode {
        CONCURRENT,
        SERIAL
    }

    public enum TaskType {
        UPDATE_SYSTEMCONTACT,
        UPDATE_FACEBOOKCONTACT,
        DOWNLOAD_HEADIMG,
        UPLOAD_MYPROFILE,
        PROOF_VERIFY,
        GET_SMSGATEWAY,
        DELETE_CONTACTS,
        GET_APPID_CONFIGLIST,
        CLEAN_CLICKED_OFFER,
        ADD_FAVORITE_USER,
        DETELE_FAVORITE_USER,
        GET_FAVORITE_USER_LIST,
        UPLOAD_SIM_INFO,
        UPLOAD_FACEBOOK_INFO,
        UPLOAD_PACKAGE_INFO,
        UPLOAD_HDIMAGE,
        DOWNLOAD_HDIMAGE,
        GET_HDIMAGE_URL,
        BIND_PHONE_LATER
    }
}
