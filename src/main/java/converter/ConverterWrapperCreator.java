/*
 * Rebuilds a zaa from a Parcel for the Parcelable machinery. It reads fields until the data
 * position reaches end, keeps an int and a StringToIntConverter, and hands both to the zaa
 * constructor.
 */
package converter;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.server.converter.StringToIntConverter;
import com.google.android.gms.common.server.converter.zaa;

public final class ConverterWrapperCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.J(parcel);
        StringToIntConverter stringToIntConverter = null;
        int intValue = 0;
        // Fields may come in any order, and a repeated id overwrites the earlier value. Ids that
        // never appear leave intValue at 0 and the converter null.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.C(parcel);
            int fieldId = SafeParcelReader.v(header);
            if (fieldId != 1) {
                if (fieldId != 2) {
                    SafeParcelReader.I(parcel, header);
                } else {
                    stringToIntConverter = SafeParcelReader.o(parcel, header, StringToIntConverter.CREATOR);
                }
            } else {
                intValue = SafeParcelReader.E(parcel, header);
            }
        }
        SafeParcelReader.u(parcel, end);
        return new zaa(intValue, stringToIntConverter);
    }

    @Override
    public final Object[] newArray(int size) {
        return new zaa[size];
    }
}
