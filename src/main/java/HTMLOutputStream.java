import java.applet.Applet;
import java.io.OutputStream;

import netscape.javascript.JSObject;

public class HTMLOutputStream extends OutputStream {
    JSObject    main_window, window, document;
    static int window_num;

    // Allow the java code to access the window directly
    public JSObject getWindow() {
        return window;
    }

    // Create a new HTMLOutputStream which writes to a newly
    // spawned window of the given width and height.

    public HTMLOutputStream(String window_name,
                            Applet applet, int width, int height) {
	// Main window is the browser window of the applet
        main_window = JSObject.getWindow(applet);
	// Open the new window through JavaScript
        window     = (JSObject) main_window.eval(
"self.open('','"+window_name+"',"+
            "'location,toolbar,menubar,status,resizable,scrollbars,"+
            "width="+width+",height="+height+"')"
                                                                        );
	// Once we have that, we're ready to get our document and open it
        document = (JSObject)window.getMember("document");
	// No args for open since no need to specify the mime type
        document.call("open",null);
    }


    public void write(byte[] buff, int off, int len) {
        String str = new String(buff,0,off,len);
	// arguments for document.write
        Object [] data = {str};
        Boolean closed = (Boolean) window.getMember("closed");
        if (!closed.booleanValue()){
            document.call("write",data);
	}
    }


    public void write(byte[] buff) {
        write(buff,0,buff.length);
    }

    public void write(int i) {
        byte [] b = {(byte) i};
        write(b,0,1);
    }

    public void close() {
        document.call("close",null);
    }
    public void close_window() {
        Boolean closed = (Boolean) window.getMember("closed");
        if (!closed.booleanValue()){
            window.call("close",null);
        }
    }

}
