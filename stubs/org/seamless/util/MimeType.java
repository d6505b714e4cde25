// Stand-in for seamless-util's MimeType (a type/subtype pair), as MediaItemProvider builds it.
package org.seamless.util;

public class MimeType {
    public final String type, subtype;

    public MimeType(String type, String subtype) {
        this.type = type;
        this.subtype = subtype;
    }

    @Override
    public String toString() {
        return subtype == null || subtype.isEmpty() ? type + "/*" : type + "/" + subtype;
    }
}
