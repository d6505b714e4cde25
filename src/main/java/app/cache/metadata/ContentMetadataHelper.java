package app.cache.metadata;

import android.net.Uri;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.upstream.cache.ContentMetadata;

/**
 * {@link ContentMetadata} 的扩展方法类。
 */
public final class ContentMetadataHelper {

  /**
   * 返回 'exo_len' 元数据，未设置时返回 -1。
   */
  public static long getContentLength(ContentMetadata metadata) {
    // The long default -1L selects the long overload of get.
    return metadata.get("exo_len", -1L);
  }

  /**
   * 从 'exo_redir' 元数据返回 {@link Uri}，未设置时返回 null。
   */
  @Nullable
  public static Uri getRedirectUri(ContentMetadata metadata) {
    // The String cast selects the String overload of get. A bare null would not pick one.
    String redirectUri = metadata.get("exo_redir", /* defaultValue= */ (String) null);
    return redirectUri != null ? Uri.parse(redirectUri) : null;
  }

}
