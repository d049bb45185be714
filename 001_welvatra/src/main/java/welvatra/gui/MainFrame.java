/*
 * Builds and runs the main window of an installer-making tool. The window has a toolbar and menus,
 * a two-column form (name, version, date, author, licence, platform, and Windows and Unix install
 * prefixes) next to a licence text editor, an icon button, and a file tree below them. Every menu,
 * toolbar and button action, and the window-closing event, is passed to one MainFrameEvent created
 * in the constructor. That object then reads and writes the form through this class's public
 * getters and setters. The constructor must run in a fixed order: create the event handler, build
 * the widgets, attach the listeners, then start a new project.
 */
package welvatra.gui;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

import welvatra.Main;
import welvatra.event.EditorDnDEvent;
import welvatra.event.IconDnDEvent;
import welvatra.event.MainFrameEvent;
import welvatra.gui.tree.VirtualTree;

/**
 * Creates every widget as a field initializer, so all of them exist before jbInit lays them out.
 * The fields eventer, unixPrefixList, windowsPrefixList and listTree are package-private, so other
 * classes in this package can reach them directly.
 */
public class MainFrame extends JFrame {
    
    /**
     * Receives all user actions from setMyAction and the window-closing event from
     * processWindowEvent. It is built with this frame before jbInit runs, so the listeners never
     * see it as null.
     */
    MainFrameEvent eventer;
    
    private JPanel contentPane;
    private JMenuBar menuBar = new JMenuBar();
    private JMenu projectMenu = new JMenu();
    private JMenuItem exitItem = new JMenuItem();
    private JMenu helpMenu = new JMenu();
    private JMenuItem aboutItem = new JMenuItem();
    private JToolBar toolBar = new JToolBar();
    private JButton toolNewButton = new JButton();
    private JButton toolOpenButton = new JButton();
    private JButton toolSaveButton = new JButton();
    private ImageIcon image1;
    private ImageIcon image2;
    private ImageIcon image3;
    private BorderLayout borderLayout1 = new BorderLayout();
    private JSplitPane mainSplitPane = new JSplitPane();
    private JScrollPane editorScrollPane = new JScrollPane();
    private JScrollPane propertyTableScrollPane = new JScrollPane();
    private JSplitPane targetSplitPane = new JSplitPane();
    private JMenuItem newItem = new JMenuItem();
    private JMenuItem loadItem = new JMenuItem();
    private JMenuItem saveItem = new JMenuItem();
    private JMenuItem saveAsItem = new JMenuItem();
    private JMenu installerMenu = new JMenu();
    private JMenuItem makeItem = new JMenuItem();
	private JButton toolSaveAsButton = new JButton();
    private JTextField licenceField = new JTextField();
    private JPanel iconPanel = new JPanel();
    private JPanel dataArea = new JPanel();
    private JLabel unixFillerLabel = new JLabel();
    private JButton loadLicenceButton = new JButton();
    private JPanel propertyPanel = new JPanel();
    private JLabel unixLabel = new JLabel();
    private JLabel windowsFillerLabel = new JLabel();
    private JLabel windowsLabel = new JLabel();
    private JTextField dateField = new JTextField();
    private JButton iconButton = new JButton();
    private JLabel commonLabel = new JLabel();
    private JButton loadUnixPrefixButton = new JButton();
    private JTextField authorField = new JTextField();
    /**
     * The two prefix combo boxes are made editable in jbInit. Their value is read and written
     * through the editor text, not the selected list item, so a typed path need not be one of the
     * listed entries.
     */
    JComboBox unixPrefixList = new JComboBox();
    JComboBox windowsPrefixList = new JComboBox();
    private GridLayout gridLayout1 = new GridLayout();
    private JTextField versionField = new JTextField();
    private JLabel authorLabel = new JLabel();
    private JLabel dateLabel = new JLabel();
    private JLabel versionLabel = new JLabel();
    private JLabel nameLabel = new JLabel();
    private JLabel commonFillerLabel = new JLabel();
    private BorderLayout borderLayout2 = new BorderLayout();
    private JButton loadWindowsPrefixButton = new JButton();
    private JTextField nameField = new JTextField();
    private TitledBorder titledBorder1;
    private JTextArea editorArea = new JTextArea();
    private JPanel treePanel = new JPanel();
    /**
     * Holds the file tree shown in the lower half of the window. Its content moves in and out as
     * Properties through setListTreeData and getListTreeData, and the tree buttons change it
     * directly.
     */
    VirtualTree listTree = new VirtualTree();
    private JButton treeAddButton = new JButton();
    private JPanel treeCtrlPanel = new JPanel();
    private BorderLayout borderLayout3 = new BorderLayout();
    private FlowLayout flowLayout1 = new FlowLayout();
    private JButton treeDelButton = new JButton();
    private JScrollPane listScrollPane = new JScrollPane();
    private JLabel platformLabel = new JLabel();
    private JComboBox platformList = new JComboBox();
	private JButton toolMakeButton = new JButton();

    /**
     * Turns on window events so processWindowEvent is called even though no WindowListener is
     * registered. Any exception during setup is only printed, so a failure leaves a frame that may
     * be partly built and still returned to the caller.
     */
    public MainFrame(){
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
        try {
            eventer = new MainFrameEvent(this);
            jbInit();
            setMyAction();
            // Runs the same action as the New menu entry, but only after all widgets exist and
            // have listeners. Whatever it writes into the form therefore lands on finished
            // components.
            eventer.newProject();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the text, icon, size and focus order of each widget, then assembles the component tree:
     * toolbar at the top, and a vertical split pane below it. The split pane's top half is a
     * horizontal split (property form left, licence editor right), and its bottom half is the file
     * tree panel.
     */
    private void jbInit() throws Exception{
        titledBorder1 = new TitledBorder("");
        // Closing the window does nothing by itself. The WINDOW_CLOSING event is handed to
        // eventer.exit() in processWindowEvent, which decides what happens next.
        setDefaultCloseOperation (JFrame.DO_NOTHING_ON_CLOSE);
        setIconImage(Main.APP_ICON.getImage());
        contentPane = (JPanel) this.getContentPane();
        contentPane.setLayout(borderLayout1);
        setSize(new Dimension(568, 647));
        setTitle("JInstallerMakerへぼ");
        projectMenu.setText("プロジェクト");
        exitItem.setText("終了");
        helpMenu.setText("情報");
        aboutItem.setText("バージョン情報");
        toolNewButton.setIcon(Main.getIcon("img/tool_new.png"));
        toolNewButton.setBorder(null);
        toolNewButton.setMaximumSize(new Dimension(32, 25));
        toolNewButton.setRequestFocusEnabled(false);
        toolNewButton.setToolTipText("プロジェクトの新規作成");
        toolOpenButton.setIcon(Main.getIcon("img/tool_open.png"));
        toolOpenButton.setBorder(null);
        toolOpenButton.setMaximumSize(new Dimension(32, 23));
        toolOpenButton.setRequestFocusEnabled(false);
        toolOpenButton.setToolTipText("プロジェクトを開く");
        toolSaveButton.setIcon(Main.getIcon("img/tool_save.png"));
        toolSaveButton.setBorder(null);
        toolSaveButton.setMaximumSize(new Dimension(32, 25));
        toolSaveButton.setRequestFocusEnabled(false);
        toolSaveButton.setToolTipText("プロジェクトを保存");
        toolSaveAsButton.setIcon(Main.getIcon("img/tool_saveas.png"));
        toolSaveAsButton.setBorder(null);
        toolSaveAsButton.setToolTipText("プロジェクトを別名保存");
		toolMakeButton.setRequestFocusEnabled(false);
        toolMakeButton.setMaximumSize(new Dimension(32, 25));
        toolMakeButton.setBorder(null);
        toolMakeButton.setToolTipText("インストーラーを作成します");
        toolMakeButton.setBorder(null);
        toolMakeButton.setIcon(Main.getIcon("img/tool_make.png"));
        // The vertical split stacks the property/editor split above the tree panel. The tree panel
        // is added as the bottom component near the end of this method.
        mainSplitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
        mainSplitPane.setOneTouchExpandable(true);
        mainSplitPane.setTopComponent(targetSplitPane);
        editorScrollPane.setHorizontalScrollBarPolicy(
            ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
        editorScrollPane.setVerticalScrollBarPolicy(
            ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        targetSplitPane.setOneTouchExpandable(true);
        newItem.setText("新規作成");
        loadItem.setText("読込");
        saveItem.setText("保存");
        saveAsItem.setText("別名保存");
        installerMenu.setText("インストーラー");
        makeItem.setText("作成");
        toolSaveAsButton.setBorder(null);
        toolSaveAsButton.setMaximumSize(new Dimension(32, 25));
        toolSaveAsButton.setRequestFocusEnabled(false);
        // The licence field is a read-only placeholder. The licence text itself lives in
        // editorArea and is read and written by getLicence and setLicence.
        licenceField.setForeground(Color.blue);
        licenceField.setToolTipText("");
        licenceField.setEditable(false);
        licenceField.setText("－編集エリアに表示されます－");
        licenceField.setHorizontalAlignment(SwingConstants.CENTER);
        dataArea.setLayout(borderLayout2);
        loadLicenceButton.setText("ライセンス");
        loadLicenceButton.setMargin(new Insets(0, 0, 0, 0));
        loadLicenceButton.setHorizontalTextPosition(SwingConstants.LEFT);
        loadLicenceButton.setHorizontalAlignment(SwingConstants.LEFT);
        propertyPanel.setLayout(gridLayout1);
        // This dark fill, together with bold white text, marks the three section header rows
        // (common, Windows, Unix). The matching filler labels get the same fill.
        unixLabel.setBackground(new Color(10, 36, 106));
        unixLabel.setFont(new Font("Dialog", Font.BOLD, 14));
        unixLabel.setForeground(Color.white);
        unixLabel.setOpaque(true);
        unixLabel.setText("Unix系設定");
        windowsLabel.setBackground(new Color(10, 36, 106));
        windowsLabel.setFont(new Font("Dialog", Font.BOLD, 14));
        windowsLabel.setForeground(Color.white);
        windowsLabel.setOpaque(true);
        windowsLabel.setText("Windows系設定");
        // The icon button is fixed at roughly 64 pixels square. setIcon shows the chosen image on
        // it and also stores the image path in its tooltip.
        iconButton.setBorder(BorderFactory.createRaisedBevelBorder());
        iconButton.setMaximumSize(new Dimension(64, 64));
        iconButton.setMinimumSize(new Dimension(64, 64));
        iconButton.setPreferredSize(new Dimension(66, 66));
        iconButton.setRequestFocusEnabled(false);
        iconButton.setToolTipText("アプリケーションアイコン");
        iconButton.setHorizontalTextPosition(SwingConstants.CENTER);
        iconButton.setMargin(new Insets(0, 0, 0, 0));
        commonLabel.setBackground(new Color(10, 36, 106));
        commonLabel.setFont(new Font("Dialog", Font.BOLD, 14));
        commonLabel.setForeground(Color.white);
        commonLabel.setOpaque(true);
        commonLabel.setText("共通設定");
        loadUnixPrefixButton.setText("インストール先");
        loadUnixPrefixButton.setMargin(new Insets(0, 0, 0, 0));
        loadUnixPrefixButton.setHorizontalTextPosition(SwingConstants.LEFT);
        loadUnixPrefixButton.setHorizontalAlignment(SwingConstants.LEFT);
        // An editable combo box lets the user type any prefix as well as pick one of the entries
        // added further down.
        unixPrefixList.setEditable(true);
        windowsPrefixList.setNextFocusableComponent(unixPrefixList);
        windowsPrefixList.setEditable(true);
        // Because rows is fixed at 12, GridLayout ignores the column setting and computes the
        // column count from the components. The 22 components added below give (22 + 12 - 1) / 12
        // = 2 columns, so the form fills 11 rows and leaves the twelfth empty.
        gridLayout1.setColumns(2);
        gridLayout1.setRows(12);
        gridLayout1.setVgap(4);
        authorLabel.setText("  作者名");
        dateLabel.setText("  更新日時");
        versionLabel.setText("  バージョン");
        nameLabel.setText("  名前");
        // The tooltip names the character encodings expected for a licence file loaded through
        // this button.
        loadLicenceButton.setToolTipText("対応文字コード(EUC/SJIS)");
        loadWindowsPrefixButton.setHorizontalAlignment(SwingConstants.LEFT);
        loadWindowsPrefixButton.setHorizontalTextPosition(SwingConstants.LEFT);
        loadWindowsPrefixButton.setMargin(new Insets(0, 0, 0, 0));
        loadWindowsPrefixButton.setText("インストール先");
        propertyPanel.setOpaque(false);
        commonFillerLabel.setBackground(new Color(10, 36, 106));
        commonFillerLabel.setOpaque(true);
        windowsFillerLabel.setBackground(new Color(10, 36, 106));
        windowsFillerLabel.setOpaque(true);
        unixFillerLabel.setBackground(new Color(10, 36, 106));
        unixFillerLabel.setOpaque(true);
        iconPanel.setBorder(BorderFactory.createLineBorder(Color.black));
        treePanel.setLayout(borderLayout3);
        treeAddButton.setFont(new Font("Dialog", Font.PLAIN, 10));
        treeAddButton.setPreferredSize(new Dimension(55, 25));
        treeAddButton.setToolTipText("ファイル(orディレクトリ)をツリーに追加します");
        treeAddButton.setText("追加");
        treeCtrlPanel.setLayout(flowLayout1);
        flowLayout1.setAlignment(FlowLayout.RIGHT);
        flowLayout1.setHgap(0);
        flowLayout1.setVgap(0);
        treeDelButton.setFont(new Font("Dialog", Font.PLAIN, 10));
        treeDelButton.setToolTipText("選択中のツリーを削除します");
        treeDelButton.setText("削除");
        listScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
        listScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        editorArea.setToolTipText("ライセンス文章記述エリア");
        platformLabel.setText("  プラットフォーム");
        // The order of these three entries fixes indices 0, 1 and 2, which setPlatform and
        // getPlatform map to Main.ALL, Main.WINDOWS and Main.UNIX. Reordering them would swap the
        // saved platform.
        platformList.addItem("汎用");
        platformList.addItem("Windows系限定");
        platformList.addItem("Unix系限定");
        // Sets a Tab order down the form: name, version, date, author, platform, then the Windows
        // prefix and the Unix prefix.
        nameField.setNextFocusableComponent(versionField);
        versionField.setNextFocusableComponent(dateField);
        dateField.setNextFocusableComponent(authorField);
        authorField.setNextFocusableComponent(platformList);
        platformList.setNextFocusableComponent(windowsPrefixList);
        toolBar.setFloatable(false);
        toolBar.add(toolNewButton);
        toolBar.add(toolOpenButton);
        toolBar.add(toolSaveButton);
        // The null constraint leaves toolbar placement to its default layout, so the save-as and
        // make buttons follow the other three in the order added.
        toolBar.add(toolSaveAsButton, null);
        toolBar.add(toolMakeButton, null);
        projectMenu.add(newItem);
        projectMenu.add(loadItem);
        projectMenu.add(saveItem);
        projectMenu.add(saveAsItem);
        projectMenu.add(exitItem);
        helpMenu.add(aboutItem);
        menuBar.add(projectMenu);
        menuBar.add(installerMenu);
        menuBar.add(helpMenu);
        this.setJMenuBar(menuBar);
        contentPane.add(toolBar, BorderLayout.NORTH);
        contentPane.add(mainSplitPane, BorderLayout.CENTER);
        // The property form goes on the left and the licence editor on the right. The form sits
        // inside a scroll pane so it can still be reached when the divider narrows it.
        targetSplitPane.add(propertyTableScrollPane, JSplitPane.LEFT);
        targetSplitPane.add(editorScrollPane, JSplitPane.RIGHT);
        editorScrollPane.getViewport().add(editorArea, null);
        mainSplitPane.add(targetSplitPane, JSplitPane.TOP);
        installerMenu.add(makeItem);
        // Divider positions are in pixels from the left and top edges. In a 568 by 647 window,
        // this gives most of the width to the form and about half the height to the upper area.
        targetSplitPane.setDividerLocation(450);
        mainSplitPane.setDividerLocation(300);
        // The grid fills row by row, left to right, so each label must be added directly before
        // its field. Adding in a different order would pair labels with the wrong inputs.
        propertyPanel.add(commonLabel, null);		
        // The filler labels take the right-hand cell of each header row, so the dark header
        // band spans both columns.
        propertyPanel.add(commonFillerLabel, null);
        propertyPanel.add(nameLabel, null);
        propertyPanel.add(nameField, null);
        propertyPanel.add(versionLabel, null);
        propertyPanel.add(versionField, null);
        propertyPanel.add(dateLabel, null);
        propertyPanel.add(dateField, null);
        propertyPanel.add(authorLabel, null);
        propertyPanel.add(authorField, null);
        propertyPanel.add(loadLicenceButton, null);
        propertyPanel.add(licenceField, null);
        propertyPanel.add(platformLabel, null);
        propertyPanel.add(platformList, null);
        propertyPanel.add(windowsLabel, null);
        propertyPanel.add(windowsFillerLabel, null);
        propertyPanel.add(loadWindowsPrefixButton, null);
        propertyPanel.add(windowsPrefixList, null);
        propertyPanel.add(unixLabel, null);
        propertyPanel.add(unixFillerLabel, null);
        propertyPanel.add(loadUnixPrefixButton, null);
        propertyPanel.add(unixPrefixList, null);
        // The icon button sits in its own bordered panel on the left of the data area, and the
        // property grid fills the remaining space.
        dataArea.add(iconPanel, BorderLayout.WEST);
        iconPanel.add(iconButton, null);
        dataArea.add(propertyPanel, BorderLayout.CENTER);
        propertyTableScrollPane.getViewport().add(dataArea, null);
        // Each prefix list starts with an empty entry, followed by common starting paths. The
        // Windows entries use backslashes and the Unix entry a slash.
        unixPrefixList.addItem("");
        unixPrefixList.addItem("${HOME}/");
        windowsPrefixList.addItem("");
        windowsPrefixList.addItem("${HOME}\\");
        windowsPrefixList.addItem("C:\\Program Files\\");
        listScrollPane.getViewport().add(listTree, null);
        treePanel.add(listScrollPane, BorderLayout.CENTER);
        treePanel.add(treeCtrlPanel, BorderLayout.SOUTH);
        // The delete button is added before the add button, so in the right-aligned FlowLayout it
        // appears to the left of the add button.
        treeCtrlPanel.add(treeDelButton, null);
        treeCtrlPanel.add(treeAddButton, null);
        mainSplitPane.add(treePanel, JSplitPane.BOTTOM);
        nameLabel.setForeground(Color.black);
        versionLabel.setForeground(Color.black);
        dateLabel.setForeground(Color.black);
        authorLabel.setForeground(Color.black);
        platformLabel.setForeground(Color.black);
        // Shortcuts are set only on the menu items: Ctrl+N, Ctrl+O, Ctrl+S, and Ctrl+Shift+S for
        // save-as. The toolbar buttons reach the same event methods through their own listeners in
        // setMyAction.
        newItem.setAccelerator(
			KeyStroke.getKeyStroke(KeyEvent.VK_N, ActionEvent.CTRL_MASK));
        loadItem.setAccelerator(
			KeyStroke.getKeyStroke(KeyEvent.VK_O, ActionEvent.CTRL_MASK));
        saveItem.setAccelerator(
			KeyStroke.getKeyStroke(KeyEvent.VK_S, ActionEvent.CTRL_MASK));
        saveAsItem.setAccelerator(
			KeyStroke.getKeyStroke(KeyEvent.VK_S, ActionEvent.CTRL_MASK|ActionEvent.SHIFT_MASK));
    }
    
    /**
     * The superclass runs first, so registered window listeners still get every event. On
     * WINDOW_CLOSING the request goes to eventer.exit(), because the default close operation is
     * set to do nothing and the frame would otherwise stay open.
     */
    protected void processWindowEvent(WindowEvent e) {
        super.processWindowEvent(e);
        if (e.getID() == WindowEvent.WINDOW_CLOSING) {
            eventer.exit();
        }
    }
    
    public void setWindowTitle(String aTitle){
        setTitle(aTitle);
    }
    
    /**
     * The image path is kept in the button's tooltip, and getIcon reads it back from there. Before
     * any call to setIcon, getIcon therefore returns the initial tooltip text set in jbInit, not a
     * path.
     */
    public void setIcon(String aPath) {
        iconButton.setIcon(new ImageIcon(aPath));
        iconButton.setToolTipText(aPath);
    }

    public String getIcon() {
        return iconButton.getToolTipText();		
    }

    /**
     * These two methods override java.awt.Component.setName and getName. Any code that asks this
     * frame for its component name gets the text of the name field instead.
     */
    public void setName(String aName) {
        nameField.setText(aName);
    }

    public String getName() {
        return nameField.getText();
    }

    public void setVersion(String aVersion) {
        versionField.setText(aVersion);
    }

    public String getVersion() {
        return versionField.getText();
    }

    public void setDate(String aDate) {
        dateField.setText(aDate);
    }

    public String getDate() {
        return dateField.getText();
    }

    public void setAuthor(String aAuthor) {
        authorField.setText(aAuthor);
    }

    public String getAuthor() {
        return authorField.getText();
    }
    
    public void setLicence(String aLicence) {
        editorArea.setText(aLicence);
    }

    /**
     * Returns the editor component itself rather than a copy of its text, so callers can change
     * the licence area directly.
     */
    public JTextArea licenceArea(){
        return editorArea;
    }

    public String getLicence() {
        return editorArea.getText();
    }

    public void setPlatform(String aPlatform) {
        // Any other string selects the general entry. A null argument throws NullPointerException.
        if (aPlatform.equals(Main.WINDOWS)) {
            platformList.setSelectedIndex(1);
            setWindowPlatform();
        }else if (aPlatform.equals(Main.UNIX)) {
            platformList.setSelectedIndex(2);
            setUnixPlatform();
        }else{
            platformList.setSelectedIndex(0);
            setAllPlatform();
        }
    }

    /**
     * Maps the selected index back to a platform constant. Index 0 and index -1 (no selection)
     * both give Main.ALL, 1 gives Main.WINDOWS and 2 gives Main.UNIX. For example, after
     * setPlatform(Main.UNIX) selects index 2, this returns Main.UNIX.
     */
    public String getPlatform() {
        String platform = Main.ALL;
        if (platformList.getSelectedIndex() == 1)
            platform = Main.WINDOWS;
        else if (platformList.getSelectedIndex() == 2)
            platform = Main.UNIX;
        return platform;
    }

    /**
     * The three platform methods each switch the same eight widgets: the Windows header, filler,
     * prefix list and prefix button, and the Unix set. setAllPlatform enables all eight, and the
     * other two disable the set for the excluded platform.
     */
    public void setAllPlatform() {
        windowsLabel.setEnabled(true);
        windowsFillerLabel.setEnabled(true);
        windowsPrefixList.setEnabled(true);
        loadWindowsPrefixButton.setEnabled(true);
        unixLabel.setEnabled(true);
        unixFillerLabel.setEnabled(true);
        unixPrefixList.setEnabled(true);
        loadUnixPrefixButton.setEnabled(true);
    }

    /**
     * Greys out the Unix section so only the Windows prefix can be edited.
     */
    public void setWindowPlatform() {
        windowsLabel.setEnabled(true);
        windowsFillerLabel.setEnabled(true);
        windowsPrefixList.setEnabled(true);
        loadWindowsPrefixButton.setEnabled(true);
        unixLabel.setEnabled(false);
        unixFillerLabel.setEnabled(false);
        unixPrefixList.setEnabled(false);
        loadUnixPrefixButton.setEnabled(false);
    }

    /**
     * Greys out the Windows section so only the Unix prefix can be edited.
     */
    public void setUnixPlatform() {
        windowsLabel.setEnabled(false);
        windowsFillerLabel.setEnabled(false);
        windowsPrefixList.setEnabled(false);
        loadWindowsPrefixButton.setEnabled(false);
        unixLabel.setEnabled(true);
        unixFillerLabel.setEnabled(true);
        unixPrefixList.setEnabled(true);
        loadUnixPrefixButton.setEnabled(true);
    }

    /**
     * Writes into the combo box's editor text, not its item list. Any path shows in the box
     * without being added as an entry, and getWindowsPrefix reads the same text back.
     */
    public void setWindowsPrefix(String aPrefix) {
        windowsPrefixList.getEditor().setItem(aPrefix);
    }

    public String getWindowsPrefix() {
        return  windowsPrefixList.getEditor().getItem().toString();
    }
    
    public void setUnixPrefix(String aPrefix) {
        unixPrefixList.getEditor().setItem(aPrefix);
    }

    /**
     * Returns the editor text as a string, including text the user typed but that is not in the
     * list.
     */
    public String getUnixPrefix() {
        return  unixPrefixList.getEditor().getItem().toString();
    }
    
    public void setListTreeData(Properties aTreeData) {
        listTree.load(aTreeData);
    }
    
    /**
     * Builds a fresh Properties object on each call and lets the tree fill it, so the caller owns
     * the result and later edits to the tree do not change it.
     */
    public Properties getListTreeData() {
        Properties treeData = new Properties();
        listTree.save(treeData);
        return treeData;
    }
    
    /**
     * Connects each pair of a menu item and a toolbar button to the same eventer method, so both
     * paths behave the same. It also installs drop targets on the icon button and the licence
     * editor, and wires the tree buttons straight to listTree without going through eventer.
     */
    private void setMyAction() {
        newItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    eventer.newProject();
                }
            });
        toolNewButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    eventer.newProject();
                }
            });
        saveItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    eventer.saveProject();
                }
            });
        toolSaveButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    eventer.saveProject();
                }
            });
        saveAsItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    eventer.saveAsProject();
                }
            });
        toolSaveAsButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    eventer.saveAsProject();
                }
            });
        loadItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    eventer.loadProject();
                }
            });
        toolOpenButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    eventer.loadProject();
                }
            });
        exitItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    eventer.exit();
                }
            });
        makeItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    eventer.make();
                }
            });
        toolMakeButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    eventer.make();
                }
            });
        aboutItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    eventer.about();
                }
            });
        iconButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    eventer.setIcon();
                }
            });
        // Makes the icon button accept copy or move drops, with the DropTarget active at once.
        // Handling of the dropped data is left to IconDnDEvent.
        iconButton.setDropTarget(new DropTarget(iconButton,
                                                DnDConstants.ACTION_COPY_OR_MOVE ,
                                                new IconDnDEvent(),true));
        // Fires whenever the platform combo box sends an action event, so eventer can update the
        // form to match the chosen platform.
        platformList.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    eventer.setPlatform();
                }
            });
        loadLicenceButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    eventer.setLicence();
                }
            });
        // Lets files be dropped onto the licence editor area. The drop is handled by
        // EditorDnDEvent, not by the text area's own transfer handling.
        editorArea.setDropTarget(new DropTarget(editorArea,
                                                DnDConstants.ACTION_COPY_OR_MOVE ,
                                                new EditorDnDEvent(),true));
        // Passes the combo box itself rather than its text, so eventer.setPrefix can write the
        // chosen path into that exact list. The Unix button below does the same with
        // unixPrefixList.
        loadWindowsPrefixButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    eventer.setPrefix(windowsPrefixList);
                }
            });
        loadUnixPrefixButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    eventer.setPrefix(unixPrefixList);
                }
            });
        // The tree buttons act on listTree directly, without eventer. Deleting works on the
        // current tree selection, as the button's tooltip describes.
        treeDelButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    listTree.deleteNode();
                }
            });
        treeAddButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    listTree.addNode();
                }
            });
    }
}
