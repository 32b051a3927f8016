/*
 * Reports a bitmap's pixel byte size to the Dalvik runtime's external-memory accounting, reaching
 * dalvik.system.VMRuntime only through reflection. VMRuntimeHack resolves the runtime instance and
 * its two tracking methods once, in its constructor, and hackBitmap then passes rowBytes × height
 * to trackFree. When any lookup fails, all three fields stay null and each tracking call returns
 * false without invoking anything.
 */
package velravan.alexey.bomb2digits;

import android.graphics.Bitmap;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class BitmapsStorage {

	private VMRuntimeHack runtime = new VMRuntimeHack();

	public void hackBitmap(Bitmap bitmap) {
		if (bitmap != null) {
			// Example: 400 row bytes × 100 rows gives 40000 bytes, widened from int to long for
			// the call.
			runtime.trackFree(bitmap.getRowBytes() * bitmap.getHeight());
		}
	}

	class VMRuntimeHack {
		private Object runtime = null;
		private Method trackAllocation = null;
		private Method trackFree = null;

		public VMRuntimeHack() {
			boolean success = false;
			try {
				Class<?> cl = Class.forName("dalvik.system.VMRuntime");
				Method getRt = cl.getMethod("getRuntime");
				runtime = getRt.invoke(null);

				trackAllocation = cl.getMethod("trackExternalAllocation",
						long.class);
				trackFree = cl.getMethod("trackExternalFree", long.class);
				// Reached only when every lookup succeeded, so a partial lookup never leaves some
				// fields set.
				success = true;
			} catch (ClassNotFoundException | SecurityException
					| NoSuchMethodException | IllegalArgumentException
					| IllegalAccessException | InvocationTargetException e) {
			}
			if (!success) {
				Log.i("VMRuntime hack", "VMRuntime hack does not work!");
				runtime = null;
				trackAllocation = null;
				trackFree = null;
			}
		}

		public boolean trackAlloc(long size) {
			boolean tracked = true;
			if (runtime == null)
				return false;
			try {
				// A result that is not a Boolean, including null, leaves tracked true.
				Object res = trackAllocation.invoke(runtime, size);
				if (res instanceof Boolean)
					tracked = (Boolean) res;
			} catch (IllegalArgumentException | IllegalAccessException
					| InvocationTargetException e) {
				tracked = false;
			}
			return tracked;
		}

		public boolean trackFree(long size) {
			boolean tracked = true;
			if (runtime == null)
				return false;
			try {
				Object res = trackFree.invoke(runtime, size);
				if (res instanceof Boolean)
					tracked = (Boolean) res;
			} catch (IllegalArgumentException | IllegalAccessException
					| InvocationTargetException e) {
				tracked = false;
			}
			return tracked;
		}
	}
}
