package com.brivinex.eke.activity.common.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.qiakr.lib.manager.mq.SceneEventMessage;

/**
 * Client side of the scene-event binder that WebviewService serves as an ISceneEventHandler.Stub:
 * sendMessage marshals like onSceneEvent, under the same descriptor and transaction code, so a
 * proxy on that binder reaches onSceneEvent.
 */
public interface IShareService extends IInterface {

    void sendMessage(SceneEventMessage message) throws RemoteException;

    abstract class Stub extends Binder implements IShareService {

        public static final String DESCRIPTOR = ISceneEventHandler.Stub.DESCRIPTOR;
        static final int TRANSACTION_sendMessage = ISceneEventHandler.Stub.TRANSACTION_onSceneEvent;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * @return the local object when it is an IShareService, else a proxy that transacts with
         * the binder (an ISceneEventHandler.Stub answers it)
         */
        public static IShareService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IShareService) {
                return (IShareService) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_sendMessage:
                    data.enforceInterface(DESCRIPTOR);
                    SceneEventMessage message = data.readInt() != 0
                            ? SceneEventMessage.CREATOR.createFromParcel(data) : null;
                    sendMessage(message);
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IShareService {

            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void sendMessage(SceneEventMessage message) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (message != null) {
                        data.writeInt(1);
                        message.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    remote.transact(TRANSACTION_sendMessage, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
