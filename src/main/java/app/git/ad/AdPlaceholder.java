/*
 * Empty class whose instances serve as EventBus events; it carries no data.
 */
package app.git.ad;

public class AdPlaceholder {

}
