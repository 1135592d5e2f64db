import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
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

    // The tree draws a marked word without its marks, emphasised.
    Tree tree = new Tree(page, null);
    assertArrayEquals(drawn(tree, "Java", Font.BOLD | Font.ITALIC), drawn(tree, "<*Java>", Font.PLAIN));
    assertArrayEquals(drawn(tree, "Java", Font.ITALIC), drawn(tree, "<_Java>", Font.PLAIN));
  }

  int[] drawn(Tree tree, String title, int style) {
    BufferedImage img = new BufferedImage(100, 20, BufferedImage.TYPE_INT_RGB);
    Graphics g = img.getGraphics();
    g.setColor(Color.white);
    g.fillRect(0, 0, 100, 20);
    tree.font = new Font("Times", style, 10);
    node("http://localhost/", title).drawLabel(g, 0, 15, tree);
    return img.getRGB(0, 0, 100, 20, null, 0, 100);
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
