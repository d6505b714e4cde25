package photo.picker;

public final class IntegerIds {
    public static final int photos_columns_easy_photos = 2131361811;
}
