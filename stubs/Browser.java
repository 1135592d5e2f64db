import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Image;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import netscape.javascript.JSObject;

// Stand-in for the browser that hosts the applet: it gives the applet its
// parameters (name=value arguments) and shows documents in the JSObject
// stand-in's windows. Each line of standard input is a URL that the person
// browses to in window BAWindow; at the end of the input it exits.

public class Browser implements AppletStub, AppletContext {
  Hashtable params = new Hashtable();
  Applet applet;

  public Browser(String[] args) {
    for (int i = 0; i < args.length; i++) {
      int eq = args[i].indexOf('=');
      if (eq > 0) {
        params.put(args[i].substring(0, eq), args[i].substring(eq + 1));
      }
    }
  }

  // Host the applet: give it this stub, init() and start() it.
  public historypanel open() {
    historypanel app = new historypanel();
    applet = app;
    app.setStub(this);
    app.init();
    app.start();
    return app;
  }

  public static void main(String[] args) throws Exception {
    Browser browser = new Browser(args);
    browser.open();
    BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
    for (String line; (line = in.readLine()) != null; ) {
      if (!line.trim().equals("")) {
        browser.showDocument(new URL(line.trim()), "BAWindow");
      }
    }
    System.exit(0);
  }

  // AppletContext
  public void showDocument(URL url, String target) {
    JSObject.getWindow(applet).eval("self.open('" + url + "','" + target + "')");
  }

  public void showDocument(URL url) {
    showDocument(url, "_self");
  }

  public Applet getApplet(String name) {
    return null;
  }

  public Enumeration getApplets() {
    Vector v = new Vector();
    v.addElement(applet);
    return v.elements();
  }

  public AudioClip getAudioClip(URL url) {
    return null;
  }

  public Image getImage(URL url) {
    return null;
  }

  public void showStatus(String status) {
    System.out.println(status);
  }

  public void setStream(String key, InputStream stream) {
  }

  public InputStream getStream(String key) {
    return null;
  }

  public Iterator getStreamKeys() {
    return null;
  }

  // AppletStub
  public boolean isActive() {
    return true;
  }

  public URL getDocumentBase() {
    try {
      return new File(".").getAbsoluteFile().toURI().toURL();
    } catch (MalformedURLException e) {
      return null;
    }
  }

  public URL getCodeBase() {
    return getDocumentBase();
  }

  public String getParameter(String name) {
    return (String) params.get(name);
  }

  public AppletContext getAppletContext() {
    return this;
  }

  public void appletResize(int width, int height) {
  }
}
