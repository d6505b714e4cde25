/*
 * Plain data holder with three public fields, each also exposed through a getter and setter.
 */
package com.cyrovia.md5.app.hxad.datas;

import app.codec.internal.EmptyMarker;

import java.util.List;

public class ADHxms {
    public List<EmptyMarker> gs;
    public String mn;
    public int st;

    public List<EmptyMarker> getGs() {
        return gs;
    }

    public String getMn() {
        return mn;
    }

    public int getSt() {
        return st;
    }

    public void setGs(List<EmptyMarker> gs) {
        this.gs = gs;
    }

    public void setMn(String mn) {
        this.mn = mn;
    }

    public void setSt(int st) {
        this.st = st;
    }

    @Override
    public String toString() {
        // Prints mn, st, then gs, in a different order from the field declarations; gs is printed
        // through the list's own toString.
        return "ADHxms{" +
                "mn='" + mn + '\'' +
                ", st=" + st +
                ", gs=" + gs +
                '}';
    }
}
