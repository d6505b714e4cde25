/*
 * Lets an item report the integer view type it is shown with.
 */
package app.expandable;

public interface ViewType {

    int getViewType();
}
