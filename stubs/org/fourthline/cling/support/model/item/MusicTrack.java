// Stand-in for cling's MusicTrack (DIDL object.item.audioItem.musicTrack), with album and artist.
package org.fourthline.cling.support.model.item;

import org.fourthline.cling.support.model.PersonWithRole;
import org.fourthline.cling.support.model.Res;

public class MusicTrack extends Item {
    public final String album;
    public final PersonWithRole artist;

    public MusicTrack(String id, String parentID, String title, String creator, String album, PersonWithRole artist, Res... resources) {
        super(id, parentID, title, creator, "object.item.audioItem.musicTrack", resources);
        this.album = album;
        this.artist = artist;
    }
}
