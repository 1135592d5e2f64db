import static org.junit.Assert.*;

import java.awt.Checkbox;
import java.awt.Component;
import java.awt.Event;
import java.awt.EventQueue;
import java.awt.MenuItem;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.List;
import java.util.Vector;

import netscape.javascript.JSObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

// The applet hosted by the browser stand-in, as the program runs it.
public class HistoryPanelTest {
  File dir;
  String a, b;           // two pages of the test's own
  historypanel app;

  @Before public void open() throws Exception {
    dir = Files.createTempDirectory("hp").toFile();
    a = page("a.html", "Alpha page", "<a href=\"b.html\">on to beta</a>");
    b = page("b.html", "Beta page", "back to <a href=\"a.html\">alpha</a>");
    app = new Browser(new String[] {"engine=alta"}).open();
    app.stop();             // the test polls the browser window itself
    app.showBacklinks = false;
  }

  @After public void close() {
    app.frame.dispose();
  }

  String page(String name, String title, String body) throws Exception {
    File f = new File(dir, name);
    FileWriter w = new FileWriter(f);
    w.write("<html><head><title>" + title + "</title></head><body>" + body + "</body></html>");
    w.close();
    return f.toURI().toURL().toString();
  }

  // The person browses to url in the browser window; the monitor polls.
  void browse(String url) throws Exception {
    app.getAppletContext().showDocument(new java.net.URL(url), "BAWindow");
    app.monitor.timeout();
  }

  String browserWindowHref() {
    JSObject w = (JSObject) JSObject.getWindow(app).eval("self.open('','BAWindow')");
    return (String) ((JSObject) w.getMember("location")).getMember("href");
  }

  HistoryNode child(TreeNode n, int i) {
    return (HistoryNode) n.children.elementAt(i);
  }

  void painted(Tree tree) throws Exception {
    for (int i = 0; i < 100 && tree.panel.treeChanged; i++) {
      Thread.sleep(50);
    }
    assertFalse(tree.panel.treeChanged);
    EventQueue.invokeAndWait(() -> {});   // and the paint that took it is done
  }

  MouseEvent mouse(Tree tree, int id, HistoryNode n, boolean onIcon) {
    int x = tree.xpos(n.level) + (onIcon? 3 : tree.ICONWIDTH + 5);
    int y = 3 + tree.panel.display.indexOf(n) * tree.HEIGHT + 5;
    return new MouseEvent(tree.panel, id, 0, 0, x, y, 1, false);
  }

  List logged(File log, int n) throws Exception {
    List lines = null;
    for (int i = 0; i < 100 && (lines == null || lines.size() < n); i++) {
      Thread.sleep(50);
      lines = log.exists()? Files.readAllLines(log.toPath()) : null;
    }
    assertEquals(n, lines.size());
    return lines;
  }

  @Test public void followsBrowsingAndLogsEachVisit() throws Exception {
    File log = new File(dir, "visits.log");
    app.logging = true;
    app.logfilename = log.getPath();
    browse(a);
    logged(log, 1);           // each visit logs in a thread of its own
    HistoryNode alpha = child(app.t.root, 0);
    Vector links = new Vector();
    links.addElement(new HistoryNode(b));
    alpha.backlinks = links;
    browse(b);
    logged(log, 2);
    browse(a);                // a revisit
    List lines = logged(log, 3);

    assertEquals(1, app.t.root.children.size());
    assertEquals("Alpha page", alpha.getTitle());
    HistoryNode beta = child(alpha, 0);
    assertEquals("Beta page", beta.getTitle());
    assertEquals(b, beta.getUrl());
    assertTrue(beta.isBacklink);
    assertTrue(alpha.isDir);
    assertSame(alpha, app.t.cursorNode);

    assertTrue(((String) lines.get(0)).matches("\\d+ \\. " + a + " Alpha page"));
    assertTrue(((String) lines.get(1)).matches("\\d+ b " + b + " Beta page"));
    app.logging = false;
  }

  @Test public void wireTapGetsEachVisitWhileHooked() throws Exception {
    final Vector reports = new Vector();
    app.setWireTap(new WireTap() {
      public void report(String url, String title, String text, Vector links) {
        reports.addElement(new Object[] {url, title, text, links});
      }
    });
    browse(a);
    browse(b);
    app.setWireTap(null);
    browse(a);
    assertEquals(2, reports.size());
    Object[] r = (Object[]) reports.elementAt(1);
    assertEquals(b, r[0]);
    assertEquals("Beta page", r[1]);
    assertEquals("Beta page back to alpha", r[2]);
    assertEquals(java.util.Arrays.asList(new String[] {"a.html"}), r[3]);
    assertEquals(a, ((Object[]) reports.elementAt(0))[0]);
  }

  @Test public void treeClickTriggerHoverAndToggle() throws Exception {
    browse(a);
    browse(b);
    HistoryNode alpha = child(app.t.root, 0);
    Vector links = new Vector();
    links.addElement(new HistoryNode("http://localhost/linking.html"));
    alpha.backlinks = links;
    app.t.repaintTree();
    painted(app.t);
    Tree.TreePanel p = app.t.panel;

    p.mousePressed(mouse(app.t, MouseEvent.MOUSE_PRESSED, alpha, false));
    assertSame(alpha, app.t.cursorNode);
    assertSame(links, app.backlinkTree.root.children);
    p.mouseReleased(mouse(app.t, MouseEvent.MOUSE_RELEASED, alpha, false));
    assertEquals(a, browserWindowHref());

    painted(app.t);
    p.mouseMoved(mouse(app.t, MouseEvent.MOUSE_MOVED, alpha, false));
    assertSame(alpha, app.t.linkNode);
    assertEquals(a, app.tip.url);
    p.mouseExited(mouse(app.t, MouseEvent.MOUSE_EXITED, alpha, false));
    assertNull(app.t.linkNode);
    assertEquals("", app.tip.url);

    p.mousePressed(mouse(app.t, MouseEvent.MOUSE_PRESSED, alpha, true));
    assertFalse(alpha.expanded);
    painted(app.t);
    p.mousePressed(mouse(app.t, MouseEvent.MOUSE_PRESSED, alpha, true));
    assertTrue(alpha.expanded);
  }

  HistConfig configure() {
    MenuItem item = app.frame.getMenuBar().getMenu(0).getItem(0);
    assertEquals("Configure...", item.getLabel());
    item.getActionListeners()[0].actionPerformed(new ActionEvent(item, ActionEvent.ACTION_PERFORMED, ""));
    Window[] owned = app.frame.getOwnedWindows();
    return (HistConfig) owned[owned.length - 1];
  }

  Checkbox box(HistConfig c, String label) {
    Component[] all = c.pan.getComponents();
    for (int i = 0; i < all.length; i++) {
      if (all[i] instanceof Checkbox && ((Checkbox) all[i]).getLabel().equals(label)) {
        return (Checkbox) all[i];
      }
    }
    return null;
  }

  @Test public void configurationOkAppliesCancelDiscards() throws Exception {
    HistConfig c = configure();
    assertEquals("1", c.pollChoice.getSelectedItem());
    c.pollChoice.select("3");
    c.fontGrp.setSelectedCheckbox(box(c, "14"));
    c.enGrp.setSelectedCheckbox(box(c, "HotBot"));
    c.ignores.setText("localhost");
    c.keyChk.setState(false);
    c.transChk.setState(false);
    c.logFn.setText("other.log");
    c.actionPerformed(new ActionEvent(c.okBut, ActionEvent.ACTION_PERFORMED, "OK"));
    assertEquals(3000, app.monitor.SLEEPTIME);
    assertEquals(14, app.fontSize);
    assertEquals(14, app.backlinkTree.font.getSize());
    assertEquals("hot", app.engine);
    assertEquals("localhost", app.ignores);
    assertFalse(app.showKeywords);
    assertFalse(app.splitter.isVertical());
    assertEquals("other.log", app.logfilename);

    c = configure();
    c.pollChoice.select("5");
    c.backChk.setState(true);
    c.actionPerformed(new ActionEvent(c.cancelBut, ActionEvent.ACTION_PERFORMED, "Cancel"));
    assertEquals(3000, app.monitor.SLEEPTIME);
    assertFalse(app.showBacklinks);
    assertFalse(c.isDisplayable());
  }

  @Test public void monitorThreadEndsWithTheApplet() throws Exception {
    app.destroy();
    app.monitor.join(5000);
    assertFalse(app.monitor.isAlive());
  }

  @Test public void placeboHidesBacklinkOptions() throws Exception {
    app.frame.dispose();
    app = new Browser(new String[] {"placebo=true"}).open();
    app.stop();
    assertFalse(app.showBacklinks || app.showKeywords);
    HistConfig c = configure();
    assertNull(c.keyChk);
    c.actionPerformed(new ActionEvent(c.okBut, ActionEvent.ACTION_PERFORMED, "OK"));
    assertEquals("alta", app.engine);
  }

  // A drag ends where the last drag event was; the divider stays there,
  // give or take the pixel SplitterPanel keeps for itself.
  // On the event thread, as AWT drags: no layout of its own comes between.
  void drag(SplitterPanel s, int x, int y) throws Exception {
    EventQueue.invokeAndWait(() -> {
      s.mouseDown(new Event(s, Event.MOUSE_DOWN, null), s.isVertical()? s.splitpos + 1 : 10, s.isVertical()? 10 : s.splitpos + 1);
      s.mouseDrag(new Event(s, Event.MOUSE_DRAG, null), x, y);
      s.mouseUp(new Event(s, Event.MOUSE_UP, null), x, y);
    });
  }

  @Test public void splitterDragMovesTheDivider() throws Exception {
    SplitterPanel s = app.splitter;
    drag(s, 100, 10);
    assertEquals(100, app.t.getWidth(), 1);
    assertEquals(app.t.getWidth() + s.splitsz + 1, app.backlinkTree.getX());

    s.setVertical(false);
    assertEquals(s.getWidth(), app.t.getWidth());
    drag(s, 10, 60);
    assertEquals(60, app.t.getHeight(), 1);
    assertEquals(app.t.getHeight() + s.splitsz, app.backlinkTree.getY());
  }
}
