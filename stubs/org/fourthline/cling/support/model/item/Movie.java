// Stand-in for cling's Movie (DIDL object.item.videoItem.movie).
package org.fourthline.cling.support.model.item;

import org.fourthline.cling.support.model.Res;

public class Movie extends Item {
    public Movie(String id, String parentID, String title, String creator, Res... resources) {
        super(id, parentID, title, creator, "object.item.videoItem.movie", resources);
    }
}
