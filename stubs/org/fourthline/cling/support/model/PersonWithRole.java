// Stand-in for cling's PersonWithRole (a DIDL artist entry): a name.
package org.fourthline.cling.support.model;

public class PersonWithRole {
    public final String name;

    public PersonWithRole(String name) {
        this.name = name;
    }
}
