import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

import netscape.security.PrivilegeManager;
import netscape.security.Target;

//
// The class that handles figuring out what goes on behind the URL.
//

class URLProcessor extends Thread {
  /**
   * Per-node worker thread: logs the visit, fetches backlinks, then scores and sorts them by page
   * keywords.
   */
  HistoryNode node;     // the node we're trying to make sense of
  historypanel historyPanel;         // to get at its container's methods
  // Log file columns (separated by spaces):
  // 0. time stamp
  // 1. b for a backlink, . otherwise
  // 2. URL
  // 3. title
  static OutputStream logfile = null;

  // The last set of terms I got for the URL that's currently loaded
  // in Navigator. I will construct a URL-specific list here.
  Hashtable table;

  // a List of all the keywords in the whole world.
  static Hashtable keywords = null;

  // None of these are interesting.
  static Hashtable stopwords = null;

  // Give up reading keywords from the page after this long.
  // Units are msec.
  static final long maxTime = 3000;

  public URLProcessor (HistoryNode forthis, historypanel main) {
    super(forthis.getTitle());   // name the thread after the node's title
    node = forthis;
    historyPanel = main;
  }

  public void run(){
    long t0 = System.currentTimeMillis();
    // As a precursor to all of this, do the logging if that's enabled.
    try {
      if (historyPanel.logging) {
        PrivilegeManager.getPrivilegeManager().enablePrivilege(Target.findTarget ("FileWrite"),null,historyPanel.logfilename);
	// One log stream is shared by every processor. It opens in append mode and closes when logging
	// is turned off.
	if (logfile == null) 
	  logfile = new FileOutputStream(historyPanel.logfilename, true);
	logfile.write((System.currentTimeMillis() + " " + (node.isBacklink? "b" : ".") + " " + node.getUrl() + " " + node.title + "\n").getBytes());
	logfile.flush();
      } else {
        if (logfile != null) {
	  logfile.close();
	  logfile = null;
	}
      }
    }
    catch (IOException e) {
      System.err.println("Can't log: " + e);
    }
    // These timing lines print milliseconds since the start of run.
    System.out.println("1LOG: " + (System.currentTimeMillis() - t0));

    if (! historyPanel.showBacklinks) {
      return;
    }
    // First see what we already know about the URL.
    if (node.backlinks != null) {
      System.out.println("backlinks already exist for " + node.getUrl());
      // A node with backlinks already present is not fetched again.
      return;
    }
    // Now read the initial bytes from the site to see what sort of backlinks
    // you have.
    PrivilegeManager.enablePrivilege("UniversalConnect");
    try { 
      URLConnection n = new URL(node.getUrl()).openConnection();
      InputStream httpstream;
      httpstream = n.getInputStream();
      // Only the leading "Pragma" headers are read; the loop stops at
      // the first header that is not a Pragma one.
      boolean hasbacklinks = false;
      // Header index 0 is the HTTP status line with a null key, so the scan starts at 1.
      for (int i = 1; true; i++) {
        String key, val;
        if ((key = n.getHeaderFieldKey(i)) == null) {
	  break;
        }
        val = n.getHeaderField(i);
	System.out.println("HEADER: " + key + "::" + val);
        if (val == null || !key.equalsIgnoreCase("pragma")) {
	  break;
        }
	if (val.indexOf("has-backlinks") != -1) {
	  hasbacklinks = true;
        }
      }
      System.out.println("2HDR: " + (System.currentTimeMillis() - t0));

      // Start a thread to suck down the back links
      String site = hasbacklinks? "host" : historyPanel.engine;
      Thread bkl = new FetchBacklinks(node, historyPanel, site);
      bkl.start();
        
      // Start the current thread to find keywords from the rest of
      // the file.
      if (historyPanel.showKeywords) {
        findKeywords(httpstream);
      }
      System.out.println("3KWD: " + (System.currentTimeMillis() - t0));

      // Then wait for the back links thread to come back.
      bkl.join();     // I will wait
      System.out.println("4BLN: " + (System.currentTimeMillis() - t0));

      // Now that all the information's here, process the emphasis issues.
      if (historyPanel.showKeywords) {
        doEmph();
      }
      System.out.println("5EMP: " + (System.currentTimeMillis() - t0));

      // Show the backlinks right away if the node is still the cursor node,
      // rather than waiting for the user to click around.
      if (historyPanel.t.cursorNode == node) {
        historyPanel.backlinkDisplay(node);
        return;
      }
    } catch (Exception wow) {
      System.out.println("Can't read page:" + wow);
      wow.printStackTrace();
    }
  }

  /** Routine to perform the right match of s against token.
   *  Expressions come in in the format [ ^$=]matchstring. First char of token
   *  determines type of match (space for contains). Remainder is
   *  matched. Any other first char never matches.
   */

  boolean killMatch (String token, String s) {
    // An empty token throws StringIndexOutOfBoundsException. "^www" matches strings starting with
    // "www".
    switch (token.charAt(0)) {
      case '=':    
        return (s.equals(token.substring(1)));
      case ' ':                // contains
        return (s.indexOf(token.substring(1)) != -1);
      case '^':
        return (s.startsWith(token.substring(1)));
      case '$':
        return (s.endsWith(token.substring(1)));
    }
    return false;
  }
  /** Methods, etc. to build a table of keywords on the page */

  void findKeywords (InputStream httpstream) {
    int itemsRead = 0;
    long t0 = System.currentTimeMillis();
    table = new Hashtable();
    HTMLReader reader = new HTMLReader(httpstream);
    // Time is checked per item and every 40 tokens, including token 0. A blocking readNext can
    // still overrun maxTime.
    while (System.currentTimeMillis() - t0 < maxTime) {
      HTMLItem item = reader.readNext();
      if (item.getType() == HTMLItem.EOF) break;
      if (item.getType() == HTMLItem.TEXT) {
	StringTokenizer tk = new StringTokenizer(item.getString(), " \n\r\t.,;:'\"?()!`");
	String word;
	try {
	  while (1 == 1) {
	    // Check the time every 40 tokens read
	    if (itemsRead % 40 == 0 && System.currentTimeMillis() - t0 >= maxTime)
	      break;
	    // Words are lowercased and stemmed before storage, so score must be given stemmed words.
	    // The table is used as a set.
	    word = PorterStemmer.stem(tk.nextToken().toLowerCase());
	    itemsRead += 1;
	    if (word != null && !isStopWord(word)) {
	      table.put(word, word);
	    }
	  }
	} catch (NoSuchElementException wow) {
	}
      }
    }
    // Print how many tokens were processed.
    System.out.println(itemsRead + " tokens processed, size = " + table.size());
  }

  /* Read a vocabulary table from a resource.
   * Tokens in the vocab should end in a newline.
   */
  Hashtable readTable (String fname) {
    Hashtable table = new Hashtable();
    try {
      BufferedReader file = new BufferedReader
        (new InputStreamReader (this.getClass().getResourceAsStream(fname)));
      for (String token; (token = file.readLine()) != null; ) {
	// Surrounding whitespace is trimmed so entries match stemmed tokens.
	token = token.trim();
        table.put(token, token);
      }
    } catch (IOException e) {
      System.out.println("Table is incomplete:" + e);
    }
    return table;
  }

  boolean isStopWord (String s) {
    if (stopwords == null) {
      stopwords = readTable("stopwords.txt");
    }
    return stopwords.contains(s);
  }

  int score (String s) {
    if (keywords == null) {
      keywords = readTable("keywords.txt");
    }
    // A global keyword scores 2 and outranks a term that appears only on the page, which scores 1.
    if (keywords.contains(s)) {
      return 2;
    } else if (table.contains(s)) {
      return 1;
    } else {
      return 0;
    }
  }

  // This is the simplest emphasis algorithm possible.
  // For each backlink title, wrap page terms in <_...> and global keywords
  // in <*...>, then sort the backlinks in order of total score.

  void doEmph () {
    // A title "Tree applet help" where "tree" is a keyword and "applet" a page term becomes
    // "<*Tree> <_applet> help" with score 3.
    int n = node.backlinks.size();
    // Create a corresponding scores array to the vector
    int[] scores = new int[n];
    for (int i = 0; i < n; i += 1) {
      HistoryNode hn = (HistoryNode) node.backlinks.elementAt(i);
      StringTokenizer tokens = new StringTokenizer(hn.getTitle());
      int total = 0;
      StringBuffer sb = new StringBuffer();
      try {
        // sum of scores of all keywords
	while (1 == 1) {
	  String t = tokens.nextToken();
          String t2 = PorterStemmer.stem(t.toLowerCase());   // stemmed token
          int newscore = 0;
          // We'll keep the original token for use in the typeset string.
          if (t2 != null) {
            newscore = score(t2);
          }
          if (sb.length() > 0) {
            sb.append(" ");
          }
          if (newscore > 0) {
	    total += newscore;
            if (newscore == 1) {
	      sb.append("<_" + t + ">");
	    } else {
	      sb.append("<*" + t + ">");
	    }
	  } else {
	    sb.append(t);
	  }
        }
      } catch (NoSuchElementException bummer) {
      }
      // Replace the node's title with the emphasized one
      scores[i] = total;
      // Titles with no matches keep their original text.
      if (total > 0) {
        hn.setTitle(sb.toString());
      }
    }

    // bubble sort by descending score
    for (int j = 0; j < n; j += 1) {
      for (int k = 0; k < n - 1; k += 1) {
        // Strict comparison keeps equal scores in their original order. Scores and backlinks are
        // swapped together so they stay aligned.
        if (scores[k] < scores[k + 1]) {
	  int tmp = scores[k];
	  scores[k] = scores[k + 1];
	  scores[k + 1] = tmp;
	  swap(node.backlinks, k, k + 1);
	}
      }
    }
  }
  
  void swap (Vector v, int a, int b) {
    Object tmp = v.elementAt(a);
    v.setElementAt(v.elementAt(b), a);
    v.setElementAt(tmp, b);
  }
}
