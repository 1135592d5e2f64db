import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Point;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

// Popup dialog box for history panel configuration

public class HistConfig extends Dialog implements ActionListener {
    Frame frame;
    CPanel pan;
    historypanel cfg;
    CheckboxGroup fontGrp;
    CheckboxGroup enGrp;
    Choice pollChoice;
    Checkbox keyChk, backChk, logChk, transChk;
    Checkbox altaChk;
    Button okBut, cancelBut;
    TextField ignores;
    TextField logFn;


    public HistConfig(Frame f,historypanel cf) {

        super(f,"Configuration");
        frame=f;                // Frame parent of this Dialog
        cfg=cf;                 // historypanel control pointer

        // Pop up window just below and to the right of frame's top left
        Point pl=frame.getLocationOnScreen();
        pl.translate(40,40);
        setLocation(pl);

        pan = new CPanel(this); // holds the labels/fields/buttons etc.

        pan.add(new Label("Poll Interval (seconds)"),false);
        pollChoice= new Choice();
        pan.add(pollChoice,true);
        pollChoice.add("1");
        pollChoice.add("2");
        pollChoice.add("3");
        pollChoice.add("4");
        pollChoice.add("5");
        pollChoice.select(""+cfg.monitor.SLEEPTIME/1000);

        pan.add(new Label("Font Size:"),false);
        fontGrp=new CheckboxGroup();

        Component c1;
        pan.add(c1= new Checkbox("8",cfg.fontSize==8,fontGrp),false);
        c1.setFont(new Font("Times",Font.PLAIN,8));
        pan.add(c1= new Checkbox("10",cfg.fontSize==10,fontGrp),false);
        c1.setFont(new Font("Times",Font.PLAIN,10));
        pan.add(c1= new Checkbox("12",cfg.fontSize==12,fontGrp),false);
        c1.setFont(new Font("Times",Font.PLAIN,12));
        pan.add(c1= new Checkbox("14",cfg.fontSize==14,fontGrp),false);
        c1.setFont(new Font("Times",Font.PLAIN,14));
        pan.add(c1= new Checkbox("16",cfg.fontSize==16,fontGrp),true);
        c1.setFont(new Font("Times",Font.PLAIN,16));

if (!cfg.placebo) {
        pan.add(new Label("Ignore sites containing these substrings:"),false);
        ignores=new TextField(cfg.ignores,40);
        pan.add(ignores,true);

        pan.add(new Label("Search Engine"));
	 enGrp=new CheckboxGroup();
        pan.add(altaChk=new Checkbox("AltaVista",cfg.engine.equals("alta"),enGrp));
        pan.add(new Checkbox("HotBot",cfg.engine.equals("hot"),enGrp),true);

        pan.add(backChk=new Checkbox("Show backlinks", cfg.showBacklinks));
        pan.add(keyChk=new Checkbox("Highlight Keywords", cfg.showKeywords));
        pan.add(transChk=new Checkbox("Side-by-side layout",cfg.splitter.isVertical()),true);
}

        pan.add(logChk=new Checkbox("Logging on.      Filename:",cfg.logging));
        pan.add(logFn=new TextField(cfg.logfilename,40),true);

        pan.add(okBut=new Button("OK"));
        pan.add(cancelBut=new Button("Cancel"),true);


        okBut.addActionListener(this);
        cancelBut.addActionListener(this);

        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                dispose();
            }
        });

        add(pan);
        pack();
        show();
    } // end constructor
                  




    public void actionPerformed(ActionEvent e) {
        Object obj=e.getSource();

        if (obj==cancelBut) {
            dispose();
        }
        else if (obj==okBut) {
            // config panel write-back happens here

            cfg.monitor.SLEEPTIME=1000*(1+pollChoice.getSelectedIndex());

            try {
               cfg.changeFont(Integer.parseInt(fontGrp.getSelectedCheckbox().getLabel()));
            }
            catch (Exception e1) {
                System.out.println("set font"+
                                                       " x = "+e1);
            } 

if (!cfg.placebo) {
            cfg.showKeywords=keyChk.getState();
            cfg.showBacklinks=backChk.getState();
		cfg.splitter.setVertical(transChk.getState());

		cfg.engine=(enGrp.getSelectedCheckbox()==altaChk)?"alta":"hot";
cfg.ignores=ignores.getText();
}
cfg.logging=logChk.getState();

cfg.logfilename=logFn.getText();

            dispose();
        }
        else {
            System.err.println("unrecognized source for action"+obj.toString());
        }
    } // end actionPerformed





    static class CPanel extends Panel {
        private HistConfig owner;
        Color bg;
        GridBagConstraints gbc;
        GridBagLayout gbl;


        public CPanel(HistConfig c) {
            owner=c;
            bg=Color.lightGray;
            setLayout(gbl=new GridBagLayout());
            gbc=new GridBagConstraints();
            gbc.gridwidth=1;
            gbc.insets=new Insets(2,5,2,5);
            setBackground(bg);
        }



        public Component add(Component comp) {
                add(comp,false);
                return comp;
        }



        public void add(Component comp, boolean finishrow) {
            gbc.gridwidth=(finishrow?gbc.REMAINDER:1);
                comp.setBackground(bg);
                super.add(comp);
                gbl.setConstraints(comp, gbc);
        }
    }


} // end class HistConfig
