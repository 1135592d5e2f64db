import java.io.InputStream;
import java.net.URL;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

import netscape.security.PrivilegeManager;

/** Fetches info about backlinks. */

class FetchBacklinks extends Thread {

    HistoryNode no;
    historypanel ap;
    String server;

    public FetchBacklinks(HistoryNode node,historypanel ap,String server) {
        super(node.getTitle());
        no=node;
        this.ap=ap;
        this.server=server;
    }

    public void run() {
        if (no.backlinks!=null) {
            System.out.println("backlinks already exist for "+no.getUrl());
            return;
        }

        StringTokenizer st=new StringTokenizer(ap.ignores);
        try {
            // Exit immediately if URL looks unproductive for backlinks
            while (no.getUrl().indexOf(st.nextToken())==-1) ;
            return; // one of the ignore tokens matched
        }

        catch (NoSuchElementException e) { }

        Vector v=new Vector(); // eventual list of link-HistoryNodes

        Vector noKills=FetchBacklinks.noKills; // loads in default kill vector

        PrivilegeManager.enablePrivilege("UniversalConnect");


        try {
            URL url=null;

            if (server.equals("hot")) {
                url=new URL("http://www.hotbot.com/text/default.asp?de=0&"
                            +"submit=SEARCH&SM=url&DC=25&MT="+no.getUrl());
                if (hotKills==null) {
                    hotKills=new Vector();
                    hotKills.addElement("^http://nsads.hotwired.com/event.ng");
                    hotKills.addElement("=http://www.wired.com/home/copyright.html");
                }
                noKills=hotKills;
            }

            else if (server.equals("alta")) {
                if (altaKills==null) {
                    altaKills=new Vector();
                    altaKills.addElement("=http://www.compaq.com");
                    altaKills.addElement("^http://204.123.2.93/translatecgi/?urltext=");
                    altaKills.addElement("^http://jump.altavista.com/trans.go?urltext=");
                }
                noKills=altaKills;
                url=new URL("http://www.altavista.com/cgi-bin/query?pg=q&ufmt=d&noTips=on&text=yes&what=web&q=link:" +
                        no.getUrl());
            }

            else if (server.equals("host")) {
			 URL parsed=new URL(no.getUrl());
			 String hst=parsed.getHost();
			 int port=parsed.getPort();
			 System.out.println("File part is "+parsed.getFile());
                url=new URL(parsed.getProtocol(),hst,port,"/_bl/"+parsed.getFile());

            } 

            else { // arbitrary URL given - "override"
                url=new URL(""+server+no.getUrl());
            }

            InputStream is=url.openConnection().getInputStream();

            HTMLReader hr=new HTMLReader(is);

            while (true) {
                HTMLItem it=hr.readNext();
                if (it.getType()==HTMLItem.EOF)
                    break;

                if ( (it.getType()==HTMLItem.TAG)
                     && (it.getId().equalsIgnoreCase("A"))) {

                    String nurl=null;

                    String href=it.getAttribute("href");
                    if (href==null)
                        continue;
                 
                    int i=href.indexOf("http://");

                    if (i!=-1) {
                        if (i>0) {
                            // scrubbing up the search engine's link
                            int end=href.indexOf("&",i);
                            if (end==-1)
                                nurl=href.substring(i); // nothing following
                            else
                                nurl=href.substring(i,end);
                        }
                        else {
                            nurl=href;
                        }

                        // See if any of the kill rules apply
                        boolean stop=false;
                        for (i=0;i<noKills.size();i++) {
                            if (killMatch((String)noKills.elementAt(i),nurl)) {
                                stop=true;
                                break;
                            }
                        }
                        if (stop==true)
                            continue;

                        // collect the link text up to the closing </A>
                        StringBuffer txt=new StringBuffer();

                        while (true) {
                            it=hr.readNext();
                            if ((it.getType()==HTMLItem.EOF) ||
                                ((it.getType()==HTMLItem.TAG)
                                 && (it.getId().equalsIgnoreCase("/A")))) 
                                break;
                            if (it.getType()==HTMLItem.TEXT) {
                                txt.append(it.toString());
                            }
                        }
                        HistoryNode ne=new HistoryNode(nurl);

                        ne.setTitle(txt.toString().trim());

                        v.addElement(ne);
                    }
                }
            }
        }

        catch (Exception e) {
            System.out.println("Can't fetch backlinks:"+e);
            e.printStackTrace();
        }
        ap.backlinkArrange(v);

        no.backlinks=v;  // memorize the retrieved list of backlinks

        if (ap.t.cursorNode==no) {  // maybe still current?
            ap.backlinkDisplay(no);
            System.out.println("Backlinks displayed");
        }
    } // end run




    static Vector noKills=new Vector();

    // kill vectors - strings (^=startswith,=equals,space=contains,$=endswith)
    //            for URLs that we don't want to list as backlinks
        
    static Vector altaKills=null;
    static Vector hotKills=null;

    boolean killMatch(String rule,String url) {
        switch (rule.charAt(0)) {
        case '=':
            return url.equals(rule.substring(1));
        case '^':
            return url.startsWith(rule.substring(1));
        case ' ':
            if (url.indexOf(rule.substring(1))!=-1)
                return true;
            else
                return false;

        case '$':
            return url.endsWith(rule.substring(1));

        default:
            return false;

        } // end switch
    } // end killMatch


} // end FetchBacklinks
