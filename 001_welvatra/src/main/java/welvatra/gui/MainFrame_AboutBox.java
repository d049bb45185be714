package welvatra.gui;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import welvatra.Main;

public class MainFrame_AboutBox extends JDialog implements ActionListener {
  private JPanel panel1 = new JPanel();
  private JPanel insetsPanel1 = new JPanel();
  private JButton button1 = new JButton();
  private BorderLayout borderLayout1 = new BorderLayout();
  private String product = "JInstallerへぼ";
  /**
   * The leading spaces indent this line to match the Version and LastUpdate labels.
   */
  private String copyright = "                    Copyright (c) 2002 by Taro Example";
  private GridLayout gridLayout1 = new GridLayout();
  private JPanel insetsPanel3 = new JPanel();
  private JLabel label4 = new JLabel();
  private JLabel label3 = new JLabel();
  private JLabel label2 = new JLabel();
  private JPanel jPanel1 = new JPanel();
  private JLabel label1 = new JLabel();
  private FlowLayout flowLayout1 = new FlowLayout();
  private JLabel imageLabel = new JLabel();

  public MainFrame_AboutBox(Frame parent) {
    super(parent);
    // Lets processWindowEvent receive window events even though no WindowListener is registered.
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    try {
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void jbInit() throws Exception {
    this.setTitle("バージョン情報");
    panel1.setLayout(borderLayout1);
    // A click on OK does not move the keyboard focus onto the button.
    button1.setRequestFocusEnabled(false);
    button1.setText("OK");
    button1.addActionListener(this);
    gridLayout1.setRows(3);
    gridLayout1.setColumns(1);
    insetsPanel3.setLayout(gridLayout1);
    label4.setFont(new Font("Dialog", Font.ITALIC, 12));
    label4.setForeground(Color.blue);
    label4.setHorizontalAlignment(SwingConstants.LEFT);
    label4.setHorizontalTextPosition(SwingConstants.LEFT);
    label4.setText("                    LastUpdate : " + Main.LASTUPDATE);
    label3.setFont(new Font("Dialog", Font.ITALIC, 12));
    label3.setForeground(Color.blue);
    label3.setHorizontalAlignment(SwingConstants.LEFT);
    label3.setHorizontalTextPosition(SwingConstants.LEFT);
    label3.setText(copyright);
    label2.setFont(new Font("Dialog", Font.ITALIC, 12));
    label2.setForeground(Color.blue);
    label2.setHorizontalAlignment(SwingConstants.LEFT);
    label2.setHorizontalTextPosition(SwingConstants.LEFT);
    label2.setText("                    Version    : " + Main.VERSION);
    label1.setHorizontalAlignment(SwingConstants.CENTER);
    label1.setHorizontalTextPosition(SwingConstants.LEFT);
    label1.setIcon(Main.getIcon("img/logo.png"));
    jPanel1.setLayout(flowLayout1);
    imageLabel.setHorizontalAlignment(SwingConstants.CENTER);
    imageLabel.setHorizontalTextPosition(SwingConstants.CENTER);
    imageLabel.setIcon(Main.APP_ICON);
    imageLabel.setVerticalAlignment(SwingConstants.TOP);
    imageLabel.setVerticalTextPosition(SwingConstants.TOP);
    flowLayout1.setAlignment(FlowLayout.LEFT);
    jPanel1.setBorder(BorderFactory.createLineBorder(Color.black));
    // With a null constraint the content pane's BorderLayout puts panel1 in the center.
    this.getContentPane().add(panel1, null);
    panel1.add(insetsPanel3, BorderLayout.CENTER);
    insetsPanel3.add(label2, null);
    insetsPanel3.add(label4, null);
    insetsPanel3.add(label3, null);
    insetsPanel1.add(button1, null);
    this.getContentPane().add(jPanel1, BorderLayout.NORTH);
    jPanel1.add(imageLabel, null);
    jPanel1.add(label1, null);
    panel1.add(insetsPanel1, BorderLayout.SOUTH);
    this.setResizable(false);
  }

  protected void processWindowEvent(WindowEvent e) {
    // Closing the box disposes it in the same way as pressing OK. The super call still runs, so
    // registered listeners get the event.
    if (e.getID() == WindowEvent.WINDOW_CLOSING) {
      cancel();
    }
    super.processWindowEvent(e);
  }

  void cancel() {
    dispose();
  }

  public void actionPerformed(ActionEvent e) {
    // Only button1 has this listener, and the source check keeps other sources from closing the
    // box.
    if (e.getSource() == button1) {
      cancel();
    }
  }
}
