/*
 * Rebuilds a StringToIntConverter from a Parcel. It walks the fields until the data position
 * reaches end, keeping an int from field 1 and a list of zac entries from field 2.
 */
package converter;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.server.converter.StringToIntConverter;
import com.google.android.gms.common.server.converter.zac;

import java.util.ArrayList;

public final class StringToIntConverterCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.J(parcel);
        ArrayList arrayList = null;
        int intValue = 0;
        // Field order is free, and a repeated id keeps its last value. Absent fields reach the
        // constructor as 0 and a null list.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.C(parcel);
            int fieldId = SafeParcelReader.v(header);
            if (fieldId != 1) {
                if (fieldId != 2) {
                    SafeParcelReader.I(parcel, header);
                } else {
                    arrayList = SafeParcelReader.t(parcel, header, zac.CREATOR);
                }
            } else {
                intValue = SafeParcelReader.E(parcel, header);
            }
        }
        SafeParcelReader.u(parcel, end);
        return new StringToIntConverter(intValue, arrayList);
    }

    @Override
    public final Object[] newArray(int size) {
        return new StringToIntConverter[size];
    }
}
