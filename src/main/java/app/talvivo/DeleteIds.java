package app.talvivo;

/**
 * Resource id for the delete-all action.
 */
public final class DeleteIds {
    public static final int delete_all = 2131558401;
}
