/*
 * Modal Swing dialog that shows the settings for building an installer so they can be confirmed
 * before the build. The constructor calls jbInit, which lays out every component once. Callers
 * then fill the labels through the setters. setInstallList checks each listed file, totals the
 * count and size, and keeps the Properties in fileList. The centre uses a CardLayout with two
 * named cards: the tabbed information view, which is added first and so is shown first, and a
 * progress pane holding a file name and two progress bars.
 */
package welvatra.gui;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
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

import welvatra.Main;

/**
 * インストーラ作成確認ダイアログクラス
 */
public class InstallConfirmDialog extends JDialog {
  /**
   * ファイルリストパラメータ
   */
  Properties fileList;
  
  private JLabel confirmLabel = new JLabel();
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
  /**
   * Switches the centre panel between the cards registered in jbInit under the names
   * "infoTabbedPane" and "makeProgessPane".
   */
  private CardLayout cardLayout1 = new CardLayout();
  /**
   * Second card of stepPanel: the six-row grid that holds the current file name and the per-file
   * and overall progress bars.
   */
  private JPanel makeProgessPane = new JPanel();
  private GridLayout gridLayout2 = new GridLayout();
  private JLabel fileLabel = new JLabel();
  private JLabel filename = new JLabel();
  private JLabel copyProgessLabel = new JLabel();
  private JProgressBar copyProgress = new JProgressBar();
  private JLabel totalProgessLabel = new JLabel();
  private JProgressBar totalProgress = new JProgressBar();

  /**
   * コンストラクタ
   */
  public InstallConfirmDialog() {
    // With no owner frame, modality comes only from the setModal call inside jbInit.
    try {
      jbInit();
    }catch (Exception e) {
      // A failure in jbInit is only printed, so the dialog can still be returned with its layout
      // partly built.
      e.printStackTrace();
    }
  }
  /**
   * コンストラクタ
   * @param aParent 親オブジェクト
   */
  public InstallConfirmDialog(JFrame aParent) {
    // Passing true makes the dialog modal to aParent, so showing it blocks input to that frame
    // until the dialog closes.
    super(aParent, true);
    try {
        // fileList stays null until setInstallList completes without throwing.
        fileList = null;
        jbInit();
    }catch (Exception e) {
      e.printStackTrace();
    }
  }
  /**
   * 初期化
   * @throws Exception
   */
  private void jbInit() throws Exception {
    confirmLabel.setFont(new Font("Dialog", Font.BOLD, 16));
    confirmLabel.setForeground(Color.blue);
    confirmLabel.setBorder(BorderFactory.createLineBorder(Color.black));
    confirmLabel.setHorizontalAlignment(SwingConstants.CENTER);
    confirmLabel.setText("インストーラー作成情報の確認");
    actionPanel.setLayout(flowLayout1);
    flowLayout1.setAlignment(FlowLayout.RIGHT);
    makeButton.setText("作成");
    cancelButton.setText("キャンセル");
    actionPanel.setBorder(BorderFactory.createLineBorder(Color.black));
    // Closing the window disposes the dialog rather than just hiding it.
    this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    this.setModal(true);
    versionLabel.setText("バージョン番号");
    licenceArea.setLayout(borderLayout1);
    licenceScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
    licenceScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
    nameLabel.setText("アプリケーション名");
    installFileList.setEditable(false);
    infoArea.setLayout(gridLayout1);
    listArea.setLayout(borderLayout2);
    dateLabel.setText("更新日時");
    unixPrefixLabel.setText("インストール先(Unix先)");
    appArea.setLayout(borderLayout3);
    windowsPrefixLabel.setText("インストール先(Windows系)");
    // Two columns by seven rows gives 14 cells, which matches the seven label/value pairs added
    // below; adding an eighth pair needs more rows.
    gridLayout1.setColumns(2);
    gridLayout1.setRows(7);
    platformLabel.setText("プラットフォーム");
    authorLabel.setText("作者名");
    fileInfo.setForeground(Color.blue);
    fileInfo.setText(" ");
    listScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
    icon.setMaximumSize(new Dimension(64, 64));
    icon.setPreferredSize(new Dimension(64, 64));
    icon.setHorizontalAlignment(SwingConstants.CENTER);
    icon.setHorizontalTextPosition(SwingConstants.CENTER);
    licence.setEditable(false);
    // The CardLayout shows the first card added to stepPanel, the tabbed pane, until something
    // switches cards by name.
    stepPanel.setLayout(cardLayout1);
    makeProgessPane.setLayout(gridLayout2);
    fileLabel.setForeground(Color.blue);
    fileLabel.setText("ファイル名");
    gridLayout2.setHgap(10);
    // With the column count left at the default of zero, setting six rows stacks the six progress
    // components in a single column, one per row.
    gridLayout2.setRows(6);
    gridLayout2.setVgap(10);
    filename.setForeground(Color.gray);
    filename.setText("--");
    copyProgessLabel.setForeground(Color.blue);
    copyProgessLabel.setText("ファイルの書き込み状況");
    totalProgessLabel.setForeground(Color.blue);
    totalProgessLabel.setText("インストーラー作成状況");
    copyProgress.setForeground(Color.blue);
    copyProgress.setStringPainted(true);
    totalProgress.setForeground(Color.blue);
    totalProgress.setStringPainted(true);
    this.getContentPane().add(confirmLabel, BorderLayout.NORTH);
    this.getContentPane().add(actionPanel, BorderLayout.SOUTH);
    // The bar is right-aligned and Cancel is added before Make, so Make ends up at the far right.
    actionPanel.add(cancelButton, null);
    actionPanel.add(makeButton, null);
    this.getContentPane().add(stepPanel, BorderLayout.CENTER);
    // The string given here is the name that the card layout uses to select this card.
    stepPanel.add(infoTabbedPane, "infoTabbedPane");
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
    // Tabs appear in the order they are added: basic information, licence text, then the file
    // list.
    infoTabbedPane.add(appArea, "基本情報");
    infoTabbedPane.add(licenceArea, "ライセンス文章");
    infoTabbedPane.add(listArea, "ファイル一覧");
    listArea.add(listScrollPane, BorderLayout.CENTER);
    listArea.add(fileInfo, BorderLayout.NORTH);
    stepPanel.add(makeProgessPane, "makeProgessPane");
    listScrollPane.getViewport().add(installFileList, null);
    makeProgessPane.add(fileLabel, null);
    makeProgessPane.add(filename, null);
    makeProgessPane.add(copyProgessLabel, null);
    makeProgessPane.add(copyProgress, null);
    makeProgessPane.add(totalProgessLabel, null);
    makeProgessPane.add(totalProgress, null);
  }
  
  /**
   * アイコンセット
   * @param aFile ファイル名
   */
  public void setIcon(String aFile){
    // aFile is treated as a file path. ImageIcon does not throw for a missing file; the label just
    // shows no image.
    icon.setIcon(new ImageIcon(aFile));
  }
  /**
   * アプリケーション名セット
   * @param aName アプリケーション名
   */
  public void setName(String aName){
    // This overrides Component.setName, so it changes the displayed application name label, not
    // the dialog's component name.
    name.setText(aName);
  }
  
  /**
   * バージョン番号名セット
   * @param aVersion バージョン番号
   */
  public void setVersion(String aVersion){
    version.setText(aVersion);
  }
  
  /**
   * 更新日セット
   * @param aDate 更新日
   */
  public void setDate(String aDate){
    date.setText(aDate);
  }
  
  /**
   * 作者セット
   * @param aAuthor 作者
   */
  public void setAuthor(String aAuthor){
    author.setText(aAuthor);
  }
  
  /**
   * プラットフォーム
   * @param aPlatform プラットフォーム
   */
  public void setPlatform(String aPlatform){
    // A null aPlatform throws NullPointerException at the first equals call. A value matching none
    // of the three constants still sets the text but leaves the enabled state of the prefix fields
    // as it was.
    platform.setText(aPlatform);
    if(aPlatform.equals(Main.ALL)){
      windowsPrefix.setEnabled(true);
      windowsPrefixLabel.setEnabled(true);
      unixPrefix.setEnabled(true);
      unixPrefixLabel.setEnabled(true);
    }else if(aPlatform.equals(Main.WINDOWS)){
      windowsPrefix.setEnabled(true);
      windowsPrefixLabel.setEnabled(true);
      unixPrefix.setEnabled(false);
      unixPrefixLabel.setEnabled(false);
    }else if(aPlatform.equals(Main.UNIX)){
      windowsPrefix.setEnabled(false);
      windowsPrefixLabel.setEnabled(false);
      unixPrefix.setEnabled(true);
      unixPrefixLabel.setEnabled(true);
    }
  }
  
  /**
   * Windows系インストール先
   * @param aPrefix Windows系インストール先
   */
  public void setWindowsPrefix(String aPrefix){
     // Only the text changes; whether this field is enabled is decided by setPlatform.
     windowsPrefix.setText(aPrefix);
  }
  
  /**
   * Linux/Unix系インストール先
   * @param aPrefix Linux/Unix系インストール先
   */
  public void setUnixPrefix(String aPrefix){
     unixPrefix.setText(aPrefix);
  }
  
  /**
   * ライセンス文章セット
   * @param aLicence ライセンス文章
   */
  public void setLicence(String aLicence){
     licence.setText(aLicence);
  }
  
  /**
   * インストールファイルリストセット
   * @param aList インストールファイルリスト
   * @throws IOException
   */
  public void setInstallList(Properties aList) throws IOException{
     // Clearing first means a second call replaces the earlier listing instead of appending to it.
     installFileList.setText("");
     int fileTotal = 0;
     long fileSize = 0;
     String key = null;
     File file = null;
     // propertyNames also returns keys from any default Properties, and its order follows the hash
     // table, not insertion order. Only the values are read, as file paths.
     for(Enumeration e = aList.propertyNames(); e.hasMoreElements();){
        key = (String)e.nextElement();
        file = new File(aList.getProperty(key));
        // The first missing or unreadable file stops the loop. Entries already appended stay in
        // the text area, while fileInfo and fileList keep their previous values.
        if(!file.exists()){
          throw new IOException(file.getAbsolutePath() + "が存在しません。");
        }
        if(!file.canRead()){
          throw new IOException(file.getAbsolutePath() + "に読込権限がありません。");
        }
        installFileList.append(file.getAbsolutePath() + "\n");
        fileTotal++;
        // The size is summed as a long so that totals above 2 GB do not overflow. Example: two
        // files of 100 and 250 bytes give a count of 2 and a total of 350 bytes.
        fileSize += file.length();
     }
     fileInfo.setText("ファイル総数： " + fileTotal + "(個)" + " サイズ合計：" + fileSize + "(Byte)");
     // The list is stored only after every entry has passed the existence and read checks.
     fileList = aList;
  }
  
}
