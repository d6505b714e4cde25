package config;

import lib.binding.core.ParserConfig;

public class Configuration {
  /**
   * Calls never return a value: throw null raises a NullPointerException.
   */
  public ParserConfig getSettings() {
    throw null;
  }
}
