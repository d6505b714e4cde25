/*
 * Provides a getSettings accessor whose declared result is a greenrobot EventBus.
 */
package config;

import org.greenrobot.eventbus.EventBus;

public class Configuration {
  public EventBus getSettings() {
    throw null;
  }
}
