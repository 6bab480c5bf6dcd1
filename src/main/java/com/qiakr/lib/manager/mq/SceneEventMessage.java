/*
 * Carries an event type, a message id and a Bundle across process boundaries. writeToParcel and
 * readFromParcel must keep the same order (int, then long, then Bundle), or every field after the
 * first mismatch is read wrong.
 */
package com.qiakr.lib.manager.mq;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A scene event handed between the web pages and the service that shares, saves and refreshes for
 * them; Parcelable because it crosses the app's AIDL.
 */
public class SceneEventMessage implements Parcelable {

    public int eventType;
    public long msgId;
    private Bundle data;

    public static SceneEventMessage obtain() {
        return new SceneEventMessage();
    }

    public Bundle getData() {
        return data;
    }

    public void setData(Bundle data) {
        this.data = data;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(eventType);
        dest.writeLong(msgId);
        dest.writeBundle(data);
    }

    public void readFromParcel(Parcel in) {
        eventType = in.readInt();
        msgId = in.readLong();
        // The Bundle is read with this class's loader so that Parcelable values inside it can be
        // restored.
        data = in.readBundle(getClass().getClassLoader());
    }

    /**
     * CREATOR is the static field Android looks up to rebuild the object from a Parcel. It
     * delegates to readFromParcel so the read order is defined in one place.
     */
    public static final Creator<SceneEventMessage> CREATOR = new Creator<SceneEventMessage>() {
        @Override
        public SceneEventMessage createFromParcel(Parcel in) {
            SceneEventMessage message = new SceneEventMessage();
            message.readFromParcel(in);
            return message;
        }

        @Override
        public SceneEventMessage[] newArray(int size) {
            return new SceneEventMessage[size];
        }
    };
}
