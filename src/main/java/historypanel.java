import java.applet.Applet;
import java.awt.Font;
import java.awt.Frame;
import java.awt.MenuBar;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.net.URL;
import java.util.Hashtable;
import java.util.Vector;

import netscape.javascript.JSObject;
import netscape.security.PrivilegeManager;

//
// The history panel applet. It watches the browser window named by
// Tree.browserFrame, keeps the pages shown there as a tree, and shows
// the backlinks of the current page in a second tree beside it.
// Applet parameters: engine (alta, hot, host or a URL prefix) and
// placebo (true: no backlinks or keywords).
//

public class historypanel extends Applet {
  Tree t;                      // the history
  Tree backlinkTree;           // backlinks of the page last shown
  SplitterPanel splitter;      // holds the two trees
  URLTip tip;                  // shows the URL under the mouse
  Frame frame;                 // the History window

  // settings, changed by HistConfig
  String ignores = "";         // no backlinks for URLs containing these
  String engine = "alta";      // where backlinks come from
  boolean placebo = false;
  boolean showBacklinks = true;
  boolean showKeywords = true;
  boolean logging = false;
  String logfilename = "history.log";
  int fontSize = 10;

  Timer monitor;               // polls the browser window
  String lastHref = "";        // what the browser window showed last
  WireTap wiretap;             // a foreign object told of each page shown

  public void init() {
    if (getParameter("engine") != null) {
      engine = getParameter("engine");
    }
    placebo = "true".equals(getParameter("placebo"));
    showBacklinks = showKeywords = !placebo;

    t = new Tree(newRoot(), this);
    backlinkTree = new Tree(newRoot(), this);
    t.ac = backlinkTree.ac = getAppletContext();
    t.hideRoot = backlinkTree.hideRoot = true;
    splitter = new SplitterPanel(true);
    splitter.setPane("West", t);
    splitter.setPane("North", t);
    splitter.setPane("East", backlinkTree);
    splitter.setPane("South", backlinkTree);
    tip = new URLTip();

    frame = new Frame("History");
    MenuBar mb = new MenuBar();
    mb.add(new ActionMenu("Options").add("Configure...", 0, new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        new HistConfig(frame, historypanel.this);
      }
    }));
    frame.setMenuBar(mb);
    frame.add("Center", splitter);
    frame.add("South", tip);
    frame.pack();
    frame.show();

    monitor = new Timer(1000) {
      public void timeout() {
        poll();
      }
    };
  }

  // The root of a tree is hidden; its children stand flush left.
  HistoryNode newRoot() {
    HistoryNode root = new HistoryNode("");
    root.isDir = root.expanded = true;
    return root;
  }

  public void start() {
    monitor.active = true;
  }

  public void stop() {
    monitor.active = false;
  }

  // The monitor's thread ends with the applet.
  public void destroy() {
    monitor.ended = true;
    monitor.interrupt();
  }

  // See what the browser window shows; a page not seen last time is
  // a visit.
  void poll() {
    try {
      JSObject w = (JSObject) JSObject.getWindow(this).eval("self.open('','" + t.browserFrame + "')");
      String href = (String) ((JSObject) w.getMember("location")).getMember("href");
      String title = (String) ((JSObject) w.getMember("document")).getMember("title");
      if (href == null || href.equals("") || href.equals(lastHref)) {
        return;
      }
      lastHref = href;
      visit(href, title);
    } catch (Exception e) {
      System.out.println("Can't read the browser window: " + e);
    }
  }

  // A revisit moves the cursor to the page's node; a new page goes
  // under the cursor node.
  void visit(String href, String title) {
    HistoryNode node = find((HistoryNode) t.root, href);
    if (node == null) {
      HistoryNode from = (HistoryNode) (t.cursorNode == null? t.root : t.cursorNode);
      node = new HistoryNode(href);
      if (title != null && !title.equals("")) {
        node.setTitle(title);
      }
      node.isBacklink = from.backlinks != null && find(from.backlinks, href) != null;
      from.add(node);
      t.repaintTree();
    }
    t.moveCursor(node);
    if (node.backlinks != null) {
      backlinkDisplay(node);
    }
    new URLProcessor(node, this).start();
    WireTap tap = wiretap;
    if (tap != null) {
      report(tap, href, title);
    }
  }

  // Hook in a foreign object that is told of each page the browser shows.
  public void setWireTap(WireTap tap) {
    wiretap = tap;
  }

  // Tell tap of a page: its text, and the href of each of its links.
  void report(WireTap tap, String href, String title) {
    try {
      PrivilegeManager.enablePrivilege("UniversalConnect");
      HTMLReader reader = new HTMLReader(new URL(href).openStream());
      StringBuffer text = new StringBuffer();
      Vector links = new Vector();
      for (HTMLItem it = reader.readNext(); it.getType() != HTMLItem.EOF; it = reader.readNext()) {
        if (it.getType() == HTMLItem.TEXT) {
          if (text.length() > 0 && !Character.isWhitespace(text.charAt(text.length() - 1))) {
            text.append(' ');
          }
          text.append(it.toString());
        } else if (it.getType() == HTMLItem.TAG && it.getId().equalsIgnoreCase("A")
                   && it.getAttribute("href") != null) {
          links.addElement(it.getAttribute("href"));
        }
      }
      reader.close();
      tap.report(href, title, text.toString(), links);
    } catch (IOException e) {
      System.out.println("Can't read " + href + " for the wiretap: " + e);
    }
  }

  // The node with this URL under n, or null.
  HistoryNode find(HistoryNode n, String url) {
    return url.equals(n.getUrl())? n : find(n.children, url);
  }

  HistoryNode find(Vector nodes, String url) {
    for (int i = 0; i < nodes.size(); i++) {
      HistoryNode found = find((HistoryNode) nodes.elementAt(i), url);
      if (found != null) {
        return found;
      }
    }
    return null;
  }

  // Drop each backlink whose URL repeats an earlier one's.
  void backlinkArrange(Vector v) {
    Hashtable seen = new Hashtable();
    for (int i = 0; i < v.size(); ) {
      String url = ((HistoryNode) v.elementAt(i)).getUrl();
      if (seen.put(url, url) != null) {
        v.removeElementAt(i);
      } else {
        i++;
      }
    }
  }

  // Show n's backlinks in the backlinks tree.
  void backlinkDisplay(HistoryNode n) {
    TreeNode root = backlinkTree.root;
    root.children = n.backlinks;
    root.refreshParent();
    root.expand(true);
    backlinkTree.repaintTree();
    t.repaintNode(n);              // its backlink count
  }

  void changeFont(int size) {
    fontSize = size;
    Font f = new Font("Times", Font.PLAIN, size);
    t.font = backlinkTree.font = f;
    t.HEIGHT = backlinkTree.HEIGHT = size + 5;
    t.repaintTree();
    backlinkTree.repaintTree();
  }
}
