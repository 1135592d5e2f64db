import java.awt.Color;
import java.awt.Graphics;
import java.util.Enumeration;
import java.util.Vector;

//
// A tree node. Subclass to implement things like, for example, Bookmark and Folder nodes
// in a bookmark file.
// 
// Nodes are drawn in order of occurrence in a vector.
//

class TreeNode  {
  /**
   * Base node; subclasses hook the handle methods and the draw routines.
   */
  public String label;          // Label to display
  public boolean isDir;         // boolean flag: am I a directory or a leaf node?
  public Vector children;       // list of children in display order (not used
                                // if it's a leaf)
  public boolean expanded;      // boolean flag: am I expanded or not?
  public int level;             // determines how far I'm indented

  // we remember what node we were drawn by. That way, we don't have to
  // track and search up the tree to see what node refreshDisplay was called from.
  public TreeNode lastdrawnparent;
  public TreeNode parent;

  // constructor (there is an overloaded one, too)
  public TreeNode(String label, boolean dir) {
    this.label = label;
    level = 0;
    isDir = dir;
    expanded = false;
    children = new Vector();
  }

  public TreeNode(String label, int level, boolean dir) {
    this.label = label;
    this.level = level;
    isDir = dir;
    expanded = false;
    children = new Vector();
  }

  // Append a node to the list of children and set its parent.
  // Alternatively, insert the node into the Vector yourself
  // and then call refreshParent to reparent all the kids.
  public void add(TreeNode node) {
    children.addElement(node);
    // The parent link is what moveCursor walks to expand ancestors.
    node.parent = this;
  }

  // Call to refresh all the kids' parent pointers
  void refreshParent() {
    TreeNode x;
    Enumeration e = children.elements();
    while (e.hasMoreElements()) {
      x = (TreeNode) e.nextElement();
      x.parent = this;
    }
  }

  // expand or collapse me, calling the customized handleExpand method (if
  // I'm a directory).
  // We don't call simply refreshDisplay from here because we might want
  // to do other stuff that's specific to the handler.
  // We don't do the treeChanged=true here because of that.
        
  public void expand(boolean flag) {
    // Leaves ignore expand and never call handleExpand. Nothing is redrawn here, so callers must
    // call repaintTree.
    if (! isDir) {
      return;
    }
    expanded = flag;
    handleExpand();
  }

// Reconstruct the view by performing a depth-first traversal of the tree.
// Each child gets its level and the node that displayed it.
  
  public void refreshDisplay(Vector v) {
    int i;
    TreeNode child;
    // A collapsed directory or a leaf adds only itself. Children always get level level+1, which
    // replaces any level given to their constructor.
    v.addElement(this);
    if (! expanded || ! isDir) {
      return;
    }
    for (i = 0; i < children.size(); i++) {
      (child = (TreeNode) children.elementAt(i)).level = level + 1;
      child.lastdrawnparent = this;
      child.refreshDisplay(v);
    }
  }

  // Respond to the expand/collapse action
  // By default I do nothing.
  public void handleExpand() { }

  // The user clicked on you. Were you the label itself? (If not, you
  // were the icon).
  public void handleClick(Tree t, boolean labelhit) { }

  // The user released the mouse on the label that was last clicked
  public void handleTrigger(Tree t) { }
 

  // The user hovered over you.
  // When the mouse leaves the tree this is called on the root with
  // the flag set to false. That should let you turn off whatever
  // you did when you were hovered over.
  public void handleHover(Tree t, boolean flag) { }

  // Drawing routines
  protected void drawPlus (Graphics g, int x, int y) {
    g.setColor (Color.white);
    // The 10 by 10 box ends at y, so it sits on the label's baseline. The lines form a cross at
    // its centre.
    g.fill3DRect(x, y - 10, 10, 10, true);
    g.setColor (Color.black);
    g.draw3DRect(x, y - 10, 10, 10, true);
    g.setColor (Color.black);
    g.drawLine(x + 2, y - 5, x + 8, y - 5);
    g.drawLine(x + 5, y - 8, x + 5, y - 2);
  }

  protected void drawMinus (Graphics g, int x, int y) {
    g.setColor (Color.white);
    g.fill3DRect(x, y - 10, 10, 10, true);
    g.setColor (Color.black);
    g.draw3DRect(x, y - 10, 10, 10, true);
    g.setColor (Color.black);
    // Same box as drawPlus without the vertical bar.
    g.drawLine(x + 2, y - 5, x + 8, y - 5);
  }

  protected void drawLeaf (Graphics g, int x, int y) {
    g.setColor (Color.blue);
    g.fill3DRect(x, y - 10, 10, 10, true);
  }

  // Draw me to the offgraph at the specified ypos (already multiplied by
  // tree height).
  // Calculate the xpos, then call appropriate leaf/expanded/collapsed methods.
  // We let the tree owner figure out where I'm to be drawn: we get an xpos
  // for free, but not a ypos.
  // Generally, you won't override this method; you'll override something
  // that it calls.
  
  public void drawNode (Graphics g, Tree tree, int ypos) {
    int xpos = tree.xpos(level);
    if (isDir) {
      if (expanded) {
        drawMinus(g, xpos, ypos);
      } else {
        drawPlus(g, xpos, ypos);
      }
    } else {
      drawLeaf(g, xpos, ypos);
    }
    // Now draw the label
    drawLabel(g, xpos + tree.ICONWIDTH, ypos, tree);
  }
  
  // Draw the label of the node. Called by drawNode.
  // Note that we pass in a y position rather than use the instance variable:
  // this guy may well move up/down the display as TreeNodes are inserted/
  // removed from the display Vector above him.
  public void drawLabel(Graphics g, int xpos, int ypos, Tree tree) {
    // The cursor node is marked only by color here.
    g.setColor (this == tree.cursorNode? tree.cursorfgC : tree.fgC);
    g.drawString(label, xpos, ypos);
  }
}
