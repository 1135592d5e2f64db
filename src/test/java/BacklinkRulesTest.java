import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.util.Vector;

import org.junit.Test;

// Keyword emphasis and the rules that backlink lists rest on.
public class BacklinkRulesTest {

  HistoryNode node(String url, String title) {
    HistoryNode n = new HistoryNode(url);
    n.setTitle(title);
    return n;
  }

  @Test public void emphasisMarksPageTermsAndKeywordsAndSorts() {
    HistoryNode page = new HistoryNode("http://localhost/recipes.html");
    page.backlinks = new Vector();
    page.backlinks.addElement(node("http://localhost/1", "A cooking blog"));
    page.backlinks.addElement(node("http://localhost/2", "Nothing in common"));
    page.backlinks.addElement(node("http://localhost/3", "Java and the Web"));
    page.backlinks.addElement(node("http://localhost/4", "Page about Cooking recipes"));
    URLProcessor p = new URLProcessor(page, new historypanel());
    p.findKeywords(new ByteArrayInputStream(
      "<html><body>Cooking recipes for the family.</body></html>".getBytes()));
    p.doEmph();
    String[] titles = {"<*Java> and the <*Web>", "Page about <_Cooking> <_recipes>",
                       "A <_cooking> blog", "Nothing in common"};
    for (int i = 0; i < titles.length; i++) {
      assertEquals(titles[i], ((HistoryNode) page.backlinks.elementAt(i)).getTitle());
    }
  }

  @Test public void killRulesIgnoresAndRepeats() {
    historypanel app = new historypanel();
    HistoryNode page = new HistoryNode("http://localhost/a.html");
    FetchBacklinks f = new FetchBacklinks(page, app, "alta");
    URLProcessor p = new URLProcessor(page, app);
    String url = "http://www.compaq.com/x";
    String[][] rules = {{"=http://www.compaq.com/x", "=http://www.compaq.com"},
                        {"^http://www.compaq", "^www"}, {" compaq", " hotbot"},
                        {"$/x", "$.html"}};
    for (int i = 0; i < rules.length; i++) {
      assertTrue(f.killMatch(rules[i][0], url) && p.killMatch(rules[i][0], url));
      assertFalse(f.killMatch(rules[i][1], url) || p.killMatch(rules[i][1], url));
    }
    assertFalse(f.killMatch("?x", url) || p.killMatch("?x", url));

    app.ignores = "other.org localhost";
    f.run();
    assertNull(page.backlinks);     // an ignored site is not asked

    app.showBacklinks = false;
    p.run();
    assertNull(page.backlinks);     // backlinks off: none are fetched

    Vector v = new Vector();
    v.addElement(node("http://localhost/1", "one"));
    v.addElement(node("http://localhost/2", "two"));
    v.addElement(node("http://localhost/1", "one again"));
    app.backlinkArrange(v);
    assertEquals(2, v.size());
    assertEquals("two", ((HistoryNode) v.elementAt(1)).getTitle());
  }
}
