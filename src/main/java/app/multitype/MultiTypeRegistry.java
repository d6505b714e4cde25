/*
 * Maps each item to a view type through the subclass's filter, and each view type to a layout
 * resource. Layouts are registered with registerItemType, which goes through putLayout and creates
 * the SparseIntArray on first use. getLayoutId looks them up. getItemType, the hook the base
 * delegate calls, also defers to filter.
 */
package app.multitype;

import android.util.SparseIntArray;

import androidx.annotation.LayoutRes;

import com.chad.library.adapter.base.util.MultiTypeDelegate;

import java.util.List;

public abstract class MultiTypeRegistry<T> extends MultiTypeDelegate<T> {

    /**
     * Created on the first putLayout. Calling getLayoutId before any registration finds it null
     * and throws NullPointerException.
     */
    public SparseIntArray layouts;
    public boolean registerActive;
    public boolean registerModeEnabled;

    /**
     * return special item view type int
     */
    public abstract int filter(T t);

    @Override
    protected int getItemType(T t) {
        return filter(t);
    }

    public final void putLayout(int type, @LayoutRes int layoutRes) {
        if (this.layouts == null) {
            this.layouts = new SparseIntArray();
        }
        // Registering a type again replaces its earlier layout.
        this.layouts.put(type, layoutRes);
    }

    /**
     * Marks registration active, then throws a RuntimeException if registerModeEnabled is set, so
     * no layout is stored in that case. It returns this for chaining, as in registerItemType(1,
     * a).registerItemType(2, b).
     */
    public MultiTypeRegistry registerItemType(int type, @LayoutRes int layoutRes) {
        this.registerActive = true;
        checkRegisterMode(this.registerModeEnabled);
        putLayout(type, layoutRes);
        return this;
    }


    public final void checkRegisterMode(boolean disableRegister) {
        if (disableRegister) {
            throw new RuntimeException("Don't mess two register mode");
        }
    }


    public final int getItemViewType(List<T> data, int position) {
        T item = data.get(position);
        // A null item maps to -255 without calling filter.
        return item != null ? filter(item) : -255;
    }



    public final int getLayoutId(int layoutType) {
        // Types with no registered layout return -404.
        return this.layouts.get(layoutType, -404);
    }
}
