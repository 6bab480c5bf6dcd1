package com.welrefen.activity.model.dto;

import java.io.Serializable;

/**
 * A group (batch) message being composed, passed between the group-send screens.
 */
public class BatchMsgInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public BatchMsgInfo() {
    }
}
