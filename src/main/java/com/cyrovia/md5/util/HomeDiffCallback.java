package com.cyrovia.md5.util;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

/**
 * Diff of two home tag lists; a tag is the same item and the same content when the strings are equal.
 */
public class HomeDiffCallback extends DiffUtil.Callback {
    public final List<String> oldList;
    public final List<String> newList;

    public HomeDiffCallback(List<String> oldList, List<String> newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override
    public int getOldListSize() {
        return oldList.size();
    }

    @Override
    public int getNewListSize() {
        return newList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldPos, int newPos) {
        return oldList.get(oldPos).equals(newList.get(newPos));
    }

    @Override
    public boolean areContentsTheSame(int oldPos, int newPos) {
        return areItemsTheSame(oldPos, newPos);
    }
}
