package app.adid;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import app.cache.Text;

import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Binds to a remote service and reads {@link AdInfo} from it.
 */
public final class AdInfoFetcher {
    public static final class AdInfo {
        public final String id;
        public final boolean limitEnabled;

        public AdInfo(String adId, boolean limitAdTracking) {
            id = adId;
            limitEnabled = limitAdTracking;
        }
    }

    /**
     * Hands the connected service's binder over through a one-slot queue.
     * Should only be used once.
     */
    public static final class IdServiceConnection implements ServiceConnection {
        public boolean bound = false;
        public final LinkedBlockingQueue<IBinder> binders = new LinkedBlockingQueue<>(1);

        @Override
        public final void onServiceConnected(ComponentName name, IBinder service) {
            try {
                binders.put(service);
            } catch (InterruptedException localInterruptedException) { }
        }

        @Override // android.content.ServiceConnection
        public final void onServiceDisconnected(ComponentName name) {
        }
    }

    /**
     * Wraps the service's binder and reads its replies.
     */
    public static final class IdServiceProxy implements IInterface {
        public IBinder remote;

        public IdServiceProxy(IBinder paramIBinder) {
            this.remote = paramIBinder;
        }

        @Override
        public final IBinder asBinder() {
            return this.remote;
        }

        public final String getAdId() throws RemoteException {
            String id;
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(Text.decode(""));
                this.remote.transact(1, data, reply, 0);
                reply.readException();
                id = reply.readString();
            } finally {
                reply.recycle();
                data.recycle();
            }
            return id;
        }

        public final boolean isLimitEnabled() throws RemoteException {
            boolean limited = true;
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(Text.decode(""));
                data.writeInt(limited ? 1 : 0);
                this.remote.transact(2, data, reply, 0);
                reply.readException();
                int i = reply.readInt();
                if (i == 0) {
                    limited = false;
                }
            } finally {
                reply.recycle();
                data.recycle();
            }
            return limited;
        }
    }

    /**
     * Retrieve {@link AdInfo} from the bound service. <strong>Must not be called on the main
     * thread because it blocks until the service answers or the wait times out.</strong>
     *
     * @param context A valid Android {@link Context}.
     * @return An {@link AdInfo} instance, which may contain a null ID string.
     * @throws Exception If it can't retrieve {@link AdInfo}.
     */
    public static AdInfo fetchInfo(Context context) throws Exception {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException(Text.decode(""));
        }
        try {
            context.getPackageManager().getPackageInfo(Text.decode(""), 0);
        } catch (Exception e) {
            throw e;
        }
        IdServiceConnection connection = new IdServiceConnection();
        Intent intent = new Intent(Text.decode(""));
        intent.setPackage(Text.decode(""));
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            throw new IOException(Text.decode(""));
        }
        try {
            if (connection.bound) {
                throw new IllegalStateException();
            }
            connection.bound = true;
            // Wait up to 11 seconds for the service to connect.
            IBinder binder = connection.binders.poll(11, TimeUnit.SECONDS);
            if (binder == null) {
                throw new IOException(Text.decode(""));
            }
            IdServiceProxy binderWrapper = new IdServiceProxy(binder);
            return new AdInfo(binderWrapper.getAdId(), binderWrapper.isLimitEnabled());
        } catch (Exception e) {
            throw e;
        } finally {
            context.unbindService(connection);
        }
    }

}
