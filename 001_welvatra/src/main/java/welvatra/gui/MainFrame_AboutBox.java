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
  private JPanel bodyPanel = new JPanel();
  private JPanel buttonPanel = new JPanel();
  private JButton okButton = new JButton();
  private BorderLayout borderLayout1 = new BorderLayout();
  private String product = "JInstallerへぼ";
  /**
   * The leading spaces indent the text inside its left-aligned label, matching the padding built
   * into the version and last-update lines.
   */
  private String copyright = "                    Copyright (c) 2002 by Taro Example";
  private GridLayout gridLayout1 = new GridLayout();
  private JPanel textPanel = new JPanel();
  private JLabel lastUpdateLabel = new JLabel();
  private JLabel copyrightLabel = new JLabel();
  private JLabel versionLabel = new JLabel();
  private JPanel headerPanel = new JPanel();
  private JLabel logoLabel = new JLabel();
  private FlowLayout flowLayout1 = new FlowLayout();
  private JLabel imageLabel = new JLabel();

  public MainFrame_AboutBox(Frame parent) {
    // JDialog(Frame) creates a non-modal dialog, so showing the box does not block the caller.
    super(parent);
    // Enabling window events lets processWindowEvent receive the closing event even though no
    // window listener is added.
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
    bodyPanel.setLayout(borderLayout1);
    okButton.setRequestFocusEnabled(false);
    okButton.setText("OK");
    okButton.addActionListener(this);
    gridLayout1.setRows(3);
    gridLayout1.setColumns(1);
    textPanel.setLayout(gridLayout1);
    lastUpdateLabel.setFont(new Font("Dialog", Font.ITALIC, 12));
    lastUpdateLabel.setForeground(Color.blue);
    lastUpdateLabel.setHorizontalAlignment(SwingConstants.LEFT);
    lastUpdateLabel.setHorizontalTextPosition(SwingConstants.LEFT);
    lastUpdateLabel.setText("                    LastUpdate : " + Main.LASTUPDATE);
    copyrightLabel.setFont(new Font("Dialog", Font.ITALIC, 12));
    copyrightLabel.setForeground(Color.blue);
    copyrightLabel.setHorizontalAlignment(SwingConstants.LEFT);
    copyrightLabel.setHorizontalTextPosition(SwingConstants.LEFT);
    copyrightLabel.setText(copyright);
    versionLabel.setFont(new Font("Dialog", Font.ITALIC, 12));
    versionLabel.setForeground(Color.blue);
    versionLabel.setHorizontalAlignment(SwingConstants.LEFT);
    versionLabel.setHorizontalTextPosition(SwingConstants.LEFT);
    versionLabel.setText("                    Version    : " + Main.VERSION);
    logoLabel.setHorizontalAlignment(SwingConstants.CENTER);
    logoLabel.setHorizontalTextPosition(SwingConstants.LEFT);
    // The logo comes from Main.getIcon with a relative image path, and the header places the
    // application icon to its left.
    logoLabel.setIcon(Main.getIcon("img/logo.png"));
    headerPanel.setLayout(flowLayout1);
    imageLabel.setHorizontalAlignment(SwingConstants.CENTER);
    imageLabel.setHorizontalTextPosition(SwingConstants.CENTER);
    imageLabel.setIcon(Main.APP_ICON);
    imageLabel.setVerticalAlignment(SwingConstants.TOP);
    imageLabel.setVerticalTextPosition(SwingConstants.TOP);
    flowLayout1.setAlignment(FlowLayout.LEFT);
    headerPanel.setBorder(BorderFactory.createLineBorder(Color.black));
    // With a null constraint the content pane's BorderLayout puts bodyPanel in the center.
    this.getContentPane().add(bodyPanel, null);
    bodyPanel.add(textPanel, BorderLayout.CENTER);
    textPanel.add(versionLabel, null);
    textPanel.add(lastUpdateLabel, null);
    textPanel.add(copyrightLabel, null);
    buttonPanel.add(okButton, null);
    this.getContentPane().add(headerPanel, BorderLayout.NORTH);
    headerPanel.add(imageLabel, null);
    headerPanel.add(logoLabel, null);
    bodyPanel.add(buttonPanel, BorderLayout.SOUTH);
    this.setResizable(false);
  }

  protected void processWindowEvent(WindowEvent e) {
    // On closing, the dialog is disposed through cancel and the event is still passed to the
    // superclass, so any registered window listeners also receive it.
    if (e.getID() == WindowEvent.WINDOW_CLOSING) {
      cancel();
    }
    super.processWindowEvent(e);
  }

  void cancel() {
    // dispose releases the window's native resources; showing the dialog again afterwards creates
    // them anew.
    dispose();
  }

  public void actionPerformed(ActionEvent e) {
    // Only okButton has this listener, and the source check keeps other sources from closing the
    // box.
    if (e.getSource() == okButton) {
      cancel();
    }
  }
}
