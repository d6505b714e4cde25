/*
 * Span that replaces the text paint's alpha with its own value and keeps the color's RGB.
 */
package app.widget.span;

import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;

public class AlphaCharacterStyle extends CharacterStyle implements
    UpdateAppearance {

  /**
   * At the default 0 the text draws fully transparent.
   */
  public float alpha = 0.0f;

  public void setAlpha(float alpha) {
    // Clamps to 0..1, e.g. 1.5 becomes 1 and -0.2 becomes 0.
    this.alpha = Math.max(Math.min(alpha, 1.0f), 0.0f);
  }

  @Override
  public void updateDrawState(TextPaint paint) {
    // Alpha 0.5 gives 127, so color 0xFF336699 becomes 0x7F336699.
    int myalpha = (int) (0xff * alpha);
    paint.setColor( myalpha << 24 | (paint.getColor() & 0x00ffffff));
  }
}
