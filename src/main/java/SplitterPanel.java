/*
 * Splits an AWT panel into two panes, either west/east (vertical) or north/south, separated by a
 * draggable bar. The bar's pixel offset, splitpos, is derived from the fraction panelw whenever
 * the panel is resized or reoriented. managePanels then lays the two panes around that offset.
 * Mouse handlers detect presses on the bar, move splitpos while dragging, and swap the enclosing
 * Frame's cursor, which addNotify must have found before any mouse event arrives.
 */
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Panel;

public class SplitterPanel extends Panel {
  /**
   * When true the panes are west and east, so splitpos is an x offset; otherwise north and south,
   * and it is a y offset.
   */
  boolean vertical = true;
  
  Component north, south, east, west;
  
  int splitsz = 5;
  
  int minsz = 2;
  
  /**
   * Pixel offset of the bar's first line along the split axis; the bar covers splitpos through
   * splitpos + splitsz inclusive.
   */
  int splitpos;
  
  /**
   * Fraction of the panel's length before the bar, kept so that a resize preserves the proportion
   * rather than the pixel offset.
   */
  float panelw = 0.5F;
  
  Frame frame;
  
  boolean showingResize = false;
  
  /**
   * Cursor type the frame had before the move cursor was shown, restored when the pointer leaves
   * the bar or a drag ends.
   */
  int origCursor;
  
  boolean resizing = false;
  
  int resizeCursor;
  
  public SplitterPanel(boolean vertical) {
    this(vertical, 0.5F);
  }
  
  public SplitterPanel(boolean vertical, float panelw) {
    this.vertical = vertical;
    this.panelw = panelw;
    resizeCursor = Frame.MOVE_CURSOR;
    setLayout(null);
  }
  
  public void setSplitterPos(float panelw) {
    this.panelw = panelw;
    calcSplitterPos();
    managePanels();
    invalidate();
    // The parent must already exist here, so this is only usable once the panel has been added to
    // a container.
    getParent().validate();
  }
  
  public float getSplitterPos() {
    return panelw;
  }
  
  public Component getPane(String paneName) {
    if (paneName.equals("North")) {
      return north;
    } else if (paneName.equals("South")) {
      return south;
    } else if (paneName.equals("East")) {
      return east;
    } else if (paneName.equals("West")) {
      return west;
    }
    return null;
  }
  
  public void setPane(String paneName, Component pane) {
    if (paneName.equals("North")) {
      north = pane;
    } else if (paneName.equals("South")) {
      south = pane;
    } else if (paneName.equals("East")) {
      east = pane;
    } else if (paneName.equals("West")) {
      west = pane;
    }
    // The component is added even for an unknown name, in which case none of the four fields
    // change.
    add(pane);
  }
  
  public Dimension getViewportSize(String paneName) {
    if ("North".equals(paneName))
      return north.getSize();
    if ("South".equals(paneName))
      return south.getSize();
    if ("East".equals(paneName))
      return east.getSize();
    if ("West".equals(paneName))
      return west.getSize();
    return null;
  }
  
  public boolean isVertical() {
    return vertical;
  }
  
  public void setVertical(boolean vertical) {
    this.vertical = vertical;
    calcSplitterPos();
    managePanels();
  }
  
  public Dimension getPreferredSize() {
    Dimension empty = new Dimension();
    if (vertical) {
      Dimension westSize = 
	(west != null ? west.getPreferredSize() : empty);
      Dimension eastSize = 
	(east != null ? east.getPreferredSize() : empty);
      // Side by side, widths add up plus the bar, and the taller pane sets the height; for example
      // 100 and 80 wide give 185 with splitsz 5.
      return new Dimension(splitsz + westSize.width + 
			   eastSize.width,
			   Math.max(westSize.height, eastSize.height));
    }
    Dimension northSize = 
      north != null ? north.getPreferredSize() : empty;
    Dimension southSize = 
      south != null ? south.getPreferredSize() : empty;
    return new Dimension(Math.max(northSize.width, southSize.width),
			 (splitsz + northSize.height + 
			  southSize.height));
  }
  
  public void addNotify() {
    super.addNotify();
    Container container = getParent();
    // Walks up until a Frame ancestor is found, so the panel must sit inside a Frame when it is
    // displayed.
    for (;;) {
      if (container instanceof Frame) {
	break;
      }
      container = container.getParent();
    }
    frame = (Frame) container;
    managePanels();
  }
  
  public synchronized void reshape(int x, int y, int width, int height) {
    // Recomputing from panelw keeps the split proportional: at 0.5, a width of 200 gives 100 and a
    // width of 300 gives 150.
    super.reshape(x, y, width, height);
    calcSplitterPos();
    managePanels();
  }
  
  public Insets insets() {
    return new Insets(0, 0, 0, 0);
  }
  
  public void paint(Graphics g) {
    super.paint(g);
    if (vertical) {
      paintVSplitter(g);
    } else {
      paintHSplitter(g);
    }
  }
  
  protected String paramString() {
    String string = super.paramString();
    string += ",north=";
    if (north != null) {
      string += north;
    }
    string += ",south=";
    if (south != null) {
      string += south;
    }
    string += ",east=";
    if (east != null) {
      string += east;
    }
    string += ",west=";
    if (west != null) {
      string += west;
    }
    return string;
  }
  
  public boolean mouseDown(Event event, int x, int y) {
    int pos = vertical ? x : y;
    // A press inside the inclusive hit zone starts a drag that mouseDrag and mouseUp follow until
    // release.
    if (pos >= splitpos && pos <= splitpos + splitsz) {
      resizing = true;
    }
    return super.mouseDown(event, x, y);
  }
  
  public boolean mouseUp(Event event, int x, int y) {
    if (resizing) {
      splitpos = calcSplitterPos(x, y);
      managePanels();
      showingResize = false;
      frame.setCursor(origCursor);
      invalidate();
      getParent().validate();
    }
    resizing = false;
    repaint();
    return super.mouseUp(event, x, y);
  }
  
  public boolean mouseDrag(Event event, int x, int y) {
    if (resizing) {
      splitpos = calcSplitterPos(x, y);
      managePanels();
      repaint();
    }
    return super.mouseDrag(event, x, y);
  }
  
  public boolean mouseMove(Event event, int x, int y) {
    int pos = vertical ? x : y;
    if (pos >= splitpos && pos <= splitpos + splitsz) {
      if (!showingResize) {
	showingResize = true;
	origCursor = frame.getCursorType();
	frame.setCursor(resizeCursor);
      }
    } else if (showingResize) {
      showingResize = false;
      frame.setCursor(origCursor);
    }
    return super.mouseMove(event, x, y);
  }
  
  public boolean mouseExit(Event event, int x, int y) {
    // During a drag the move cursor is kept even when the pointer leaves the panel, and mouseUp
    // restores it instead.
    if (!resizing && showingResize) {
      showingResize = false;
      frame.setCursor(origCursor);
      return true;
    }
    return super.mouseExit(event, x, y);
  }
  
  void managePanels() {
    Insets insets = insets();
    if (vertical) {
      Dimension size = getSize();
      int top = insets.top;
      int height = getSize().height - insets.bottom - insets.top;
      if (east != null) {
	// The east pane starts one pixel past the bar's last line: with splitpos 100 and width 200 it
	// runs from x 106 and is 94 wide.
	int eastX = splitpos + splitsz + 1;
	int eastWidth = size.width - eastX;
	east.reshape(eastX, top, eastWidth, height);
      }
      if (west != null) {
	int left = insets.left;
	int westWidth = splitpos - left;
	west.reshape(left, top, westWidth, height);
      }
    } else {
      Dimension size = getSize();
      int left = insets.left;
      int width = getSize().width - insets.right - insets.left;
      if (north != null) {
	int top = insets.top;
	int northHeight = splitpos - top;
	north.reshape(left, top, width, northHeight);
      }
      if (south != null) {
	// Unlike the east pane, the south pane starts on the bar's last line itself.
	int southY = splitpos + splitsz;
	int southHeight = size.height - southY;
	south.reshape(left, southY, width, southHeight);
      }
    }
  }
  
  /**
   * Draws a dark edge, a light highlight, a background fill and a closing dark edge; with splitpos
   * 100 and splitsz 5 these land at 100, 101, 102 to 104, and 105.
   */
  void paintVSplitter(Graphics g) {
    Color light = getBackground().brighter().brighter().brighter();
    Color background = getBackground();
    Color dark = getBackground().darker().darker().darker();
    int pos = splitpos;
    g.setColor(dark);
    g.drawLine(pos, 0, pos, getSize().height - 1);
    g.setColor(light);
    g.drawLine(pos + 1, 0, pos + 1, getSize().height - 1);
    g.setColor(background);
    g.fillRect(pos + 2, 0, splitsz - 2, getSize().height);
    g.setColor(dark);
    g.drawLine(pos + splitsz, 0, pos + splitsz, getSize().height - 1);
  }
  
  void paintHSplitter(Graphics g) {
    Color light = getBackground().brighter().brighter().brighter();
    Color background = getBackground();
    Color dark = getBackground().darker().darker().darker();
    int pos = splitpos;
    g.setColor(dark);
    g.drawLine(0, pos, getSize().width - 1, pos);
    g.setColor(light);
    g.drawLine(0, pos + 1, getSize().width - 1, pos + 1);
    g.setColor(background);
    g.fillRect(0, pos + 2, getSize().width, splitsz - 2);
    g.setColor(dark);
    g.drawLine(0, pos + splitsz, getSize().width - 1, pos + splitsz);
  }
  
  int calcSplitterPos(int x, int y) {
    int pos = -1;
    if (vertical) {
      // Clamps the pointer into the panel so the whole bar stays visible: with width 200 and
      // splitsz 5, x of -3 gives 1 and x of 250 gives 194.
      if (x > 0 && x < getSize().width - splitsz) {
	pos = x;
      } else if (x <= 0) {
	pos = 1;
      } else if (x >= getSize().width - splitsz) {
	pos = getSize().width - splitsz - 1;
      }
      // The fraction comes from splitpos as it stands before the caller stores the returned value,
      // so it reflects the previous drag step.
      panelw = (float) (splitpos - 1) / getSize().width;
    } else {
      if (y > 0 && y < getSize().height - splitsz) {
	pos = y;
      } else if (y <= 0) {
	pos = 1;
      } else if (y >= getSize().height - splitsz) {
	pos = getSize().height - splitsz - 1;
      }
      panelw = (float) (splitpos - 1) / getSize().height;
    }
    return pos;
  }
  
  void calcSplitterPos() {
    int width = getSize().width;
    int height = getSize().height;
    if (vertical) {
      // The fraction is truncated and then kept at least minsz from either edge; a width of 200
      // limits the result to between 2 and 198.
      splitpos = (int) (width * panelw);
      splitpos = splitpos < minsz ? minsz : splitpos;
      splitpos = splitpos > width - minsz ? width - minsz : splitpos;
    } else {
      splitpos = (int) (height * panelw);
      splitpos = splitpos < minsz ? minsz : splitpos;
      splitpos = splitpos > height - minsz ? height - minsz : splitpos;
    }
  }
}
