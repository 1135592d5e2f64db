import static org.junit.Assert.*;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.Vector;

import org.junit.After;
import org.junit.Test;

// Backlinks fetched from the stand-in server, started here on a folder of
// the test's own.
public class BacklinkServerTest {
  File dir;
  BacklinkServer server;
  String site;           // http://localhost:PORT/
  historypanel app;

  void start(boolean hasBacklinks) throws Exception {
    dir = Files.createTempDirectory("bl").toFile();
    server = new BacklinkServer(0, dir, hasBacklinks);
    server.start();
    site = "http://localhost:" + server.port + "/";
    page("a.html", "Alpha", "The alpha page, first of three.");
    page("b.html", "Beta page", "<a href=\"a.html\">back to alpha</a>");
    page("c.html", "Gamma", "<a href=\"" + site + "a.html?x=1\">alpha</a>");
    page("results.html", "Results", "<a href=\"/r?u=" + site + "c.html&id=2\">Gamma result</a>"
         + "<a href=\"b.html\">relative: skipped</a>");
    app = new Browser(new String[] {"engine=alta"}).open();
    app.stop();             // the test polls the browser window itself
  }

  @After public void close() throws Exception {
    app.frame.dispose();
    server.socket.close();
  }

  void page(String name, String title, String body) throws Exception {
    FileWriter w = new FileWriter(new File(dir, name));
    w.write("<html><head><title>" + title + "</title></head><body>" + body + "</body></html>");
    w.close();
  }

  Vector fetch(String page, String engine) {
    HistoryNode n = new HistoryNode(site + page);
    new FetchBacklinks(n, app, engine).run();
    return n.backlinks;
  }

  HistoryNode at(Vector v, int i) {
    return (HistoryNode) v.elementAt(i);
  }

  @Test public void engineGivesLinkTextsKillsAndScrubs() throws Exception {
    start(false);
    Vector v = fetch("a.html", site + "_bl/");
    assertEquals(2, v.size());
    assertEquals(site + "b.html", at(v, 0).getUrl());
    assertEquals("Beta page", at(v, 0).getTitle());
    assertEquals("Gamma", at(v, 1).getTitle());

    FetchBacklinks.noKills.addElement("$/c.html");
    try {
      v = fetch("a.html", site + "_bl/");
    } finally {
      FetchBacklinks.noKills.removeAllElements();
    }
    assertEquals(1, v.size());
    assertEquals("Beta page", at(v, 0).getTitle());

    // a search engine's results: the URL after its prefix, up to the &
    v = fetch("a.html", site + "results.html?q=");
    assertEquals(1, v.size());
    assertEquals(site + "c.html", at(v, 0).getUrl());
    assertEquals("Gamma result", at(v, 0).getTitle());
  }

  @Test public void ignoredPageAndUnreachableServer() throws Exception {
    start(false);
    app.ignores = "other.org a.html";
    assertNull(fetch("a.html", site + "_bl/"));     // an ignored page is not asked
    app.ignores = "";
    server.socket.close();
    server.join();          // the socket is let go once accept() returns
    assertEquals(0, fetch("a.html", site + "_bl/").size());
  }

  @Test public void pragmaHeaderSendsToTheHostAndTheTreeShowsIt() throws Exception {
    start(true);
    app.getAppletContext().showDocument(new java.net.URL(site + "a.html"), "BAWindow");
    app.monitor.timeout();
    HistoryNode alpha = (HistoryNode) app.t.root.children.elementAt(0);
    Vector v = null;        // shown once fetched, then emphasised
    for (int i = 0; i < 100 && (v == null || v.size() == 0 || at(v, 0).getTitle().indexOf('<') == -1); i++) {
      Thread.sleep(50);
      v = app.backlinkTree.root.children;
    }
    assertSame(alpha.backlinks, v);
    assertEquals(2, v.size());
    assertEquals("Beta <_page>", at(v, 0).getTitle());   // emphasised by the page's words
    assertEquals(site + "c.html", at(v, 1).getUrl());
  }
}
