package com.welrefen.activity.model;

import com.brivinex.eke.activity.model.vo.BossAddTaskInfo;

/**
 * Holds, in memory, the task a boss is adding.
 */
public class TaskModel {

    private BossAddTaskInfo taskInfo = new BossAddTaskInfo();

    public TaskModel() {
    }

    public BossAddTaskInfo getTaskInfo() {
        return taskInfo;
    }

    public void saveTaskInfo(BossAddTaskInfo taskInfo) {
        this.taskInfo = taskInfo;
    }
}
