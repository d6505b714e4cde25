/*
 * Aliases string resource ids from com.lx.md5.R so the photo picker reads its labels and hints
 * through one class. Each constant has the same name as its R.string entry.
 */
package photo.picker;

import com.lx.md5.R;

public final class StringIds {
    public static final int app_name = R.string.app_name;
    public static final int camera_temp_file_error_easy_photos = R.string.camera_temp_file_error_easy_photos;
    public static final int gif_easy_photos = R.string.gif_easy_photos;
    public static final int msg_no_camera_easy_photos = R.string.msg_no_camera_easy_photos;
    public static final int no_photos_easy_photos = R.string.no_photos_easy_photos;
    public static final int no_videos_easy_photos = R.string.no_videos_easy_photos;
    /**
     * The two permission strings, again and die, sit side by side.
     */
    public static final int permissions_again_easy_photos = R.string.permissions_again_easy_photos;
    public static final int permissions_die_easy_photos = R.string.permissions_die_easy_photos;
    public static final int preview_current_number_easy_photos = R.string.preview_current_number_easy_photos;
    /**
     * Selector strings start here: the done action, then three selector_folder ids for all, all
     * video and photo, and video.
     */
    public static final int selector_action_done_easy_photos = R.string.selector_action_done_easy_photos;
    public static final int selector_folder_all_easy_photos = R.string.selector_folder_all_easy_photos;
    public static final int selector_folder_all_video_photo_easy_photos = R.string.selector_folder_all_video_photo_easy_photos;
    public static final int selector_folder_video_easy_photos = R.string.selector_folder_video_easy_photos;
    /**
     * The three reach-max hints are split into plain, image and video, followed by the single-type
     * hint.
     */
    public static final int selector_reach_max_hint_easy_photos = R.string.selector_reach_max_hint_easy_photos;
    public static final int selector_reach_max_image_hint_easy_photos = R.string.selector_reach_max_image_hint_easy_photos;
    public static final int selector_reach_max_video_hint_easy_photos = R.string.selector_reach_max_video_hint_easy_photos;
    public static final int selector_single_type_hint_easy_photos = R.string.selector_single_type_hint_easy_photos;
    /**
     * Text sticker strings: a date entry and two hints, one of them a name hint.
     */
    public static final int text_sticker_date_easy_photos = R.string.text_sticker_date_easy_photos;
    public static final int text_sticker_hint_easy_photos = R.string.text_sticker_hint_easy_photos;
    public static final int text_sticker_hint_name_easy_photos = R.string.text_sticker_hint_name_easy_photos;
    public static final int video_selection_easy_photos = R.string.video_selection_easy_photos;
}
