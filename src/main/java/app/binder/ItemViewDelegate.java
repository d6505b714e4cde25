/*
 * Base for binding one kind of item T into a holder V. Subclasses must implement convert, and the
 * payload and recycle hooks default to no work and false.
 */
package app.binder;

import android.content.Context;

import com.chad.library.adapter.base.BaseViewHolder;

public abstract class ItemViewDelegate<T, V extends BaseViewHolder> {
    public Context mContext;

    public abstract void convert(V v, T t, int i);

    public void convertPayloads(V holder, T item, int position) {
    }

    public boolean onFailedToRecycleView(V holder, T item, int position) {
        return false;
    }
}
