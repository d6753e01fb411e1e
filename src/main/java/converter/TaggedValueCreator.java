/*
 * Rebuilds a zac from a Parcel by reading fields until the data position reaches end. Ids 1 and 3
 * are ints and id 2 is a String.
 */
package converter;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.server.converter.zac;

public final class TaggedValueCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.J(parcel);
        int secondInt = 0;
        int firstInt = 0;
        String str = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.C(parcel);
            int fieldId = SafeParcelReader.v(header);
            // Field 1 becomes the first constructor argument and field 3 the last. The ids, not
            // their order in the parcel, decide which int goes where.
            if (fieldId == 1) {
                firstInt = SafeParcelReader.E(parcel, header);
            } else if (fieldId != 2) {
                if (fieldId != 3) {
                    SafeParcelReader.I(parcel, header);
                } else {
                    secondInt = SafeParcelReader.E(parcel, header);
                }
            } else {
                str = SafeParcelReader.p(parcel, header);
            }
        }
        // Missing fields stay 0 or null when the constructor runs, and any other id was passed to
        // I.
        SafeParcelReader.u(parcel, end);
        return new zac(firstInt, str, secondInt);
    }

    @Override
    public final Object[] newArray(int size) {
        return new zac[size];
    }
}
