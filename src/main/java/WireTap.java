import java.util.Vector;

/** interface WireTap -- how some foreign object can hook in to get the results
 *  of an analyzer operation.
 *  @see historypanel
 *  Each time some new window displays a URL, report that url, title,
 *  plain text and links (these are refs to plain-text URL strings).
 */

public interface WireTap {
  /**
   * Called each time a window shows a URL. links holds plain URL strings.
   */
  public void report (String url, String title,
                      String text, Vector links);

}
