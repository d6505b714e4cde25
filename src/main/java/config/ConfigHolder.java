/*
 * Declares an abstract generic holder that exposes a public Configuration field.
 */
package config;

public abstract class ConfigHolder<T> {
  public Configuration config;
}
