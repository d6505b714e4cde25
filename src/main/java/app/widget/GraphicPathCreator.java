/*
 * Parcelable creator that rebuilds MarkSizeView.GraphicPath objects from a Parcel and makes typed
 * arrays of them.
 */
package app.widget;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyrovia.md5.widget.MarkSizeView;

public final class GraphicPathCreator implements Parcelable.Creator<MarkSizeView.GraphicPath> {

    @Override
    public MarkSizeView.GraphicPath createFromParcel(Parcel source) {
        // GraphicPath's Parcel constructor must read fields in the order they were written.
        return new MarkSizeView.GraphicPath(source);
    }

    @Override
    public MarkSizeView.GraphicPath[] newArray(int size) {
        // Slots start null.
        return new MarkSizeView.GraphicPath[size];
    }
}
