package photo.picker;

public final class DimenIds {
    public static final int sticker_text_size_easy_photos = 2131165575;
}
