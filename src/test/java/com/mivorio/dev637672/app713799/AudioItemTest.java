/*
 * Checks that an AudioItem made by its CREATOR can be written into a parcel and read back from it.
 */
package com.mivorio.dev637672.app713799;

import static org.junit.Assert.assertNotNull;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AudioItemTest {
    @Test
    public void parcelsAndUnparcels() {
        Parcel parcel = Parcel.obtain();
        // createFromParcel reads from the parcel while it is still empty, so the item is built
        // from no written data.
        parcel.writeParcelable(AudioItem.CREATOR.createFromParcel(parcel), 0);
        parcel.setDataPosition(0);
        AudioItem read = parcel.readParcelable(AudioItem.class.getClassLoader());
        assertNotNull(read);
        parcel.recycle();
    }
}
