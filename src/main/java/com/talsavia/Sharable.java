/*
 * Carries object references through Parcelable bundles without serialising them. Writing stores
 * the object in a static map under a new key and writes only that key; reading the parcel removes
 * the object by that key. The object therefore comes back only when the parcel is read in the same
 * process, and only once per key, because a later read of the same key yields null.
 */
package com.talsavia;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class Sharable implements Parcelable {
    /**
     * Accessed only through the static synchronized store and take methods.
     */
    private static final HashMap<Long, Object> pendingValues = new HashMap<Long, Object>(3);
    /**
     * Atomic counter, so concurrent writes never share a key. The first key is 1.
     */
    private static final AtomicLong lastKey = new AtomicLong();
    public static final Parcelable.Creator<Sharable> CREATOR = new Parcelable.Creator<Sharable>() {
        @Override
        public final Sharable createFromParcel(Parcel parcel) {
            return new Sharable(parcel);
        }

        @Override
        public final Sharable[] newArray(int size) {
            return new Sharable[size];
        }
    };
    private Object value;

    public Sharable(Object value) {
        this.value = value;
    }

    /**
     * Removes the value from the shared map, so reading the same parcel again gives null.
     */
    public Sharable(Parcel parcel) {
        this.value = take(parcel.readLong());
    }

    private static synchronized void store(long key, Object value) {
        pendingValues.put(key, value);
    }

    private static synchronized Object take(long key) {
        return pendingValues.remove(key);
    }

    final Object getValue() {
        return this.value;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // Each write creates a new entry, so writing one instance twice stores it under two keys.
        long key = lastKey.incrementAndGet();
        parcel.writeLong(key);
        store(key, this.value);
    }
}
