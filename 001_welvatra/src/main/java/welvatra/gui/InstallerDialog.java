/*
 * Lays out a modal dialog that builds an installer in three cards: a tabbed review of application
 * details, licence text and the files to install, then a progress card with a file name and two
 * bars, then a finish card. Callers fill the review tabs through the setters, and setInstallList
 * also checks each listed file and totals their count and size. The make and cancel buttons pass
 * control to an InstallEvent created with this dialog. nextPanel and finishPanel move between
 * cards and switch which buttons are active, while the progress setters and getters let outside
 * code drive the two bars during the copy.
 */
package welvatra.gui;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

import welvatra.Main;
import welvatra.event.InstallEvent;
import welvatra.util.InstallProperty;
import welvatra.util.ProjectConfig;

/**
 * Keeps the project settings, installer settings and file list that callers pass in, and returns
 * each unchanged from its getter; the dialog itself only stores them.
 */
public class InstallerDialog extends JDialog {
  /**
   * Set only after setInstallList has checked every listed file, so it stays null until then and
   * keeps its old value when that check throws.
   */
  private Properties fileList;
  private ProjectConfig project;
  private InstallProperty config;
  /**
   * Package-private and created in each constructor with this dialog; the make and cancel buttons
   * call its make and cancel methods on every click.
   */
  InstallEvent eventer;

  /**
   * コンストラクター
   */
  public InstallerDialog() {
    // An exception thrown while building or wiring the components is printed and not rethrown, so
    // the caller still gets a dialog even if setup stopped part way.
    try {
      // The three caller-supplied values start as null and stay null until the matching setter
      // runs.
      fileList = null;
      project = null;
      config = null;
      eventer = new InstallEvent(this);
      jbInit();
      setMyAction();
    } catch(Exception e) {
      e.printStackTrace();
    }
  }
  /**
   * コンストラクター
   */
  public InstallerDialog(JFrame aParent) {
    // Passing true makes the dialog modal to the given frame, so setVisible(true) blocks the
    // caller until the dialog is hidden or disposed.
    super(aParent,true);
    try {
      // Unlike the no-argument constructor it does not assign project and config, which keep their
      // field default of null.
      fileList = null;
      eventer = new InstallEvent(this);
      jbInit();
      setMyAction();
    } catch(Exception e) {
      e.printStackTrace();
    }
  }

  private JLabel statusLabel = new JLabel();
  private JPanel actionPanel = new JPanel();
  private FlowLayout flowLayout1 = new FlowLayout();
  private JButton makeButton = new JButton();
  private JButton cancelButton = new JButton();
  private JPanel stepPanel = new JPanel();
  private JLabel versionLabel = new JLabel();
  private JPanel iconArea = new JPanel();
  private JTabbedPane infoTabbedPane = new JTabbedPane();
  private JPanel licenceArea = new JPanel();
  private JLabel unixPrefix = new JLabel();
  private JLabel author = new JLabel();
  private JLabel version = new JLabel();
  private JLabel windowsPrefix = new JLabel();
  private JScrollPane licenceScrollPane = new JScrollPane();
  private JLabel nameLabel = new JLabel();
  private JTextArea installFileList = new JTextArea();
  private JPanel infoArea = new JPanel();
  private JPanel listArea = new JPanel();
  private JLabel dateLabel = new JLabel();
  private JLabel unixPrefixLabel = new JLabel();
  private JPanel appArea = new JPanel();
  private JLabel windowsPrefixLabel = new JLabel();
  private GridLayout gridLayout1 = new GridLayout();
  private JLabel platformLabel = new JLabel();
  private JLabel authorLabel = new JLabel();
  private JLabel fileInfo = new JLabel();
  private JScrollPane listScrollPane = new JScrollPane();
  private JLabel icon = new JLabel();
  private JTextArea licence = new JTextArea();
  private JLabel date = new JLabel();
  private BorderLayout borderLayout3 = new BorderLayout();
  private BorderLayout borderLayout2 = new BorderLayout();

  private BorderLayout borderLayout1 = new BorderLayout();
  private JLabel platform = new JLabel();
  private JLabel name = new JLabel();
  private CardLayout cardLayout1 = new CardLayout();
  private JPanel makeProgessPane = new JPanel();
  private GridLayout gridLayout2 = new GridLayout();
  private JLabel fileLabel = new JLabel();
  private JLabel filename = new JLabel();
  private JLabel copyProgessLabel = new JLabel();
  private JProgressBar copyProgress = new JProgressBar();
  private JLabel totalProgessLabel = new JLabel();
  private JProgressBar totalProgress = new JProgressBar();
  private GridLayout gridLayout3 = new GridLayout();
  private JPanel finishPane = new JPanel();
  private JLabel spacerLabel1 = new JLabel();
  private JLabel spacerLabel2 = new JLabel();
  private JLabel finishLabel = new JLabel();
  private JLabel spacerLabel3 = new JLabel();
  private JLabel spacerLabel4 = new JLabel();
  private JLabel spacerLabel5 = new JLabel();

  /**
   * Builds the components. Cards go into stepPanel in the order info, progress, finish, and
   * nextPanel and finishPanel depend on that order.
   */
  private void jbInit() throws Exception {
    statusLabel.setFont(new Font("Dialog", Font.BOLD, 16));
    statusLabel.setForeground(Color.blue);
    statusLabel.setBorder(BorderFactory.createEtchedBorder());
    statusLabel.setHorizontalAlignment(SwingConstants.CENTER);
    statusLabel.setText("インストーラー作成情報の確認");
    actionPanel.setLayout(flowLayout1);
    flowLayout1.setAlignment(FlowLayout.RIGHT);
    makeButton.setText("作成");
    cancelButton.setText("中止");
    actionPanel.setBorder(BorderFactory.createEtchedBorder());
    // Closing the window disposes the dialog instead of hiding it, and setModal(true) makes the
    // no-argument constructor give a modal dialog too.
    this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
    this.setModal(true);
    versionLabel.setFont(new Font("Dialog", Font.BOLD, 14));
    versionLabel.setText("バージョン番号");
    licenceArea.setLayout(borderLayout1);
    // Both scroll bars stay visible, so long licence lines scroll sideways because the text area
    // does not wrap them.
    licenceScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
    licenceScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
    nameLabel.setFont(new Font("Dialog", Font.BOLD, 14));
    nameLabel.setText("アプリケーション名");
    installFileList.setEditable(false);
    infoArea.setLayout(gridLayout1);
    listArea.setLayout(borderLayout2);
    dateLabel.setFont(new Font("Dialog", Font.BOLD, 14));
    dateLabel.setText("更新日時");
    unixPrefixLabel.setFont(new Font("Dialog", Font.BOLD, 14));
    unixPrefixLabel.setText("インストール先(Unix先)");
    appArea.setLayout(borderLayout3);
    windowsPrefixLabel.setFont(new Font("Dialog", Font.BOLD, 14));
    windowsPrefixLabel.setText("インストール先(Windows系)");
    // Seven rows of two columns hold the seven label and value pairs added below, with each label
    // in the left cell and its value in the right.
    gridLayout1.setColumns(2);
    gridLayout1.setRows(7);
    platformLabel.setFont(new Font("Dialog", Font.BOLD, 14));
    platformLabel.setText("プラットフォーム");
    authorLabel.setFont(new Font("Dialog", Font.BOLD, 14));
    authorLabel.setText("作者名");
    fileInfo.setForeground(Color.blue);
    fileInfo.setText(" ");
    listScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
    icon.setMaximumSize(new Dimension(64, 64));
    icon.setPreferredSize(new Dimension(64, 64));
    icon.setHorizontalAlignment(SwingConstants.CENTER);
    icon.setHorizontalTextPosition(SwingConstants.CENTER);
    licence.setEditable(false);
    // The card layout shows only the first card added, the tabbed review, until nextPanel or
    // finishPanel switches to another card.
    stepPanel.setLayout(cardLayout1);
    makeProgessPane.setLayout(gridLayout2);
    fileLabel.setForeground(Color.blue);
    fileLabel.setText("ファイル名");
    gridLayout2.setHgap(10);
    // With eight rows and columns left at zero, GridLayout uses a single column, so the six
    // progress components fill the top six rows and the last two stay empty.
    gridLayout2.setRows(8);
    gridLayout2.setVgap(10);
    filename.setForeground(Color.darkGray);
    filename.setText("--");
    copyProgessLabel.setForeground(Color.blue);
    copyProgessLabel.setText("ファイルの書き込み状況");
    totalProgessLabel.setForeground(Color.blue);
    totalProgessLabel.setText("インストーラー作成状況");
    copyProgress.setForeground(Color.blue);
    // String painting shows the bar's value as a percentage of its range; for example a value of
    // 50 against a maximum of 200 shows 25%.
    copyProgress.setStringPainted(true);
    totalProgress.setForeground(Color.blue);
    totalProgress.setStringPainted(true);
    gridLayout3.setVgap(10);
    // Six rows, one per component. The blank spacer labels put finishLabel in
    // the third row.
    gridLayout3.setRows(6);
    gridLayout3.setHgap(10);
    finishPane.setLayout(gridLayout3);
    finishLabel.setFont(new Font("Dialog", Font.BOLD, 16));
    finishLabel.setForeground(Color.darkGray);
    finishLabel.setHorizontalAlignment(SwingConstants.CENTER);
    finishLabel.setText("インストーラー作成完了しました");
    spacerLabel4.setToolTipText("");
    name.setForeground(Color.blue);
    version.setForeground(Color.blue);
    date.setForeground(Color.blue);
    author.setForeground(Color.blue);
    platform.setForeground(Color.blue);
    windowsPrefix.setForeground(Color.blue);
    unixPrefix.setForeground(Color.blue);
    this.getContentPane().add(statusLabel, BorderLayout.NORTH);
    this.getContentPane().add(actionPanel, BorderLayout.SOUTH);
    // Cancel is added before make, so the right-aligned flow places cancel to the left of make.
    actionPanel.add(cancelButton, null);
    actionPanel.add(makeButton, null);
    this.getContentPane().add(stepPanel, BorderLayout.CENTER);
    // This is the first card added, so it is the card shown when the dialog opens.
    stepPanel.add(infoTabbedPane,  "infoTabbedPane");
    //アプリの基本情報エリア
    infoArea.add(nameLabel, null);
    infoArea.add(name, null);
    infoArea.add(versionLabel, null);
    infoArea.add(version, null);
    infoArea.add(dateLabel, null);
    infoArea.add(date, null);
    infoArea.add(authorLabel, null);
    infoArea.add(author, null);
    infoArea.add(platformLabel, null);
    infoArea.add(platform, null);
    infoArea.add(windowsPrefixLabel, null);
    infoArea.add(windowsPrefix, null);
    infoArea.add(unixPrefixLabel, null);
    infoArea.add(unixPrefix, null);
    appArea.add(iconArea, BorderLayout.WEST);
    iconArea.add(icon, null);
    licenceArea.add(licenceScrollPane, BorderLayout.CENTER);
    licenceScrollPane.getViewport().add(licence, null);
    appArea.add(infoArea, BorderLayout.CENTER);
    infoTabbedPane.add(appArea, "基本情報");
    infoTabbedPane.add(licenceArea, "ライセンス文章");
    infoTabbedPane.add(listArea, "ファイル一覧");
    listArea.add(listScrollPane, BorderLayout.CENTER);
    listArea.add(fileInfo, BorderLayout.NORTH);
    stepPanel.add(makeProgessPane,"makeProgessPane");
    listScrollPane.getViewport().add(installFileList, null);
    makeProgessPane.add(fileLabel, null);
    makeProgessPane.add(filename, null);
    makeProgessPane.add(copyProgessLabel, null);
    makeProgessPane.add(copyProgress, null);
    makeProgessPane.add(totalProgessLabel, null);
    makeProgessPane.add(totalProgress, null);
    stepPanel.add(finishPane,  "finishPane");
    finishPane.add(spacerLabel1, null);
    finishPane.add(spacerLabel2, null);
    finishPane.add(finishLabel, null);
    finishPane.add(spacerLabel3, null);
    finishPane.add(spacerLabel4, null);
    finishPane.add(spacerLabel5, null);
    nameLabel.setForeground(Color.blue);
    versionLabel.setForeground(Color.blue);
    dateLabel.setForeground(Color.blue);
    authorLabel.setForeground(Color.blue);
    platformLabel.setForeground(Color.blue);
    unixPrefixLabel.setForeground(Color.blue);
    windowsPrefixLabel.setForeground(Color.blue);
  }

  /**
   * イベントハンドラを設定。
   */
  private void setMyAction() {
    //作成ボタンを押す処理
    makeButton.addActionListener(new java.awt.event.ActionListener() {
      // Every click reaches the same handler method, including clicks after finishPanel has
      // re-enabled the button under its new label.
      public void actionPerformed(ActionEvent e) {
        eventer.make();
      }
    });
    //中止ボタンを押す処理
    cancelButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        eventer.cancel();
      }
    });
  }

  /**
   * 次の画面に移行する
   */
  public void nextPanel(){
    statusLabel.setText("インストーラー作成中");
    makeButton.setText("完了");
    // Disabling make keeps it from being pressed on the progress card; next then moves one card
    // forward from the one showing, so from the review card it shows the progress card.
    makeButton.setEnabled(false);
    ((CardLayout) stepPanel.getLayout()).next(stepPanel);
  }

  /**
   * 完了の画面に移行する
   */
  public void finishPanel(){
    // last jumps straight to the finish card from any card, and enabling make while disabling
    // cancel leaves make, now labelled for completion, as the only active button.
    statusLabel.setText("インストーラー作成完了");
    makeButton.setEnabled(true);
    cancelButton.setEnabled(false);
    ((CardLayout) stepPanel.getLayout()).last(stepPanel);
  }

  /*==========setter==========*/

  /**
   * アイコンファイルをセットする。
   */
  public void setIcon(String aFile){
    // ImageIcon reads the argument as a file path; a path it cannot load gives an icon with no
    // image rather than an exception.
    icon.setIcon(new ImageIcon(aFile));
  }

  /**
   * アプリケーション名をセットする。
   */
  public void setName(String aName){
    // Overrides Component.setName, so calling setName on this dialog changes the shown application
    // name and does not set the component name.
    name.setText(aName);
  }

  /**
   * アプリケーションのバージョンをセットする。
   */
  public void setVersion(String aVersion){
    version.setText(aVersion);
  }

  /**
   * アプリケーションの最終更新日時をセットする。
   */
  public void setDate(String aDate){
    date.setText(aDate);
  }

  /**
   * 作者の名前をセットする。
   */
  public void setAuthor(String aAuthor){
    author.setText(aAuthor);
  }

  /**
   * インストーラーがターゲットにするプラットフォームをセットする。
   */
  public void setPlatform(String aPlatform){
    // A null platform throws NullPointerException at the first equals. A value matching none of
    // the three constants is still shown, but the enabled state of both prefix rows stays as it
    // was. For example, the Windows value enables the Windows pair and greys out the Unix label
    // and value.
    platform.setText(aPlatform);
    if(aPlatform.equals(Main.ALL)) {
      windowsPrefix.setEnabled(true);
      windowsPrefixLabel.setEnabled(true);
      unixPrefix.setEnabled(true);
      unixPrefixLabel.setEnabled(true);
    } else if(aPlatform.equals(Main.WINDOWS)) {
      windowsPrefix.setEnabled(true);
      windowsPrefixLabel.setEnabled(true);
      unixPrefix.setEnabled(false);
      unixPrefixLabel.setEnabled(false);
    } else if(aPlatform.equals(Main.UNIX)) {
      windowsPrefix.setEnabled(false);
      windowsPrefixLabel.setEnabled(false);
      unixPrefix.setEnabled(true);
      unixPrefixLabel.setEnabled(true);
    }
  }

  /**
   * インストールするフォルダのデフォルトパス(Windows系)をセットする。
   */
  public void setWindowsPrefix(String aPrefix) {
    windowsPrefix.setText(aPrefix);
  }

  /**
   * インストールするフォルダのデフォルトパス(Unix系)をセットする。
   */
  public void setUnixPrefix(String aPrefix) {
    unixPrefix.setText(aPrefix);
  }
  /**
   * ライセンス文章をセットする。
   */
  public void setLicence(String aLicence){
    licence.setText(aLicence);
  }

  /**
   * プロジェクトファイルの内容をセットする。
   */
  public void setProjectConfig(ProjectConfig aProject){
    project = aProject;
  }

  /**
   * インストーラーの設定情報をセットする。
   */
  public void setInstallerConfig(InstallProperty aConfig){
    config = aConfig;
  }


  /**
   * インストールするファイル一覧をセットする。
   */
  public void setInstallList(Properties aList)throws IOException{
    // Clearing first keeps repeated calls from adding to an old list; if a later file fails its
    // check, the paths appended so far stay shown while the count line and fileList are left
    // unchanged.
    installFileList.setText("");
    int count = 0;
    long size = 0L;
    File file;

    // propertyNames also walks any default properties, in hash-table order rather than insertion
    // order; only the values are used, each read as a file path.
    for(Enumeration keys = aList.propertyNames(); keys.hasMoreElements(); ){
      String key = (String) keys.nextElement();
      file = new File(aList.getProperty(key));
      // The first missing or unreadable file ends the loop with an IOException that names its
      // absolute path.
      if(file.exists() == false){
        throw new IOException(file.getAbsolutePath() + "が存在しません。");
      }
      if(file.canRead() == false){
        throw new IOException(file.getAbsolutePath() + "に読込権限がありません。");
      }
      installFileList.append(file.getAbsolutePath() + "\n");
      count++;
      // Sizes are summed in a long, in bytes; for example, files of 100 and 250 bytes give a count
      // of 2 and a total of 350.
      size += file.length();
    }
    // Moving the caret to the start makes the scroll pane show the top of the list rather than the
    // last appended line.
    installFileList.setCaretPosition(0);
    fileInfo.setText("ファイル総数： " + count + "(個) " + "サイズ合計：" + size + "(Byte)");
    fileList = aList;
  }

  /**
   * コピー中のファイル名をセットする。
   */
  public void setCopyFile(String aPath) {
    filename.setText(aPath);
  }

  /**
   * コピーするファイルサイズ　MAX値をセットする。
   */
  public void setCopyFileMax(int aMax) {
    // Both bars take int bounds. The bar's default model keeps each value within its minimum and
    // maximum, so a value above the maximum shows as a full bar.
    copyProgress.setMaximum(aMax);
  }

  /**
   * コピーするファイル総数　MAX値をセットする。
   */
  public void setFileCountMax(int aMax) {
    totalProgress.setMaximum(aMax);
  }

  /**
   * コピーするファイルサイズ 現在値をセットする。
   */
  public void setCopyFileValue(int aValue) {
    // The value is clamped to the current range, so set a new file's maximum before its values or
    // they may be clamped against the old one.
    copyProgress.setValue(aValue);
  }

  /**
   * コピーするファイル総数 現在値をセットする。
   */
  public void setFileCountValue(int aValue) {
    totalProgress.setValue(aValue);
  }

  /**
   * コピーするファイルサイズ 現在値を取得する。
   */
  public int getCopyFileValue() {
    // Returns the value as the bar holds it, after any clamping, so code that adds to it starts
    // from the clamped number.
    return copyProgress.getValue();
  }

  /**
   * コピーするファイル総数 現在値を取得する。
   */
    public int getFileCountValue() {
      return totalProgress.getValue();
    }

  /*==========getter==========*/
  /**
   * プロジェクトの内容を取得する。
   */
  public ProjectConfig getProjectConfig(){
    return project;
  }

  /**
   * インストーラーの設定情報を取得する。
   */
  public InstallProperty getInstallerConfig(){
    return config;
  }

  /**
   * コピーするファイル一覧を取得する。
   */
  public Properties getInstallList(){
    // Returns the Properties object passed to the last successful setInstallList, or null if none
    // has succeeded yet.
    return fileList;
  }
  }
