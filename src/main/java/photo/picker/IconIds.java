package photo.picker;

public final class IconIds {
    public static final int ic_controller_easy_photos = 2131623946;
    public static final int ic_delete_easy_photos = 2131623947;
    public static final int ic_mirror_easy_photos = 2131623958;
}
