/*
 * Pairs a view that can finish the page, save or cancel a task with a presenter that takes a start
 * call and click events, each click given the clicked Android view.
 */
package com.brivinex.eke.activity.workspace;

/**
 * The boss's add-task page: its view and presenter.
 */
public interface BossAddTaskContract {

    interface View {

        void finishPage();

        void saveTask();

        void cancelTask();
    }

    interface Presenter {

        void onStart();

        void onViewBack(android.view.View back);

        void onViewSave(android.view.View save);

        void onTogglePicture(android.view.View toggle);

        void onViewCancel(android.view.View cancel);
    }
}
