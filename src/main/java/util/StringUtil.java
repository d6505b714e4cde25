/*
 * Holds jsoup-style string helpers built around a shared pool of StringBuilders. borrowBuilder
 * pops a pooled builder or makes a new one of 8 KB capacity, and releaseBuilder turns it into a
 * String, clears it and returns it to the pool. Callers must pair each borrow with one release and
 * must not touch the builder afterwards. The whitespace helpers, joining and URL resolution are
 * built on this pattern and on java.net.URL.
 */
package util;

import org.jsoup.helper.Validate;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.Stack;

public final class StringUtil {
  /**
   * Entry n holds n spaces for n from 0 to 20, so spaces can return these widths without building
   * a new string.
   */
  public static final String[] padding = { "", " ", "  ", "   ", "    ", "     ", "      ", "       ", "        ",
      "         ", "          ", "           ", "            ", "             ", "              ", "               ",
      "                ", "                 ", "                  ", "                   ", "                    ", };

  /**
   * Shared by all threads; every access goes through synchronized (pool).
   */
  public static final Stack<StringBuilder> pool = new Stack<>();

  public static StringBuilder borrowBuilder() {
    synchronized (pool) {
      return pool.empty() ? new StringBuilder(8 * 1024) : pool.pop();
    }
  }

  public static String spaces(int width) {
    if (width < 0) throw new IllegalArgumentException("width must be > 0");
    // A width of 0 returns ""; a width of 25 is past the table and is built as a char array.
    if (width < padding.length) return padding[width];
    char[] out = new char[width];
    for (int i = 0; i < width; i++) out[i] = ' ';
    return String.valueOf(out);
  }

  public static String joinIterator(Iterator iterator, String separator) {
    if (!iterator.hasNext()) return "";
    String first = iterator.next().toString();
    // A single element returns its toString without borrowing a builder; [a, b, c] joined with ","
    // gives "a,b,c".
    if (!iterator.hasNext()) return first;
    StringBuilder builder = StringUtil.borrowBuilder();
    builder.append(first);
    while (iterator.hasNext()) {
      builder.append(separator);
      builder.append(iterator.next());
    }
    return StringUtil.releaseBuilder(builder);
  }

  public static boolean isBlank(String text) {
    // Only space, tab, newline, form feed and carriage return count as blank, so a non-breaking
    // space makes the text non-blank.
    if (text == null || text.length() == 0) return true;
    for (int i = 0, l = text.length(); i < l;) {
      int c = text.codePointAt(i);
      if (!StringUtil.isWhitespace(c)) return false;
      i++;
    }
    return true;
  }

  public static String releaseBuilder(StringBuilder builder) {
    Validate.notNull(builder);
    String result = builder.toString();
    // A builder that grew past 8192 chars is swapped for a fresh one so the pool does not keep
    // large buffers, and the pool is capped at eight.
    if (builder.length() > 8 * 1024) builder = new StringBuilder(8 * 1024);
    else builder.delete(0, builder.length());
    synchronized (pool) {
      pool.push(builder);
      while (pool.size() > 8) pool.pop();
    }
    return result;
  }

  public static boolean equalsAny(String value, String... candidates) {
    // Each candidate's equals is called with value, so a null value gives false.
    for (String candidate : candidates) if ((candidate.equals(value))) return true;
    return false;
  }

  public static boolean containsSorted(String value, String[] sorted) {
    // sorted must be in ascending natural String order for binarySearch to give a correct answer.
    return Arrays.binarySearch(sorted, value) >= 0;
  }

  public static boolean isNumeric(String text) {
    if (text == null || text.length() == 0) return false;
    for (int i = 0, l = text.length(); i < l;) {
      int c = text.codePointAt(i);
      // Character.isDigit also accepts digits from other scripts, not only 0 to 9; null or empty
      // gives false.
      if (!Character.isDigit(c)) return false;
      i++;
    }
    return true;
  }

  public static String join(Collection collection, String separator) {
    return StringUtil.joinIterator(collection.iterator(), separator);
  }

  public static String normaliseWhitespace(String text) {
    StringBuilder builder = StringUtil.borrowBuilder();
    // Passing false keeps leading whitespace, so "  a \t\n b" becomes " a b".
    StringUtil.appendNormalisedText(builder, text, false);
    return StringUtil.releaseBuilder(builder);
  }

  public static String resolve(String base, String relative) {
    URL baseUrl;
    try {
      baseUrl = new URL(base);
    } catch (MalformedURLException e) {
      try {
        URL url = new URL(relative);
        base = url.toExternalForm();
        return base;
      } catch (MalformedURLException ex) {
        return "";
      }
    }
    try {
      baseUrl = StringUtil.resolveUrl(baseUrl, relative);
      return baseUrl.toExternalForm();
    } catch (MalformedURLException e) {
      return "";
    }
  }

  public static void appendNormalisedText(StringBuilder builder, String text, boolean trimLeading) {
    int length = text.length();
    boolean seenText = false;
    boolean lastWasSpace = false;
    int codePoint;
    for (int index = 0; index < length; index += Character.charCount(codePoint)) {
      codePoint = text.codePointAt(index);
      if (StringUtil.isNbspWhitespace(codePoint)) {
        // lastWasSpace collapses each run of whitespace into one space, and trimLeading drops
        // every space before the first visible char; trailing whitespace still leaves one space.
        if ((!trimLeading || seenText) && !lastWasSpace) {
          builder.append(' ');
          lastWasSpace = true;
        }
      } else if (!(StringUtil.isInvisibleChar(codePoint))) {
        builder.appendCodePoint(codePoint);
        seenText = true;
        lastWasSpace = false;
      }
    }
  }

  public static URL resolveUrl(URL base, String relative) throws MalformedURLException {
    if (relative.startsWith("?")) relative = base.getPath() + relative;
    URL target = base;
    int dotIndex = relative.indexOf('.');
    if ((dotIndex == 0) && target.getFile().indexOf('/') != 0)
      target = new URL(target.getProtocol(), target.getHost(), target.getPort(), "/" + target.getFile());
    return new URL(target, relative);
  }

  public static boolean isInvisibleChar(int c) {
    // Code points 8203 and 173 are dropped by appendNormalisedText.
    return c == 8203 || c == 173;
  }

  public static boolean isWhitespace(int c) {
    return c == ' ' || c == '\t' || c == '\n' || c == '\f' || c == '\r';
  }

  public static boolean isNbspWhitespace(int c) {
    // Same as isWhitespace plus code point 160, which appendNormalisedText also turns into a plain
    // space.
    return c == ' ' || c == '\t' || c == '\n' || c == '\f' || c == '\r' || c == 160;
  }
}
