import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;

// Stand-in for a web site whose server knows its backlinks, which answers
// as the search engine too. It serves the .html files of a folder on
// localhost, one request at a time; a query string after a page's name is
// ignored. With has-backlinks, each page's response has
// "Pragma: has-backlinks" as its first header. GET /_bl/TARGET answers a
// page with one link for each page of the folder that links to TARGET, its
// title as the link text. TARGET is a path (/_bl//a.html) or a whole URL.
//
//   java -cp target/classes BacklinkServer PORT FOLDER [has-backlinks]

public class BacklinkServer extends Thread {
  ServerSocket socket;
  int port;
  File folder;
  boolean hasBacklinks;

  public BacklinkServer(int port, File folder, boolean hasBacklinks) throws IOException {
    socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
    this.port = socket.getLocalPort();
    this.folder = folder;
    this.hasBacklinks = hasBacklinks;
  }

  public static void main(String[] args) throws IOException {
    new BacklinkServer(Integer.parseInt(args[0]), new File(args[1]),
                       args.length > 2 && args[2].equals("has-backlinks")).start();
  }

  public void run() {
    while (!socket.isClosed()) {
      try {
        Socket s = socket.accept();
        answer(s);
        s.close();
      } catch (IOException e) {
        if (!socket.isClosed()) {
          System.out.println("BacklinkServer: " + e);
        }
      }
    }
  }

  void answer(Socket s) throws IOException {
    BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "ISO-8859-1"));
    String request = in.readLine();
    for (String line = request; line != null && !line.equals(""); line = in.readLine()) ;
    String path = request == null? "/" : request.substring(request.indexOf(' ') + 1);
    path = path.substring(0, path.lastIndexOf(' ') > 0? path.lastIndexOf(' ') : path.length());
    String head = "HTTP/1.0 200 OK\r\n";
    String body;
    if (path.startsWith("/_bl/")) {
      body = backlinks(path.substring(5));
    } else {
      File page = page(path);
      if (page == null) {
        head = "HTTP/1.0 404 Not Found\r\n";
        body = "<html><body>Not found: " + path + "</body></html>";
      } else {
        if (hasBacklinks) {
          head += "Pragma: has-backlinks\r\n";
        }
        body = new String(Files.readAllBytes(page.toPath()), "ISO-8859-1");
      }
    }
    byte[] bytes = body.getBytes("ISO-8859-1");
    OutputStream out = s.getOutputStream();
    out.write((head + "Content-Type: text/html\r\nContent-Length: " + bytes.length + "\r\n\r\n").getBytes("ISO-8859-1"));
    out.write(bytes);
    out.flush();
  }

  // The folder's .html file that a path names, query string ignored.
  File page(String path) {
    if (path.indexOf('?') != -1) {
      path = path.substring(0, path.indexOf('?'));
    }
    String name = path.substring(path.lastIndexOf('/') + 1);
    File f = new File(folder, name);
    return name.endsWith(".html") && f.isFile()? f : null;
  }

  // A page linking to each page of the folder that links to target.
  String backlinks(String target) throws IOException {
    URL site = new URL("http", "localhost", port, "/");
    String wanted = key(new URL(site, target));
    StringBuffer sb = new StringBuffer("<html><head><title>Backlinks</title></head><body>\n");
    String[] names = folder.list();
    Arrays.sort(names);
    for (int i = 0; i < names.length; i++) {
      File f = page("/" + names[i]);
      if (f == null) {
        continue;
      }
      URL base = new URL(site, names[i]);
      String title = names[i];
      boolean links = false;
      FileInputStream in = new FileInputStream(f);
      HTMLReader reader = new HTMLReader(in);
      for (HTMLItem it = reader.readNext(); it.getType() != HTMLItem.EOF; it = reader.readNext()) {
        if (it.getType() != HTMLItem.TAG) {
          continue;
        }
        if (it.getId().equalsIgnoreCase("TITLE")) {
          it = reader.readNext();
          if (it.getType() == HTMLItem.TEXT) {
            title = it.toString().trim();
          }
        } else if (it.getId().equalsIgnoreCase("A") && it.getAttribute("href") != null) {
          try {
            links |= key(new URL(base, it.getAttribute("href"))).equals(wanted);
          } catch (IOException e) {   // a link the URL class can't read
          }
        }
      }
      in.close();
      if (links) {
        sb.append("<a href=\"" + base + "\">" + title + "</a><br>\n");
      }
    }
    return sb.append("</body></html>\n").toString();
  }

  // What two URLs of one page share: host, port and path.
  static String key(URL u) {
    return u.getHost() + ":" + (u.getPort() == -1? u.getDefaultPort() : u.getPort()) + u.getPath();
  }
}
