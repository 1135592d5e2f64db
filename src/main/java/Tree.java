import java.applet.AppletContext;
import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Point;
import java.awt.ScrollPane;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Vector;

//
// A tree class that can display a hierarchical structure.
//

class Tree extends ScrollPane  {
  // display information for tree nodes: how big, what colors, etc
  public int HEIGHT = 15;                           // tree row height in points
  public int XINDENT = 20;                          // amount of real estate
                                                    // (in points) each level down
                                                    // the tree costs you
  public int ICONWIDTH = 15;                        // amount of real estate (in points)
                                                    // that the +/- icon takes up
  public int WIDTH = 1000;                            // tree panel width in points
  public int MARGIN = 15;                           // space before flush-left node
  public Color fgC = Color.black;                   // default foreground color for tree items
  public Color bgC = Color.white;                   // tree background color
  public Color unvisitedC = new Color(0, 0, 238);   // color for unvisited links
  public Color cursorfgC = new Color(85, 26, 139);  // foreground color for tree item with cursor
  public Font font = new Font("Times", Font.PLAIN, 10);

  // The root node and non-node data members
  public boolean hideRoot = false;
  public TreeNode root;      // root node
  public Object app;         // the App object whose method to call when stuff happens
  public AppletContext ac;   // for showing stuff in other browser windows
  public String browserFrame = "BAWindow";    // name of browser window to show stuff in

  // Some helper methods
  public boolean showBCount = true;   // show the backlink count for each item?
  /**
   * Screen x of a node's icon at the given depth. With MARGIN 15 and XINDENT 20, level 2 sits at
   * 55. With hideRoot it sits at 35, so the root's children are flush at MARGIN.
   */
  public int xpos (int level) {
    return MARGIN + XINDENT * (hideRoot? level - 1 : level);
  }

  // The cursor and hyperlink
  TreeNode cursorNode;   // whose label is in bold face
  TreeNode linkNode;     // whose label is underlined

  TreePanel panel;       // the panel that draws the nodes inside the scroll pane

  /**
   * The panel listens to its own mouse events; rows are found from panel coordinates, not scroll
   * pane ones.
   */
  public Tree (TreeNode root, Object app) {
    this.root = root;
    this.app = app;
    panel = new TreePanel(this, this);
    setBackground(bgC);
    panel.setBackground(bgC);
    add(panel);
    enableEvents(AWTEvent.MOUSE_EVENT_MASK);
    enableEvents(AWTEvent.MOUSE_MOTION_EVENT_MASK);
    enableEvents(AWTEvent.KEY_EVENT_MASK);
    panel.addMouseListener(panel);
    panel.addMouseMotionListener(panel);
  }

  // Useful public methods
  public void repaintTree () {
    // Marks a full rebuild. Until update clears this flag, repaintNode does nothing.
    panel.treeChanged = true;
    panel.repaint(25);         // argument is a timeout
  }

  public void repaintNode (TreeNode n) {
    repaintNode(n, false);
  }

  public void repaintNode (TreeNode n, boolean clearLeft) {
    // While a full rebuild is pending, the display list and offscreen buffer may be stale, so
    // partial drawing is skipped.
    if (panel.treeChanged || n == null || panel.display == null) {
      return;
    }
    int ix = panel.display.indexOf(n);
    if (ix != -1) {
      // Only the label area right of the icon is cleared. Row ix spans y from ix*HEIGHT+3, and
      // drawNode puts the baseline at (ix+1)*HEIGHT. For ix 2 and HEIGHT 15 that is y 33 with
      // baseline 45.
      int x = xpos(n.level) + ICONWIDTH;
      panel.offgraphics.setColor(bgC);
      panel.offgraphics.fillRect(x, ix * HEIGHT + 3, WIDTH, HEIGHT);
      if (clearLeft) {             // erase the stuff to the left of
                                   // the label
        x = x - ICONWIDTH - XINDENT - 2;
        if (MARGIN > 0) {   // compute blank space of appropriate size
          x = MARGIN + 1;
        } else if (x < 2) {
          x = x + XINDENT + 2;
        }
        panel.offgraphics.fillRect(0, ix * HEIGHT + 3, x, HEIGHT);
        // The repaint region must start at the left edge, because the area left of the label was
        // also cleared.
        x = 0;
      }
      n.drawNode(panel.offgraphics, this, (ix + 1) * HEIGHT);
      panel.repaint(25, x, ix * HEIGHT + 3, WIDTH, HEIGHT);
    }
  }

  // Method to set the link (underlined) node and repaint it
  public void moveLink (TreeNode n) {
    // The old link node is kept so it can be redrawn without its underline.
    TreeNode tmp = linkNode;
    linkNode = n;
    repaintNode(tmp, true);
    repaintNode(n, true);
  }

  // Method to set the cursor (in boldface) and repaint it
  public void moveCursor (TreeNode n) {
    // The old cursor node is kept so it can be redrawn without the cursor color.
    TreeNode tmp = cursorNode;
    // adjust cursor node
    cursorNode = n;
    // make the new node visible
    if (cursorNode != null) {
      TreeNode p = cursorNode.parent;
      while (p != null) {
        if (!p.expanded) {
          // Expanding a collapsed ancestor calls repaintTree. The two repaintNode calls below then
          // return at once, and the later full redraw scrolls to the cursor.
          p.expand(true);
          repaintTree();
        }
        p = p.parent;
      }
    }
    // Repaint the old and the new cursor node
    repaintNode(tmp, true);
    repaintNode(n, true);
    scrollTo(n);
  }
    
  // Scroll so you can see the node.
  public void scrollTo (TreeNode n) {
    // A null node, or a node that is not displayed, leaves the scroll position unchanged.
    int ix, y, h;
    try {
      if (n == null || panel.display == null) {
        return;
      }
      ix = panel.display.indexOf(n);
    } catch (Exception e) {
      System.out.println(e + ": no display?" + panel.display);
      return;
    }
    if (ix == -1) {
      return;
    }
    y = getScrollPosition().y;
    // Top of the node's row. A row above the viewport is scrolled to the top. A row below is
    // brought in with two rows to spare: HEIGHT 15, ix 40, viewport 300 and scroll 0 give
    // 600-300+30=330.
    int dy = ix * HEIGHT;
    if ( dy < y) {
      setScrollPosition(0, dy);
    } else if (dy > y  + (h = getViewportSize().height)) {
      setScrollPosition(0, dy - h + 2 * HEIGHT);
    }
  }

  public Dimension getPreferredSize() {
    return new Dimension(260, 240);
  }

  /**
   * Draws every displayed row into an offscreen image and copies that image to the screen on each
   * paint.
   */
  static class TreePanel extends Panel 
    implements MouseListener, MouseMotionListener, ActionListener {
    private Tree owner;

    // tree and sp refer to the same Tree; sp is used for the
    // scroll pane calls (getScrollPosition etc.)
    Tree tree;
    Tree sp;
    
    // use this flag to point out that we need to redraw from scratch
    boolean treeChanged;

    Image offscreen;
    Dimension offsize;                               // size of the current offscreen
    Graphics offgraphics;
    Vector display;                            // a vector of tree nodes indicating
    // the order in which to display items
        
    // last recorded position of the mouse while dragging
    private Point lastpos;
    Font popfont;

    TreeNode lastHit;

    // constructor: just sets some things to sensible values
    public  TreePanel(Tree owner, Tree t) {
        this.owner = owner;
        treeChanged = true;
        popfont = new Font("Times", Font.BOLD, 10);
        tree = t;
        sp = t;
        offgraphics = null;
        display = new Vector();
        lastpos = null;
        repaint ();

    }

    public void actionPerformed (ActionEvent e) {
      System.out.println("action");
    }

    public Dimension getPreferredSize() {
       if (offscreen != null) {
            return offsize;
       }
       return new Dimension(200,200);
    }

    public void paint(Graphics g) {
        update(g);
	}

    public void update(Graphics g) {
        if (treeChanged) {
            display.removeAllElements();
            // Preorder walk of the expanded part of the tree. The root is always element 0.
            tree.root.refreshDisplay(display);
            if (owner.hideRoot) { 
              // Drops the root, which refreshDisplay always adds first.
              display.removeElementAt(0);
            }
            // set the desired size of the panel, so the scrollpane knows
            setSize(tree.WIDTH, tree.HEIGHT * display.size() + 10);
            Dimension newsize = getSize();
            // The buffer is at least as tall as the viewport, so a short tree still gets a full
            // background fill.
            if (newsize.height < sp.getViewportSize().height) {
              newsize.height = sp.getViewportSize().height;
            }
            // The image is recreated only when its size changes.
            if (offscreen == null || newsize.width != offsize.width 
                || newsize.height != offsize.height) {
		offscreen = createImage(newsize.width, newsize.height);
                offsize = newsize;          // change this before getGraphics
                offgraphics = offscreen.getGraphics();
	    }
            offgraphics.setFont(tree.font);  // font for tree
            offgraphics.setColor (owner.bgC);
            offgraphics.fillRect(0, 0, offsize.width, offsize.height);
            treeChanged = false;
            drawDisplay(display, offgraphics);
	    sp.doLayout();
            g.setClip(0, 0, offsize.width,  offsize.height);
            tree.scrollTo(owner.cursorNode);   // see what you were up to
        }
	// Every paint copies the whole buffer; rows change only through offgraphics.
	g.drawImage(offscreen, 0, 0, null);
    }

    // Draw the display in document order
    void drawDisplay (Vector nodes, Graphics g) {
      for (int i = 0; i < nodes.size(); i++) {
	((TreeNode) nodes.elementAt(i)).drawNode(g, tree, (i + 1) * tree.HEIGHT);
      }
    }

    public void mouseDragged(MouseEvent e) {
        Point p = e.getPoint();
	try {                            // scroll when the mouse is dragged
	                                 // near or past an edge of the viewport
	    int dx;
	    Dimension size = sp.getViewportSize();
	    Point pt = sp.getScrollPosition();
	    // Scrolls when the pointer is within 10 points of a viewport edge. Only one axis moves per
	    // event: left, right, top, then bottom.
	    if ((dx = p.x - pt.x - 10) < 0) {
	        sp.setScrollPosition(pt.x + dx, pt.y);
	    } else if ((dx = p.x - pt.x - size.width + 10) > 0) {
	        sp.setScrollPosition(pt.x + dx, pt.y);
	    } else if ((dx = p.y - pt.y - 10) < 0) {
	        sp.setScrollPosition(pt.x, pt.y + dx);
	    } else if ((dx = p.y - pt.y - size.height + 10) > 0) {
	        sp.setScrollPosition(pt.x, pt.y + dx);
	    }
	} catch (IllegalArgumentException wow) {
	    // ignore scroll positions that are not accepted
	}
	lastpos = p;
    }

    public void mouseMoved(MouseEvent e) {
        TreeNode n = nodeAt(e);
        if (n == null) {
            return;
        }
        n.handleHover(tree, true);
    }
    public void mouseClicked(MouseEvent e) {
    }
    public void mouseEntered(MouseEvent e) {
    }
    public void mouseExited(MouseEvent e) {
        tree.root.handleHover(tree, false);
    }
    public void mouseReleased(MouseEvent e) {
        TreeNode n = nodeAt(e);
        // The trigger fires only if the release lands on the node whose label got the press.
        if (n == null || n != lastHit) {
          return;
        }
        n.handleTrigger(tree);
    }
    public void mousePressed(MouseEvent e) {
        int x;
        TreeNode n;
        int offset;
        // Cleared on every press, so a stale press never pairs with a later release.
        lastHit = null;
        if ((n = nodeAt(e)) == null) {
            return;
        }
	offset = tree.xpos(n.level);
	x = e.getX();
        // The icon hit zone is strictly between offset and offset+ICONWIDTH. A press at or left of
        // offset counts as an icon click for handleClick.
        if (n.isDir && x > offset && x < offset + tree.ICONWIDTH) {
	    n.expand(! n.expanded);
	    tree.repaintTree();
	} else {
	    n.handleClick(tree, x > offset);
            // remember last node I clicked on.
            if (x > offset) {
              lastHit = n;
            }
            tree.repaintTree();
        }
    }

    TreeNode nodeAt (MouseEvent e) {
        int ix;
        // Rows start 3 points down. A y of 40 with HEIGHT 15 gives row 2. Integer division rounds
        // toward zero, so y 0 to 2 also map to row 0.
        ix = (e.getY() - 3)/ tree.HEIGHT ;
        if (ix < 0 || ix >= display.size()) {
            return null;
        } else {
            return (TreeNode) display.elementAt(ix);
        }
    }
  }
}
