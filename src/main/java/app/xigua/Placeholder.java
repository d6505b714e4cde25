package app.xigua;

/**
 * Empty class with no fields or methods; nothing in it runs.
 */
public class Placeholder {
}
