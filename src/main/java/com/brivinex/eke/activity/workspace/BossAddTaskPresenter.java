/*
 * Forwards clicks on the add-task screen to the view. The picture toggle is the exception: it
 * flips the upload-picture flag on the task info held by TaskModel and saves it back. onStart does
 * nothing.
 */
package com.brivinex.eke.activity.workspace;

import android.support.annotation.NonNull;
import android.view.View;

import com.brivinex.eke.activity.model.vo.BossAddTaskInfo;
import com.welrefen.activity.model.TaskModel;

/** 老板创建任务Presenter */
public class BossAddTaskPresenter implements BossAddTaskContract.Presenter {

  private BossAddTaskContract.View view;
  private TaskModel taskModel;


  public BossAddTaskPresenter(@NonNull BossAddTaskContract.View view, @NonNull TaskModel taskModel) {
    this.view = view;
    this.taskModel = taskModel;
  }

  @Override
  public void onStart() {

  }

  @Override
  public void onViewBack(View back) {
    view.finishPage();
  }

  @Override
  public void onViewSave(View save) {
    view.saveTask();
  }

  @Override
  public void onTogglePicture(View toggle) {
    // Read, invert, save: the new flag is the opposite of whatever the model last stored, and the
    // change lasts only through saveTaskInfo.
    BossAddTaskInfo taskInfo = taskModel.getTaskInfo();
    taskInfo.setUploadPic(!taskInfo.isUploadPic());
    taskModel.saveTaskInfo(taskInfo);
  }

  @Override
  public void onViewCancel(View cancel) {
    view.cancelTask();
  }


}
