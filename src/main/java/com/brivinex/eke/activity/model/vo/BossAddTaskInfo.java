package com.brivinex.eke.activity.model.vo;

import java.io.Serializable;

/**
 * A boss's task being added: whether a picture upload is required.
 */
public class BossAddTaskInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private boolean uploadPic;

    public BossAddTaskInfo() {
    }

    public boolean isUploadPic() {
        return uploadPic;
    }

    public void setUploadPic(boolean uploadPic) {
        this.uploadPic = uploadPic;
    }
}
