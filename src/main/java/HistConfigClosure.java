import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Listens for window-close event on configuration window and
    disposes it */


final class HistConfigClosure extends WindowAdapter {
    private final HistConfig owner;

    public void windowClosing(WindowEvent e) {
        owner.dispose();
    } // end windowClosing

    HistConfigClosure(HistConfig owner) {
        this.owner=owner;
     } // end constructor
}
