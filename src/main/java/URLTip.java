/*
 * Shows a single URL string as a one-line panel, measuring the font on its first paint so the
 * preferred height fits the text.
 */
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Panel;

class URLTip extends Panel {
  String url = "";
  Font font = new Font("Times", Font.PLAIN, 10);
  int asc = -1;
  int h = 19;
  
  public void paint (Graphics g) {
    g.setFont(font);
    if (asc == -1) {      // font metrics not measured yet
      asc = g.getFontMetrics().getMaxAscent(); 
      h = g.getFontMetrics().getMaxDescent() + asc; 
    }
    g.drawString(url, 2, asc);
  }
  
  public Dimension getPreferredSize() {
    // Height stays at the default of 19 until the first paint replaces it with ascent plus
    // descent.
    return new Dimension(300, h);
  }
    
  public void set (String URL) {
    // Setting the same string again skips the repaint.
    if (url.equals(URL)) return;
    url = URL;
    repaint();
  }
}
