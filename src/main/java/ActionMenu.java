import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.MenuShortcut;
import java.awt.event.ActionListener;

/** Subclass of Menu that causes actions to be handled
   by a given ActionListener */
class ActionMenu extends Menu {

    public ActionMenu(String s) {
        super(s);
    }


    /** Create and add a menu item, with an optional shortcut, and an event handler */
    public ActionMenu add(String lab,int sc,ActionListener al) {
        MenuItem mi;
        if (sc==0)
            mi=new MenuItem(lab);
        else
            mi=new MenuItem(lab,new MenuShortcut(sc));
        super.add(mi);
        mi.addActionListener(al);
        return this;
    } // end add


    /* No default behavior should be needed for these further 
       than the superclass behavior */

    public ActionMenu add(Menu m) {
        super.add(m);
        return this;
    }
}
