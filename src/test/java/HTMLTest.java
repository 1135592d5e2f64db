import static org.junit.Assert.*;

import java.applet.Applet;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Vector;

import netscape.javascript.JSObject;

import org.junit.Test;

// Reading HTML into items, and writing HTML into a browser window.
public class HTMLTest {

  @Test public void readsTagsTextCommentsAndScripts() {
    String html = "<A HREF=\"x y.html\" target=top checked name='n'>Link text</a>"
      + "<!-- a <b> comment --><SCRIPT>if (a<b) go();</script>";
    // a stream that gives 5 bytes a read, as a slow connection does
    InputStream in = new ByteArrayInputStream(html.getBytes()) {
      public synchronized int read(byte[] buf, int off, int len) {
        return super.read(buf, off, Math.min(len, 5));
      }
    };
    HTMLReader r = new HTMLReader(in);
    HTMLItem tag = r.readNext();
    assertEquals(HTMLItem.TAG, tag.getType());
    assertEquals("a", tag.getId());
    assertEquals("x y.html", tag.getAttribute("href"));
    assertEquals("top", tag.getAttribute("target"));
    assertEquals("", tag.getAttribute("checked"));
    assertEquals("n", tag.getAttribute("name"));
    HTMLItem text = r.readNext();
    assertEquals(HTMLItem.TEXT, text.getType());
    assertEquals("Link text", text.getString());
    assertNull(text.getId());
    assertEquals("/a", r.readNext().getId());
    HTMLItem comment = r.readNext();
    assertEquals(HTMLItem.COMMENT, comment.getType());
    assertEquals("<!-- a <b> comment -->", comment.toString());
    HTMLItem script = r.readNext();
    assertEquals(HTMLItem.SCRIPT, script.getType());
    assertEquals("<SCRIPT>if (a<b) go();</script>", script.toString());
    assertEquals(HTMLItem.EOF, r.readNext().getType());
    assertEquals(HTMLItem.EOF, r.readNext().getType());
  }

  // A zero byte ends a text item and is passed over; a byte 0xFF after a
  // tag, a Latin-1 letter, is text and not the end of the file.
  @Test public void zeroAndFFBytesDoNotStopTheReading() {
    byte[] html = {0, 'a', 0, '<', 'p', '>', (byte) 0xff, 'b'};
    HTMLReader r = new HTMLReader(new ByteArrayInputStream(html));
    Vector items = new Vector();
    for (HTMLItem item = r.readNext(); item.getType() != HTMLItem.EOF && items.size() < 10; item = r.readNext()) {
      items.addElement(item);
    }
    assertEquals(4, items.size());
    assertEquals("a", ((HTMLItem) items.elementAt(1)).getString());
    assertEquals("p", ((HTMLItem) items.elementAt(2)).getId());
    assertEquals(2, ((HTMLItem) items.elementAt(3)).getString().length());
  }

  @Test public void outputStreamWritesIntoANewWindowUntilItCloses() throws Exception {
    HTMLOutputStream out = new HTMLOutputStream("report", new Applet(), 300, 200);
    out.write("<h1>Visits</h1>".getBytes());
    out.write('!');
    out.close();
    JSObject document = (JSObject) out.getWindow().getMember("document");
    assertEquals("<h1>Visits</h1>!", document.getMember("written"));

    out.close_window();
    assertEquals(Boolean.TRUE, out.getWindow().getMember("closed"));
    out.write("more".getBytes());
    out.close();
    assertEquals("<h1>Visits</h1>!", document.getMember("written"));
  }
}
