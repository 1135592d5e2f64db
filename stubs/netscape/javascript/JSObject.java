package netscape.javascript;

import java.applet.Applet;
import java.io.InputStream;
import java.net.URL;
import java.util.Hashtable;

// Stand-in for the browser's JavaScript objects (LiveConnect), which
// belong to Netscape Navigator. It holds the browser's windows by name.
// A window has the members document, location and closed; a document
// has title, and once closed, "written": what was written to it, which
// is printed too. eval knows self.open('URL','NAME',...) only.

public class JSObject {
  static Hashtable windows = new Hashtable();   // open windows by name
  static JSObject page;                         // the applet's page window

  String name;                                  // name of the window
  Hashtable members = new Hashtable();
  StringBuffer written = new StringBuffer();    // a document's text so far

  JSObject(String name) {
    this.name = name;
  }

  static JSObject newWindow(String name) {
    JSObject window = new JSObject(name);
    JSObject document = new JSObject(name);
    JSObject location = new JSObject(name);
    document.members.put("title", "");
    location.members.put("href", "");
    window.members.put("document", document);
    window.members.put("location", location);
    window.members.put("closed", Boolean.FALSE);
    return window;
  }

  public static synchronized JSObject getWindow(Applet applet) {
    if (page == null) {
      page = newWindow("");
    }
    return page;
  }

  public Object getMember(String member) {
    return members.get(member);
  }

  // self.open('URL','NAME',...): the window NAME, opened if there is
  // none, with URL loaded in it unless URL is empty.
  public synchronized Object eval(String script) {
    String[] args = script.startsWith("self.open('")
      ? script.substring(11).split("'", 4) : new String[0];
    if (args.length < 3 || !args[1].equals(",")) {
      throw new RuntimeException("JSObject stand-in can't evaluate " + script);
    }
    JSObject window;
    synchronized (windows) {
      window = (JSObject) windows.get(args[2]);
      if (window == null) {
        windows.put(args[2], window = newWindow(args[2]));
      }
    }
    if (!args[0].equals("")) {
      window.load(args[0]);
    }
    return window;
  }

  // Load a page into this window: its title, then its address.
  void load(String url) {
    String title = "";
    try {
      InputStream in = new URL(url).openStream();
      String text = new String(in.readAllBytes(), "ISO-8859-1");
      in.close();
      String lower = text.toLowerCase();
      int start = lower.indexOf("<title>");
      int end = lower.indexOf("</title>", start);
      if (start != -1 && end != -1) {
        title = text.substring(start + 7, end).trim();
      }
    } catch (Exception e) {
      System.out.println("Can't load " + url + ": " + e);
    }
    ((JSObject) members.get("document")).members.put("title", title.equals("") ? url : title);
    ((JSObject) members.get("location")).members.put("href", url);
  }

  public Object call(String method, Object[] args) {
    if (method.equals("open")) {                // document.open()
      written = new StringBuffer();
    } else if (method.equals("write")) {        // document.write(text)
      written.append(args[0]);
    } else if (!method.equals("close")) {
      throw new RuntimeException("JSObject stand-in has no " + method);
    } else if (members.get("document") != null) {   // window.close()
      members.put("closed", Boolean.TRUE);
      windows.remove(name);
    } else {                                    // document.close()
      members.put("written", written.toString());
      System.out.println("[window " + name + "]\n" + written);
    }
    return null;
  }
}
