package com.brivinex.eke.activity.common.aidl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.qiakr.lib.manager.mq.SceneEventMessage;

/**
 * Client side of the scene-event binder that WebviewService serves as an ISceneEventHandler.Stub:
 * sendMessage is that binder's onSceneEvent, one interface on the wire.
 */
public interface IShareService extends IInterface {

    void sendMessage(SceneEventMessage message) throws RemoteException;

    final class Stub {

        private Stub() {
        }

        public static IShareService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            final ISceneEventHandler handler = ISceneEventHandler.Stub.asInterface(binder);
            return new IShareService() {
                @Override
                public void sendMessage(SceneEventMessage message) throws RemoteException {
                    handler.onSceneEvent(message);
                }

                @Override
                public IBinder asBinder() {
                    return handler.asBinder();
                }
            };
        }
    }
}
