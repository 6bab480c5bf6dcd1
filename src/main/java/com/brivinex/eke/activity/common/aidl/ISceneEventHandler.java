/*
 * Carries scene events between processes over a Binder. The Stub that a service subclasses
 * receives onSceneEvent transactions. asInterface gives a caller either that Stub itself, when it
 * lives in the same process, or a Proxy that packs the message into a Parcel. On the wire the
 * message is an int flag followed by its parcelled fields, and both sides must write and read in
 * that order under the same descriptor.
 */
package com.brivinex.eke.activity.common.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.qiakr.lib.manager.mq.SceneEventMessage;

/**
 * Server side of the web pages' scene-event binder, as the aidl tool writes it for
 * "interface ISceneEventHandler { void onSceneEvent(in SceneEventMessage message); }".
 * IShareService is the client side of the same binder: same descriptor, same transaction code.
 */
public interface ISceneEventHandler extends IInterface {

    void onSceneEvent(SceneEventMessage message) throws RemoteException;

    abstract class Stub extends Binder implements ISceneEventHandler {

        public static final String DESCRIPTOR = "com.brivinex.eke.activity.common.aidl.ISceneEventHandler";
        static final int TRANSACTION_onSceneEvent = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface finds it and
            // asInterface skips the Proxy within the same process.
            attachInterface(this, DESCRIPTOR);
        }

        public static ISceneEventHandler asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ISceneEventHandler) {
                return (ISceneEventHandler) local;
            }
            // A binder from another process: calls go through transact.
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
                case TRANSACTION_onSceneEvent:
                    // Throws SecurityException when the interface token that Proxy wrote with
                    // writeInterfaceToken names another descriptor.
                    data.enforceInterface(DESCRIPTOR);
                    // A flag of 0 means a null message. Proxy writes 1 before the fields, or 0
                    // alone.
                    SceneEventMessage message = data.readInt() != 0
                            ? SceneEventMessage.CREATOR.createFromParcel(data) : null;
                    onSceneEvent(message);
                    // Tells the caller that the call completed; Proxy's readException reads this
                    // header.
                    reply.writeNoException();
                    return true;
                default:
                    // Any other code, such as the system's own, goes to Binder.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements ISceneEventHandler {

            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onSceneEvent(SceneEventMessage message) throws RemoteException {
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
                    remote.transact(TRANSACTION_onSceneEvent, data, reply, 0);
                    // Rethrows on this side any exception that the handler side wrote into the
                    // reply.
                    reply.readException();
                } finally {
                    // Both parcels come from a shared pool and go back to it even when transact
                    // throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
