import java.awt.Font;
import java.awt.Graphics;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.StringTokenizer;
import java.util.Vector;

//
// A page in the history tree, or one of its backlinks.
// Titles may hold <_word> (a term of the page) and <*word> (a global
// keyword), as URLProcessor.doEmph writes them; they are drawn as emphasis.
//

class HistoryNode extends TreeNode {
  String url;
  String title;                // never null: the URL until a title is set
  Vector backlinks = null;     // HistoryNodes linking here; null until fetched
  boolean isBacklink = false;  // reached by following a backlink?

  public HistoryNode(String url) {
    super(url, false);
    this.url = url;
    title = url;
  }

  public String getUrl() {
    return url;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
    label = title;
  }

  // A history node becomes expandable once it has children.
  public void add(TreeNode node) {
    super.add(node);
    isDir = true;
  }

  public void handleClick(Tree t, boolean labelhit) {
    if (!labelhit) {
      return;
    }
    t.moveCursor(this);
    historypanel app = (historypanel) t.app;
    if (t == app.t && backlinks != null) {
      app.backlinkDisplay(this);
    }
  }

  public void handleTrigger(Tree t) {
    try {
      t.ac.showDocument(new URL(url), t.browserFrame);
    } catch (MalformedURLException e) {
      System.out.println("Can't show " + url + ": " + e);
    }
  }

  public void handleHover(Tree t, boolean flag) {
    t.moveLink(flag? this : null);
    ((historypanel) t.app).tip.set(flag? url : "");
  }

  // Draw the title word by word, the marked words without their marks:
  // page terms in italic, global keywords in bold italic.
  public void drawLabel(Graphics g, int xpos, int ypos, Tree tree) {
    Font plain = tree.font;
    int x = xpos;
    g.setColor(this == tree.cursorNode? tree.cursorfgC : tree.fgC);
    StringTokenizer words = new StringTokenizer(title);
    while (words.hasMoreTokens()) {
      String w = words.nextToken();
      Font f = plain;
      if (w.length() > 3 && w.endsWith(">") && (w.startsWith("<_") || w.startsWith("<*"))) {
        f = new Font(plain.getName(), w.charAt(1) == '_'? Font.ITALIC : Font.BOLD | Font.ITALIC, plain.getSize());
        w = w.substring(2, w.length() - 1);
      }
      g.setFont(f);
      g.drawString(w + " ", x, ypos);
      x += g.getFontMetrics().stringWidth(w + " ");
    }
    g.setFont(plain);
    if (tree.showBCount && backlinks != null) {
      String count = "(" + backlinks.size() + ")";
      g.drawString(count, x, ypos);
      x += g.getFontMetrics().stringWidth(count);
    }
    if (this == tree.linkNode) {
      g.drawLine(xpos, ypos + 1, x, ypos + 1);
    }
  }
}
