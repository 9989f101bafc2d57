/*
 * Fetches an identifier string and a tracking flag from a bound service in another installed
 * package, and must run off the main thread. fetchAdInfo checks that the package exists, binds
 * with an explicit intent, and blocks on a single-use IdServiceConnection until the binder
 * arrives. It then wraps the binder in IdServiceProxy, makes two Binder transactions and returns
 * both answers in an AdIdInfo. Once binding succeeds, the service is unbound in a finally block
 * whatever the outcome.
 */
package app.device;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import app.StringLookup;
import app.ad.error.AdException;
import app.ad.error.AdRuntimeException;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class AdIdProvider {
    public static AdIdInfo fetchAdInfo(Context context) throws AdException {
        // The main thread is rejected because awaitBinder blocks for up to 11 seconds, and
        // ServiceConnection callbacks, which fill its queue, are delivered on the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new AdRuntimeException(StringLookup.get(""));
        }
        try {
            // A missing package makes getPackageInfo throw, and that becomes an AdException before
            // any binding is tried.
            context.getPackageManager().getPackageInfo(StringLookup.get(""), 0);
        } catch (Exception e) {
            throw new AdException(e.toString());
        }
        IdServiceConnection connection = new IdServiceConnection();
        Intent intent = new Intent(StringLookup.get(""));
        intent.setPackage(StringLookup.get(""));
        // When bindService returns false nothing is bound, so this path throws before reaching the
        // unbindService in the finally block below.
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            throw new AdException(StringLookup.get(""));
        }
        try {
            // Null here means no binder arrived within the wait.
            IBinder binder = connection.awaitBinder();
            if (binder == null) {
                throw new AdException(StringLookup.get(""));
            }
            IdServiceProxy proxy = new IdServiceProxy(binder);
            // Passing true means the request parcel carries 1 for the flag argument.
            return new AdIdInfo(proxy.getAdId(), proxy.isLimitAdTrackingEnabled(true));
        } catch (Exception e) {
            throw new AdException(e.toString());
        } finally {
            // Runs only after a successful bind, on success and on every failure alike.
            context.unbindService(connection);
        }
    }

    public static final class IdServiceConnection implements ServiceConnection {
        /**
         * Has capacity one, so only the first delivered binder is held, and a further put would
         * block until awaitBinder removes it.
         */
        public final LinkedBlockingQueue<IBinder> binderQueue;
        /**
         * Set by awaitBinder so the queue is drained at most once.
         */
        public boolean taken;

        public IdServiceConnection() {
            this.binderQueue = new LinkedBlockingQueue<>(1);
            this.taken = false;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                // An interruption while putting is ignored, so the waiting thread then simply
                // times out with null.
                this.binderQueue.put(service);
            } catch (InterruptedException e) {
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }

        // Waits up to 11 seconds for the service binder; may only be called once.
        public IBinder awaitBinder() throws InterruptedException {
            // A second call throws instead of waiting again on a queue that was already drained.
            if (this.taken) {
                throw new IllegalStateException();
            }
            this.taken = true;
            return this.binderQueue.poll(11, TimeUnit.SECONDS);
        }
    }

    public static final class IdServiceProxy implements IInterface {
        public IBinder remote;

        public IdServiceProxy(IBinder paramIBinder) {
            this.remote = paramIBinder;
        }

        @Override
        public IBinder asBinder() {
            return this.remote;
        }

        /**
         * Sends transaction code 1 carrying only the interface token and reads back a string.
         * readException rethrows any exception the service wrote into the reply.
         */
        public String getAdId() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(StringLookup.get(""));
                this.remote.transact(1, data, reply, 0);
                reply.readException();
                return reply.readString();
            } finally {
                // Both parcels come from the shared pool and are returned to it on every outcome,
                // including a thrown RemoteException.
                reply.recycle();
                data.recycle();
            }
        }

        /**
         * Sends transaction code 2 with the interface token and the argument as an int (true
         * becomes 1). The reply int maps to a boolean: 0 gives false, and any other value, such as
         * 1 or 5, gives true.
         */
        public boolean isLimitAdTrackingEnabled(boolean limitAdTrackingEnabled) throws RemoteException {
            boolean limited = true;
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            int i;
            try {
                data.writeInterfaceToken(StringLookup.get(""));
                if (limitAdTrackingEnabled) {
                    i = 1;
                } else {
                    i = 0;
                }
                data.writeInt(i);
                this.remote.transact(2, data, reply, 0);
                reply.readException();
                if (reply.readInt() == 0) {
                    limited = false;
                }
                return limited;
            } finally {
                reply.recycle();
                data.recycle();
            }
        }
    }

    /**
     * Holds the two answers unchanged. limitTracking is read through its public field, since only
     * adId has a getter.
     */
    public static final class AdIdInfo {
        public final String adId;
        public final boolean limitTracking;

        public AdIdInfo(String adId, boolean limitTracking) {
            this.adId = adId;
            this.limitTracking = limitTracking;
        }

        public String getAdId() {
            return this.adId;
        }
    }
}
