/*
 * Parcelable that carries no state: writeToParcel writes nothing and CREATOR always builds a fresh
 * instance, so every unparceled object is equivalent to any other.
 */
package com.mivorio.dev637672.app713799;

import android.os.Parcel;
import android.os.Parcelable;

public final class AudioItem implements Parcelable {
    public static final Creator<AudioItem> CREATOR = new Creator<AudioItem>() {
        public final AudioItem createFromParcel(Parcel parcel) {
            return new AudioItem();
        }

        public final AudioItem[] newArray(int size) {
            return new AudioItem[size];
        }
    };

    public final int describeContents() {
        return 0;
    }

    public final void writeToParcel(Parcel dest, int flags) {
    }

    private AudioItem() {
    }
}
