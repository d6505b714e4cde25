/*
 * Reads the device's MediaStore and turns each audio, image or video row into a Cling item
 * (MusicTrack, ImageItem or Movie) with a single resource whose URL starts with the shared
 * baseUrl. All three paths build the URL the same way: the file's directory path is kept, and its
 * file name is replaced by the row's numeric id plus the original extension. Image and video
 * queries can be narrowed to an exact list of file paths through a parameterised "in (?,?,...)"
 * selection, and the no-argument getters pass null to list everything. Each query opens its own
 * cursor and closes it before returning, except appendImageItems, which leaves closing to its
 * caller.
 */
package app.media2;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.util.Log;

import app.util.NetworkInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.fourthline.cling.model.ModelUtil;
import org.fourthline.cling.support.model.PersonWithRole;
import org.fourthline.cling.support.model.Res;
import org.fourthline.cling.support.model.item.ImageItem;
import org.fourthline.cling.support.model.item.Item;
import org.fourthline.cling.support.model.item.Movie;
import org.fourthline.cling.support.model.item.MusicTrack;

/**
 * Builds Cling items from MediaStore rows. Every resource URL points at port 55612 on the address
 * NetworkInfo.getIpAddress() gave when this object was built. The path starts with "audio",
 * "image" or "video".
 */
public class MediaItemProvider {
    /**
     * Taken from the Context once in the constructor, and every query in this class goes through
     * it.
     */
    public ContentResolver resolver;
    /**
     * Computed once in the constructor and ends with "/", so each query appends "audio", "image"
     * or "video" directly after it.
     */
    public String baseUrl;
    public MediaItemProvider(Context context){
        this.resolver = context.getContentResolver();
        this.baseUrl = "http://" + NetworkInfo.getIpAddress()+ ":55612/";
    }

    /**
     * Lists every audio row on external storage as a MusicTrack, and returns an empty list when
     * the query gives no cursor.
     */
    public ArrayList<Item> getAudioItems() {
        ArrayList<Item> audioItems = new ArrayList<>();
        String[] AUDIO_PROJECTION = new String[]{
                MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.MIME_TYPE,
                MediaStore.Audio.Media.SIZE,
                MediaStore.Audio.Media.DURATION,
                MediaStore.Audio.Media.ALBUM
        };

        // No selection, arguments or sort order are given, so all rows come back in the provider's
        // default order.
        Cursor cursor = resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, AUDIO_PROJECTION,
                null, null, null);
        if (cursor == null) {
            return audioItems;
        }
        while (cursor.moveToNext()) {
            // The id is read as an int and turned into text, and it serves both as the item id and
            // as the file name in the URL.
            String id = String.valueOf(cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media._ID)));
            String title = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
            String artist = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST));
            String mimeType = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.MIME_TYPE));
            long size = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.SIZE));
            // MediaStore stores duration in milliseconds, so dividing by 1000 gives whole seconds;
            // for example, 215999 ms becomes 215 s before toTimeString formats it.
            long duration1 = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION)) / 1000;
            String duration = ModelUtil.toTimeString(duration1);
            String album = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM));
            String _path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
            // fileName keeps its leading separator, so "/sdcard/Music/song.mp3" gives "/song.mp3"
            // and ".mp3". A name without a dot gives an empty extension.
            String fileName = _path.substring(_path.lastIndexOf(File.separator));
            int dotIndex = fileName.lastIndexOf(".");
            String extensionName = dotIndex >= 0 ? fileName.substring(dotIndex) : "";
            // With id 42, "/sdcard/Music/song.mp3" becomes "/sdcard/Music/42.mp3", so the URL
            // exposes the id instead of the original file name.
            String encodedPath = _path.replace(fileName, File.separator + id + extensionName);
            // Continuing the example, this gives baseUrl + "audio/sdcard/Music/42.mp3".
            String url = baseUrl + "audio" + encodedPath;
            // The resource carries the MIME type, the byte size and the formatted duration, and
            // the fourth argument is passed as null.
            Res res = new Res(mimeType, size, duration, null, url);
            // Every track gets the parent id "10", and the artist is used both as creator and as
            // the person in the artist role.
            MusicTrack track = new MusicTrack(id, "10", title, artist, album, new PersonWithRole(artist), res);
            audioItems.add(track);
        }
        cursor.close();
        return audioItems;
    }

    /**
     * Same as queryImageItems with no filter, so it returns every image row.
     */
    public ArrayList<Item> getImageItems() {
        return queryImageItems(null);
    }

    /**
     * Same as queryVideoItems with no filter, so it returns every video row.
     */
    public ArrayList<Item> getVideoItems() {
        return queryVideoItems(null);
    }

    /**
     * Adds one ImageItem for each remaining cursor row to the given list and returns that same
     * list. The cursor is read to its end but not closed, so the caller owns it, and a null cursor
     * returns the list unchanged.
     */
    public final ArrayList<Item> appendImageItems(ArrayList<Item> imageItems, Cursor imageCursor) {
        if (imageCursor == null) {
            return imageItems;
        }
        while (imageCursor.moveToNext()) {
            String id = String.valueOf(imageCursor.getInt(imageCursor.getColumnIndex(MediaStore.Images.ImageColumns._ID)));
            String title = imageCursor.getString(imageCursor.getColumnIndex(MediaStore.Images.ImageColumns.TITLE));
            // The description reads the same TITLE column as the title, but through the lookup
            // that throws when the column is missing.
            String description = imageCursor.getString(imageCursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.TITLE));
            String type = imageCursor.getString(imageCursor.getColumnIndex(MediaStore.Images.ImageColumns.MIME_TYPE));
            long size = imageCursor.getLong(imageCursor.getColumnIndex(MediaStore.Images.ImageColumns.SIZE));
            String _path = imageCursor.getString(imageCursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA));
            String fileName = _path.substring(_path.lastIndexOf(File.separator));
            int dotIndex = fileName.lastIndexOf(".");
            String extensionName = dotIndex >= 0 ? fileName.substring(dotIndex) : "";
            // Uses the same id-plus-extension renaming as the audio path; for example,
            // "/DCIM/a.jpg" with id 7 becomes "/DCIM/7.jpg".
            String encodedPath = _path.replace(fileName, File.separator + id + extensionName);
            String url = baseUrl + "image" + encodedPath;
            Log.d("MediaContentDao", "getImageItems: mimeType:" + type);
            // The MIME type read from the row is logged and advertised on the resource.
            Res res = new Res(type, size, null, null, url);
            // Every image gets the parent id "30".
            ImageItem imageItem = new ImageItem(id, "30", title, description, res);
            imageItems.add(imageItem);
        }
        return imageItems;
    }

    /**
     * Returns images whose DATA path exactly matches one of the given paths, and a null or empty
     * list means no filter.
     */
    public ArrayList<Item> queryImageItems(List<String> pathsToFilter) {
        ArrayList<Item> imageItems = new ArrayList<>();
        String[] IMAGE_PROJECTION = new String[]{
                MediaStore.Images.ImageColumns._ID,
                MediaStore.Images.ImageColumns.TITLE,
                MediaStore.Images.ImageColumns.DATA,
                MediaStore.Images.ImageColumns.MIME_TYPE,
                MediaStore.Images.ImageColumns.SIZE
        };
        StringBuilder sb = new StringBuilder();
        String[] args = null;
        String selection = null;
        // Adds one placeholder per path, so three paths give "?,?,?" and a selection of DATA + "
        // in (?,?,?)". The path values are bound as arguments, not spliced into the SQL text.
        if (pathsToFilter != null && pathsToFilter.size() > 0) {
            for (final String path : pathsToFilter) {
                if(sb.length() == 0) {
                    sb.append("?");
                } else {
                    sb.append(",?");
                }
            }
            selection = MediaStore.Images.ImageColumns.DATA + " in (" + sb.toString() + ")";
            // Arguments follow the list order, one for each placeholder; a duplicate path just
            // repeats a value, and a matching row is still returned once.
            args = pathsToFilter.toArray(new String[pathsToFilter.size()]);
        }
        Cursor imageCursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                IMAGE_PROJECTION,
                selection,
                args,
                null);
        // appendImageItems leaves the cursor open, so it is closed here after all rows are read.
        imageItems = appendImageItems(imageItems, imageCursor);
        if (imageCursor != null) {
            imageCursor.close();
        }
        return imageItems;
    }

    /**
     * Works like queryImageItems, with the same path filter, but builds Movie items that also
     * carry duration and resolution.
     */
    public ArrayList<Item> queryVideoItems(List<String> pathsToFilter) {
        ArrayList<Item> videoItems = new ArrayList<>();
        String[] VIDEO_PROJECTION = new String[]{
                MediaStore.Video.VideoColumns._ID,
                MediaStore.Video.VideoColumns.TITLE,
                MediaStore.Video.VideoColumns.DATA,
                MediaStore.Video.VideoColumns.ARTIST,
                MediaStore.Video.VideoColumns.MIME_TYPE,
                MediaStore.Video.VideoColumns.SIZE,
                MediaStore.Video.VideoColumns.DURATION,
                MediaStore.Video.VideoColumns.RESOLUTION
        };

        StringBuilder sb = new StringBuilder();
        String[] args = null;
        String selection = null;
        if (pathsToFilter != null && pathsToFilter.size() > 0) {
            for (final String path : pathsToFilter) {
                if(sb.length() == 0) {
                    sb.append("?");
                } else {
                    sb.append(",?");
                }
            }
            // The column name comes from the image column set, and it names the same shared DATA
            // column that video rows carry.
            selection = MediaStore.Images.ImageColumns.DATA + " in (" + sb.toString() + ")";
            args = pathsToFilter.toArray(new String[pathsToFilter.size()]);
        }
        Cursor cursor = resolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, VIDEO_PROJECTION,
                selection, args, null);

        if (cursor == null) {
            return videoItems;
        }
        while (cursor.moveToNext()) {
            String id = String.valueOf(cursor.getInt(cursor.getColumnIndex(MediaStore.Video.VideoColumns._ID)));
            String title = cursor.getString(cursor.getColumnIndex(MediaStore.Video.VideoColumns.TITLE));
            String artist = cursor.getString(cursor.getColumnIndex(MediaStore.Video.VideoColumns.ARTIST));
            String mimeType = cursor.getString(cursor.getColumnIndex(MediaStore.Video.VideoColumns.MIME_TYPE));
            long size = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.VideoColumns.SIZE));
            long duration1 = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.VideoColumns.DURATION))/1000;
            String duration = ModelUtil.toTimeString(duration1);
            // The resolution is read as stored text, for example "1920x1080", and placed on the
            // resource.
            String resolution = cursor.getString(cursor.getColumnIndex(MediaStore.Video.VideoColumns.RESOLUTION));
            String _path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATA));
            String fileName = _path.substring(_path.lastIndexOf(File.separator));
            int dotIndex = fileName.lastIndexOf(".");
            String extensionName = dotIndex >= 0 ? fileName.substring(dotIndex) : "";
            String encodedPath = _path.replace(fileName, File.separator + id + extensionName);
            String url = baseUrl + "video" + encodedPath;
            Res res = new Res(mimeType, size, duration, null, url);
            // Sets the same duration string that was already given to the Res constructor.
            res.setDuration(ModelUtil.toTimeString(duration1));
            res.setResolution(resolution);
            // Every video gets the parent id "20", with the artist used as its creator.
            Movie movie = new Movie(id, "20", title, artist, res);
            videoItems.add(movie);
        }
        cursor.close();
        return videoItems;
    }
}
