/*
 * Binder interface with a single call() method that takes no arguments and returns nothing. Stub
 * is the receiving side: asInterface returns the local object when the binder lives in this
 * process, and otherwise wraps it in Proxy. Proxy.call() writes the interface token and sends
 * TRANSACTION_call. Stub.onTransact checks that token and dispatches to the subclass's call().
 * LiveLocationService and SingASongService both subclass Stub.
 */
package com.rensarel.m.boat.service;

public interface IService extends android.os.IInterface {
    void call() throws android.os.RemoteException;

    abstract class Stub extends android.os.Binder implements com.rensarel.m.boat.service.IService {

        /**
         * Used both as the token checked on each incoming call and as the key for
         * queryLocalInterface, so Proxy and Stub must agree on this exact string.
         */
        private static final java.lang.String DESCRIPTOR =
                "com.rensarel.m.boat.service.IService";

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.rensarel.m.boat.service.IService interface,
         * generating a proxy if needed.
         */
        public static com.rensarel.m.boat.service.IService asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // Returns the object that the constructor registered with attachInterface when obj is
            // a Stub in this process, so in-process callers skip parceling entirely.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.rensarel.m.boat.service.IService))) {
                return ((com.rensarel.m.boat.service.IService) iin);
            }
            return new Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_call: {
                    // enforceInterface throws SecurityException unless the token written by
                    // Proxy's writeInterfaceToken matches DESCRIPTOR.
                    data.enforceInterface(DESCRIPTOR);
                    this.call();
                    reply.writeNoException();
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        static final int TRANSACTION_call = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);

        private static class Proxy implements com.rensarel.m.boat.service.IService {
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void call() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_call, _data, _reply, 0);
                    // readException rethrows any exception the remote side wrote into the reply;
                    // on success it consumes the marker written by writeNoException.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
