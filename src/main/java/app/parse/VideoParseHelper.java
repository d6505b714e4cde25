/*
 * Holds two helpers for the parse screens. findTitleAffixes finds the text shared at the start and
 * end of the result titles and caches it in Prefs under keys built from the host of
 * last_parse_url. showParseDialog opens the video parse fragment, first sending mobile-page urls
 * through a conversion fragment unless the parser address matches a fixed set of hosts.
 */
package app.parse;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import app.common.util.AppVersion;
import app.common.util.ConfigKeys;
import app.parse.model.VideoItem;

import app.util2.Prefs;

import com.cyrovia.md5.fragment.Conv2PcUrlFrag;
import com.cyrovia.md5.fragment.ParseVideoFragment;

import java.util.List;

public class VideoParseHelper
{



  /**
   * Finds the prefix and suffix shared by the titles of the results and caches them per host.
   * Index 0 holds the prefix, index 1 the suffix.
   */
  public String[] findTitleAffixes(List<VideoItem> data)
  {
    // Entries stay null when no prefix or suffix is found.
    String[] fixes = new String[2];

    String prefix = "";
    String suffix = "";

    String host = AppVersion.getHost((String) Prefs.get("last_parse_url", ""));
    String suffixSaved = (String) Prefs.get(host + "_suffix", "");
    String prefixSaved = (String) Prefs.get(host + "_prefix", "");
    // A saved value counts only if non-empty, so a host whose earlier search stored empty strings
    // is searched again.
    if (!TextUtils.isEmpty(suffixSaved) || !TextUtils.isEmpty(prefixSaved))
    {
      fixes[0] = prefixSaved;
      fixes[1] = suffixSaved;
      return fixes;
    }

    if (data.size() > 6)
    {
      String title = data.get(0).getTitle();
      if (!TextUtils.isEmpty(title))
      {
        String temp = "";
        // Suffix candidates grow leftward from the last two characters, and the last candidate
        // shared by all titles is kept, trimmed. If every candidate down to index 3 is shared, the
        // loop ends without storing anything.
        for (int i = title.length() - 2; i > 2; i--)
        {
          temp = title.substring(i);
          boolean common = true;
          for (int j = 0; j < data.size(); j++)
          {
            // Only the first 200 titles are checked, and contains matches the candidate anywhere
            // in a title, not only at its end.
            if (j < 200)
            {
              if (!data.get(j).getTitle().contains(temp))
              {
                common = false;
                break;
              }
            }
          }
          if (!common)
          {
            String s = suffix;
            // Drops a leading >, 》 or ) from the suffix.
            if (s.matches("(>|》|\\)).*") && s.length() > 0)
            {
              s = s.substring(1);
            }
            fixes[1] = s;
            Prefs.put(host + "_suffix", s);
            break;
          }
          suffix = temp;
          suffix = suffix.trim();
        }

        temp = "";
        // Prefix example: for titles Show 1, Show 2 and so on, the candidates S, Sh … Show grow
        // while they are shared; Show 1 is missing from Show 2, so the trimmed Show is stored.
        for (int i = 1; i < title.length(); i++)
        {
          temp = title.substring(0, i);
          boolean common = true;
          for (int j = 0; j < data.size(); j++)
          {
            if (j < 200)
            {
              if (!data.get(j).getTitle().contains(temp))
              {
                common = false;
                break;
              }
            }
          }
          if (!common)
          {
            String s = prefix;
            // Drops a trailing <, 《 or ( from the prefix.
            if (s.matches(".*(<|《|\\()") && s.length() > 0)
            {
              s = prefix.substring(0, prefix.length() - 1);
            }
            fixes[0] = s;
            Prefs.put(host + "_prefix", s);
            break;
          }
          prefix = temp;
          prefix = prefix.trim();
        }
      }
    }
    return fixes;
  }

  public void showParse(String url, @NonNull FragmentManager manager)
  {
    String fn = ConfigKeys.DEFAULT_PARSER;
    showParseDialog(url, fn, manager);
  }



  private void showVideoFragment(String url, String fn, @NonNull FragmentManager childFragmentManager)
  {
    ParseVideoFragment fragment = ParseVideoFragment.newInstance(url, fn);
    fragment.show(childFragmentManager, "parse_video");
  }

  public void showParseDialog(String url, String fn, @NonNull FragmentManager manager)
  {
    // Parser addresses matching these hosts skip the mobile-url conversion.
    if (fn.matches(".+(okjx.cc|bljiex.com|jx.ergan.top|yueliangjx.com).+"))
    {
      showVideoFragment(url, fn, manager);
    }
    else
    {
      // Mobile page urls are converted to their desktop form first
      if (url.matches("https?://\\S{0,8}m\\.\\S+"))
      {
        // Reached when m. appears within the first nine characters after the scheme, as for a host
        // starting with m.; the parse fragment opens only once the converter reports its result.
        Conv2PcUrlFrag frag = Conv2PcUrlFrag.newInstance(url);
        frag.setOnUrlConvertedListener(result ->
        {
          showVideoFragment(result, fn, manager);
        });
        frag.show(manager, "pcUrl");
      }
      else
      {
        showVideoFragment(url, fn, manager);
      }
    }
  }


}
