/*
 * Binder IPC contract with a single call, sendMessage(String), that returns a boolean. Stub runs
 * in the serving process: onTransact unpacks each incoming transaction and calls the
 * implementation's sendMessage. Proxy runs in the calling process and packs the argument into a
 * Parcel for mRemote.transact. asInterface returns the local object directly when caller and
 * implementation share a process; otherwise it wraps the binder in a Proxy.
 */
package com.o2o.manager.service;

import android.os.IBinder;

public interface IChatService extends android.os.IInterface
{
	/** Local-side IPC implementation stub class. */
	public static abstract class Stub extends android.os.Binder implements com.o2o.manager.service.IChatService
	{
		/**
		 * Both sides must use this same token, because writeInterfaceToken and enforceInterface
		 * compare it on every call.
		 */
		private static final java.lang.String DESCRIPTOR = "com.o2o.manager.service.IChatService";

		/** Construct the stub at attach it to the interface. */
		public Stub()
		{
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Cast an IBinder object into an com.o2o.manager.service.IChatService
		 * interface, generating a proxy if needed.
		 */
		public static com.o2o.manager.service.IChatService asInterface(android.os.IBinder obj)
		{
			if ((obj == null))
			{
				return null;
			}
			android.os.IInterface iin = (android.os.IInterface) obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof com.o2o.manager.service.IChatService)))
			{
				return ((com.o2o.manager.service.IChatService) iin);
			}
			return new com.o2o.manager.service.IChatService.Stub.Proxy(obj);
		}

		@Override
		public android.os.IBinder asBinder()
		{
			return this;
		}

		@Override
		public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
		{
			switch (code)
			{
				// Answers the framework's descriptor query with the interface name.
				case INTERFACE_TRANSACTION:
				{
					reply.writeString(DESCRIPTOR);
					return true;
				}
				case TRANSACTION_sendMessage:
				{
					data.enforceInterface(DESCRIPTOR);
					java.lang.String _arg0;
					_arg0 = data.readString();
					boolean _result = this.sendMessage(_arg0);
					reply.writeNoException();
					// The boolean travels as an int, 1 or 0.
					reply.writeInt(((_result) ? (1) : (0)));
					return true;
				}
			}
			// Codes not handled above fall back to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}
		private static class Proxy implements com.o2o.manager.service.IChatService
		{
			private android.os.IBinder mRemote;

			Proxy(android.os.IBinder remote)
			{
				mRemote = remote;
			}

			@Override
			public android.os.IBinder asBinder()
			{
				return mRemote;
			}

			public java.lang.String getInterfaceDescriptor()
			{
				return DESCRIPTOR;
			}

			@Override
			public boolean sendMessage(java.lang.String message) throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(message);
					mRemote.transact(Stub.TRANSACTION_sendMessage, _data, _reply, 0);
					// Rethrows on the caller's side any exception that the remote side wrote into
					// the reply.
					_reply.readException();
					_result = (0 != _reply.readInt());
				}
				finally
				{
					// Recycling in finally returns both parcels to the pool even if transact or a
					// read throws.
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}
		}
		/**
		 * The first user-defined transaction code; onTransact routes on this value.
		 */
		static final int TRANSACTION_sendMessage = (IBinder.FIRST_CALL_TRANSACTION + 0);
	}
	public boolean sendMessage(java.lang.String message) throws android.os.RemoteException;
}
