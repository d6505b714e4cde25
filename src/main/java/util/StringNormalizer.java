/*
 * Lowercases strings with a fixed locale; null becomes "", and normalize also trims.
 */
package util;

import java.util.Locale;

public final class StringNormalizer {
  public static String lowerCase(String value) {
    // Locale.ENGLISH keeps the result the same whatever the device's default locale is.
    return value != null ? value.toLowerCase(Locale.ENGLISH) : "";
  }

  public static String normalizeOrLower(String value, boolean lowerOnly) {
    return (lowerOnly ? StringNormalizer.lowerCase(value) : StringNormalizer.normalize(value));
  }

  public static String normalize(String value) {
    return StringNormalizer.lowerCase(value).trim();
  }
}
