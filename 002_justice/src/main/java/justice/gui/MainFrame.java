/*
 * Builds an undecorated installer wizard window that shows six panels one at a time: application
 * info, license, install settings, confirmation, copy progress, and finish. Stop, Back and Next
 * buttons sit below the panels. The constructor lays out every component and connects each button
 * and license radio button to a MainFrameEvent handler. It then asks that handler to show the
 * first panel. Moving between panels goes through next() and back(), which keep nowStep matched to
 * the visible card. The handler fills labels, license text, confirmation text and progress bars
 * through the public setters.
 */
package justice.gui;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.JWindow;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

import justice.Main;
import justice.event.MainFrameEvent;

/**
 * Wizard window whose centre area is a CardLayout of panels step1 to step6. The integer nowStep,
 * counted from 0, records which card is showing so the event handler can ask for it through
 * getShowPanelID.
 */
public class MainFrame extends JWindow
{

    /**
     * コンストラクタ
     */
    public MainFrame()
    {
        // Turning on window events makes processWindowEvent receive them even when no
        // WindowListener is registered.
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
        // An exception raised while building the layout or wiring listeners is printed and
        // swallowed, so the constructor still returns a window, possibly only partly built.
        try
        {

            // Starts at 0 because CardLayout shows the first card added, step1, until next or
            // previous is called.
            nowStep = 0;
            // The handler is created first because settingEvent registers listeners that call it
            // and myGUIInit calls it directly. It receives this window so it can call back into
            // the setters and next/back.
            eventer = new MainFrameEvent(this);

            // 画面レイアウトの設定
            jbInit();

            // イベントリスナを設定する。
            settingEvent();

            // GUIの初期化
            myGUIInit();

        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Componentの初期化
     *
     * @exception Exception 例外が発生する可能性あり
     */
    private void jbInit() throws Exception
    {

        // The cast relies on Swing's root pane creating a JPanel as the default content pane of a
        // JWindow.
        contentPane = (JPanel) this.getContentPane();
        titledBorder1 = new TitledBorder("");

        contentPane.setLayout(borderLayout1);

        // Fixed window size of 400 by 300 pixels. Nothing later resizes the window or calls pack.
        this.setSize(new Dimension(400, 300));
        actionArea.setLayout(flowLayout1);
        flowLayout1.setAlignment(FlowLayout.RIGHT);
        // Text is placed left of the icon on Next and right of the icon on Back, so each arrow
        // icon sits on the outer side of its button.
        nextButton.setText("次へ");
        nextButton.setHorizontalTextPosition(SwingConstants.LEFT);
        nextButton.setIcon(Main.NEXT_ICON);
        nextButton.setMargin(new Insets(2, 5, 2, 5));
        backButton.setText("戻る");
        // Back starts disabled because the first card has no card before it.
        backButton.setEnabled(false);
        backButton.setHorizontalTextPosition(SwingConstants.RIGHT);
        backButton.setIcon(Main.BACK_ICON);
        backButton.setMargin(new Insets(2, 5, 2, 5));
        stopButton.setText("中止");
        stopButton.setIcon(Main.STOP_ICON);
        stopButton.setMargin(new Insets(2, 5, 2, 5));
        
        // Cards are flipped only with CardLayout next/previous in the order they are added below,
        // never by name.
        mainArea.setLayout(cardLayout1);
        step2Area.setLayout(borderLayout2);
        // Disabling the pane keeps the user from editing the license text. A disabled JTextPane
        // normally paints its text grey, so the disabled text colour is set back to black to keep
        // it readable.
        licenceField.setEnabled(false);
        licenceField.setDisabledTextColor(Color.black);
        yLicenseCheck.setText("同意する");

        licenceActionArea.setLayout(flowLayout2);
        flowLayout2.setAlignment(FlowLayout.RIGHT);
        // Starting with "do not agree" selected means isLicenseAccept returns false until the user
        // picks the other radio button.
        nLicenseCheck.setSelected(true);
        nLicenseCheck.setText("同意しない");

        // Both scroll bars stay visible whatever the length or width of the license text.
        licenceScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
        licenceScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);

        titleLabel.setBorder(BorderFactory.createEtchedBorder());
        titleLabel.setHorizontalAlignment(SwingConstants.CENTER);
        titleLabel.setHorizontalTextPosition(SwingConstants.CENTER);
        titleLabel.setIcon(Main.LOGO_ICON);
        titleLabel.setIconTextGap(0);
        actionArea.setBorder(BorderFactory.createEtchedBorder());

        step1Area.setLayout(borderLayout3);
        // GridLayout derives the column count from the rows when rows is non-zero. For the 8
        // components added here, columns = (8 + 7 - 1) / 7 = 2, so four label/value rows are
        // filled and three rows stay empty as spacing.
        appInfoArea.setLayout(gridLayout1);
        gridLayout1.setColumns(2);
        gridLayout1.setRows(7);

        appNameLabel.setFont(new Font("Dialog", Font.BOLD, 14));
        appNameLabel.setForeground(Color.blue);
        appNameLabel.setText("アプリケーション名");

        appVersionLabel.setFont(new Font("Dialog", Font.BOLD, 14));
        appVersionLabel.setForeground(Color.blue);
        appVersionLabel.setText("バージョン番号");

        // The "--" placeholders remain until setAppName, setAppVersion, setAppDate and
        // setAppAuthor replace them.
        appName.setForeground(Color.blue);
        appName.setHorizontalAlignment(SwingConstants.LEFT);
        appName.setText("--");

        appDateLabel.setFont(new Font("Dialog", Font.BOLD, 14));
        appDateLabel.setForeground(Color.blue);
        appDateLabel.setText("最終更新日");

        appVersion.setForeground(Color.blue);
        appVersion.setHorizontalAlignment(SwingConstants.LEFT);
        appVersion.setText("--");

        appDate.setForeground(Color.blue);
        appDate.setHorizontalAlignment(SwingConstants.LEFT);
        appDate.setText("--");

        appAuthorLabel.setFont(new Font("Dialog", Font.BOLD, 14));
        appAuthorLabel.setForeground(Color.blue);
        appAuthorLabel.setText("作者名");

        appAuthor.setForeground(Color.blue);
        appAuthor.setText("--");

        appInfoTitleLabel.setBackground(Color.blue);
        appInfoTitleLabel.setFont(new Font("Dialog", Font.BOLD, 20));
        appInfoTitleLabel.setForeground(Color.white);
        appInfoTitleLabel.setBorder(BorderFactory.createEtchedBorder());
        appInfoTitleLabel.setOpaque(true);
        appInfoTitleLabel.setText("アプリケーション情報");

        licenceTitleLabel.setBackground(Color.blue);
        licenceTitleLabel.setFont(new Font("Dialog", Font.BOLD, 20));
        licenceTitleLabel.setForeground(Color.white);
        licenceTitleLabel.setBorder(BorderFactory.createEtchedBorder());
        licenceTitleLabel.setOpaque(true);
        licenceTitleLabel.setText("ライセンス許諾");
        settingTitleLabel.setText("インストール設定");
        settingTitleLabel.setForeground(Color.white);
        settingTitleLabel.setBorder(BorderFactory.createEtchedBorder());
        settingTitleLabel.setOpaque(true);
        settingTitleLabel.setBackground(Color.blue);
        settingTitleLabel.setFont(new Font("Dialog", Font.BOLD, 20));
        step3Area.setLayout(borderLayout4);
        installTitleLabel.setText("インストール中");
        installTitleLabel.setForeground(Color.white);
        installTitleLabel.setBorder(BorderFactory.createEtchedBorder());
        installTitleLabel.setOpaque(true);
        installTitleLabel.setBackground(Color.blue);
        installTitleLabel.setFont(new Font("Dialog", Font.BOLD, 20));
        step5Area.setLayout(borderLayout5);
        finishTitleLabel.setText("インストール終了");
        finishTitleLabel.setForeground(Color.white);
        finishTitleLabel.setBorder(BorderFactory.createEtchedBorder());
        finishTitleLabel.setOpaque(true);
        finishTitleLabel.setBackground(Color.blue);
        finishTitleLabel.setFont(new Font("Dialog", Font.BOLD, 20));
        step6Area.setLayout(borderLayout6);
        installConfirmTitleArea.setText("インストール内容の確認");
        installConfirmTitleArea.setForeground(Color.white);
        installConfirmTitleArea.setBorder(BorderFactory.createEtchedBorder());
        installConfirmTitleArea.setOpaque(true);
        installConfirmTitleArea.setBackground(Color.blue);
        installConfirmTitleArea.setFont(new Font("Dialog", Font.BOLD, 20));
        step4Area.setLayout(borderLayout7);
        // The same rule applies to gridLayout3, set to 12 rows below. With the 6 progress
        // components, columns = (6 + 11) / 12 = 1, so each widget takes one twelfth of the panel
        // height and the lower half stays blank.
        progessArea.setLayout(gridLayout3);
        copyProgress.setForeground(Color.blue);
        // The panel holding this bar is placed WEST in a BorderLayout, which honours preferred
        // width. The 400 pixel width therefore sets how wide the progress column is.
        copyProgress.setPreferredSize(new Dimension(400, 24));
        // String painting draws the completion percentage on the bar.
        copyProgress.setStringPainted(true);
        finishMessageField.setFont(new Font("Dialog", Font.BOLD, 18));
        finishMessageField.setForeground(Color.darkGray);
        finishMessageField.setHorizontalAlignment(SwingConstants.CENTER);
        finishMessageField.setText("インストールは完了しました。");
        // With 8 rows, the 2 components here, the label and the input row, fill the top quarter of
        // the settings card.
        prefixArea.setLayout(gridLayout2);
        gridLayout2.setColumns(1);
        gridLayout2.setRows(8);

        prefixLabel.setFont(new Font("Dialog", Font.BOLD, 12));
        prefixLabel.setForeground(Color.blue);
        prefixLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
        prefixLabel.setPreferredSize(new Dimension(100, 20));
        prefixLabel.setIconTextGap(0);
        prefixLabel.setText("インストール先：");

        prefixInputArea.setLayout(flowLayout3);
        flowLayout3.setAlignment(FlowLayout.LEFT);
        // FlowLayout sizes children by their preferred sizes, so these sizes fix the width of the
        // browse button and the prefix field.
        prefixButton.setPreferredSize(new Dimension(60, 25));
        prefixButton.setText("参照");
        prefix.setMinimumSize(new Dimension(300, 21));
        prefix.setPreferredSize(new Dimension(400, 21));

        // Fixing all three sizes at 64 by 64 keeps the WEST icon column the same width whatever
        // icon setAppIcon supplies.
        appIconLabel.setBorder(BorderFactory.createEtchedBorder());
        appIconLabel.setMaximumSize(new Dimension(64, 64));
        appIconLabel.setMinimumSize(new Dimension(64, 64));
        appIconLabel.setPreferredSize(new Dimension(64, 64));
        appIconLabel.setToolTipText("");
        appIconLabel.setHorizontalAlignment(SwingConstants.CENTER);
        appIconLabel.setHorizontalTextPosition(SwingConstants.CENTER);
        appIconLabel.setVerticalAlignment(SwingConstants.TOP);
        appIconLabel.setVerticalTextPosition(SwingConstants.BOTTOM);
        // The confirmation area is read-only. Its text is built only through clearInstallConfirm
        // and appendInstallConfirm.
        installConfirmScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        installConfirm.setDisabledTextColor(Color.black);
        installConfirm.setEditable(false);
        gridLayout3.setColumns(1);
        gridLayout3.setRows(12);
        copyFileLabel.setForeground(Color.blue);
        copyFileLabel.setText("コピー中のファイル");
        copyFile.setForeground(Color.darkGray);
        copyFile.setHorizontalAlignment(SwingConstants.LEFT);
        copyFile.setText("--");
        totalProgessLabel.setForeground(Color.blue);
        totalProgessLabel.setText("全体の進行度");
        installProgress.setForeground(Color.blue);
        installProgress.setPreferredSize(new Dimension(400, 24));
        installProgress.setStringPainted(true);
        copyProgessLabel.setForeground(Color.blue);
        copyProgessLabel.setText("ファイルコピーの進行度");
        // Content pane regions: logo on top, application icon on the left, wizard cards in the
        // centre, and buttons at the bottom.
        contentPane.add(titleLabel, BorderLayout.NORTH);
        // With right alignment and this insertion order, the buttons read Stop, Back, Next from
        // left to right, flush to the right edge.
        actionArea.add(stopButton, null);
        actionArea.add(backButton, null);
        actionArea.add(nextButton, null);
        contentPane.add(appIconLabel, BorderLayout.WEST);

        contentPane.add(mainArea, BorderLayout.CENTER);
        // Insertion order fixes the card sequence, so nowStep values 0 to 5 correspond to step1 to
        // step6. Reordering these adds changes the meaning of getShowPanelID.
        mainArea.add(step1Area, "step1");
        mainArea.add(step2Area, "step2");
        mainArea.add(step3Area, "step3");
        mainArea.add(step4Area, "step4");
        mainArea.add(step5Area, "step5");
        mainArea.add(step6Area, "step6");
        contentPane.add(actionArea, BorderLayout.SOUTH);

        step2Area.add(licenceScrollPane, BorderLayout.CENTER);
        step2Area.add(licenceActionArea, BorderLayout.SOUTH);
        // Adding to the viewport makes the license pane the scrolled view rather than a sibling of
        // the scroll bars.
        licenceScrollPane.getViewport().add(licenceField, null);
        licenceActionArea.add(nLicenseCheck, null);
        licenceActionArea.add(yLicenseCheck, null);
        step2Area.add(licenceTitleLabel, BorderLayout.NORTH);
        // The ButtonGroup makes the two radio buttons mutually exclusive, so exactly one of them
        // is selected at any time.
        licenceCheckGroup.add(nLicenseCheck);
        licenceCheckGroup.add(yLicenseCheck);
        step1Area.add(appInfoArea, BorderLayout.CENTER);
        appInfoArea.add(appNameLabel, null);
        appInfoArea.add(appName, null);
        appInfoArea.add(appVersionLabel, null);
        appInfoArea.add(appVersion, null);
        appInfoArea.add(appDateLabel, null);
        appInfoArea.add(appDate, null);
        appInfoArea.add(appAuthorLabel, null);
        appInfoArea.add(appAuthor, null);
        step1Area.add(appInfoTitleLabel, BorderLayout.NORTH);
        
        step3Area.add(settingTitleLabel, BorderLayout.NORTH);
        step3Area.add(prefixArea, BorderLayout.CENTER);
        step5Area.add(installTitleLabel, BorderLayout.NORTH);
        // The progress panel goes WEST rather than CENTER, so it keeps its preferred width instead
        // of stretching across the card.
        step5Area.add(progessArea, BorderLayout.WEST);
        
        step6Area.add(finishTitleLabel, BorderLayout.NORTH);
        step6Area.add(finishMessageField, BorderLayout.CENTER);
        step4Area.add(installConfirmTitleArea, BorderLayout.NORTH);
        progessArea.add(copyFileLabel, null);
        progessArea.add(copyFile, null);
        progessArea.add(copyProgessLabel, null);
        progessArea.add(copyProgress, null);
        progessArea.add(totalProgessLabel, null);
        progessArea.add(installProgress, null);
        prefixArea.add(prefixLabel, null);
        prefixArea.add(prefixInputArea, null);
        prefixInputArea.add(prefix, null);
        prefixInputArea.add(prefixButton, null);
        step4Area.add(installConfirmScrollPane, BorderLayout.CENTER);
        installConfirmScrollPane.getViewport().add(installConfirm, null);
    }

    /************************************************/
    /* セッタ・ゲッタ関係                           */
    /************************************************/
    public void setAppIcon(ImageIcon aIcon)
    {
        // Shows the icon in the fixed 64 by 64 label on the left of the window. Passing null
        // leaves the label empty.
        appIconLabel.setIcon(aIcon);
    }

    /**
     * Replaces the "--" placeholder. The version, date and author setters below do the same for
     * their labels.
     */
    public void setAppName(String aName)
    {
        appName.setText(aName);
    }

    public void setAppVersion(String aVersion)
    {
        appVersion.setText(aVersion);
    }

    public void setAppDate(String aDate)
    {
        appDate.setText(aDate);
    }

    public void setAppAuthor(String aAuthor)
    {
        appAuthor.setText(aAuthor);
    }

    public void setLicence(URL aPage)
    {
        try
        {
            // Opens the URL, decodes its bytes as UTF-16 and replaces the whole document of the
            // license pane. Java's UTF-16 decoder follows a byte-order mark if one is present and
            // otherwise reads big-endian. The pane itself is passed as the stream description
            // object.
            licenceField.read(new InputStreamReader(aPage.openStream(), "UTF-16"), licenceField);
        }
        catch(IOException aException)
        {
            // Any failure to open or read the resource leaves the license pane empty instead of
            // propagating the exception.
            licenceField.setText("");
        }
    }

    public void setPrefix(String aPrefix)
    {
        prefix.setText(aPrefix);
    }

    public void clearInstallConfirm()
    {
        // Call this before a new series of appendInstallConfirm calls, because append only adds to
        // the existing text.
        installConfirm.setText("");
    }

    public void appendInstallConfirm(String aList)
    {
        // Appends the text exactly as given. Line breaks must be part of aList, since none are
        // inserted.
        installConfirm.append(aList);
    }

    public void setCopyFileName(String aFilePath)
    {
        copyFile.setText(aFilePath);
    }

    public void setCopyProgessMin(int aValue)
    {
        // JProgressBar's default range model adjusts the value to stay inside the range. For
        // example, setting the minimum to 50 while the value is 10 moves the value up to 50.
        copyProgress.setMinimum(aValue);
    }

    public void setCopyProgessMax(int aValue)
    {
        copyProgress.setMaximum(aValue);
    }

    public void setCopyProgessValue(int aValue)
    {
        // Values outside [min, max] are clamped by the range model. With min 0 and max 100,
        // setCopyProgessValue(150) stores 100 and setCopyProgessValue(-5) stores 0.
        copyProgress.setValue(aValue);
    }

    public int getCopyProgessValue()
    {
        // Returns the value as stored, after any clamping by the range model.
        return copyProgress.getValue();
    }

    public void setInstallProgessMin(int aValue)
    {
        installProgress.setMinimum(aValue);
    }

    public void setInstallProgessMax(int aValue)
    {
        installProgress.setMaximum(aValue);
    }

    /**
     * Same clamping applies to the overall bar. The copy bar and this bar have separate ranges, so
     * a caller can track one file and the whole install independently.
     */
    public void setInstallProgessValue(int aValue)
    {
        installProgress.setValue(aValue);
    }

    /**
     * The button texts can be changed per step, for example to show a different action on the last
     * card. The icons set in jbInit remain.
     */
    public void setNextLabel(String aLabel)
    {
        nextButton.setText(aLabel);
    }

    public void setNextEnabled(boolean aFlag)
    {
        nextButton.setEnabled(aFlag);
    }

    public void setBackLabel(String aLabel)
    {
        backButton.setText(aLabel);
    }

    public void setBackEnabled(boolean aFlag)
    {
        backButton.setEnabled(aFlag);
    }

    /**
     * Lets the handler disable Stop, for example while a step must not be interrupted.
     */
    public void setStopEnabled(boolean aFlag)
    {
        stopButton.setEnabled(aFlag);
    }

    public boolean isLicenseAccept()
    {
        // True only while "agree" is selected. The ButtonGroup guarantees that exactly one of the
        // two radio buttons is selected.
        return yLicenseCheck.isSelected();
    }

    public String getPrefix()
    {
        return prefix.getText();
    }

    /**
     * Index of the visible card, counted from 0: 0 is the application info card and 5 is the
     * finish card, following the add order in jbInit.
     */
    public int getShowPanelID()
    {
        return nowStep;
    }

    /************************************************/
    /* イベント関係                                 */
    /************************************************/
    protected void processWindowEvent(WindowEvent e)
    {
        // Calling the superclass first keeps any registered WindowListeners notified before the
        // closing check below.
        super.processWindowEvent(e);
        if(e.getID() == WindowEvent.WINDOW_CLOSING)
        {
        }
    }

    // リスナーの設定
    private void settingEvent()
    {
        // Each button listener only forwards the click to the handler. Deciding what a click means
        // on the current card is left to MainFrameEvent.
        nextButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                eventer.nextAction();
            }
        });

        backButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                eventer.backAction();
            }
        });

        stopButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                eventer.stopAction();
            }
        });

        // The item listener runs on both selection and deselection, since it does not check
        // e.getStateChange(). The handler's accept method is therefore called whenever "agree"
        // changes state in either direction.
        yLicenseCheck.addItemListener(new ItemListener()
        {
            public void itemStateChanged(ItemEvent e)
            {
                eventer.acceptLicenseStep();
            }
        });

        // Same pattern for "do not agree": clicking the other radio button deselects this one,
        // which also fires this listener.
        nLicenseCheck.addItemListener(new ItemListener()
        {
            public void itemStateChanged(ItemEvent e)
            {
                eventer.cancleLicenseStep();
            }
        });
        
        prefixButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                eventer.prefixAction();
            }
        });

    }

    private void myGUIInit()
    {
        // Runs last so every component and listener exists when the handler fills in or shows the
        // first panel.
        eventer.showAppInfoPanel();
    }

    // 次のCardへ行く
    public void next()
    {
        // The handler's beforeProcess acts as a gate. When it returns false, neither nowStep nor
        // the visible card changes, so one step can block the advance, for example until its input
        // is valid.
        if(eventer.beforeProcess())
        {
            // CardLayout.next wraps from the last card back to the first while nowStep keeps
            // counting up. The counter and the card stay matched only if next is not called while
            // nowStep is 5.
            nowStep++;
            ((CardLayout) mainArea.getLayout()).next(mainArea);
        }
    }

    // 前のCardへ行く
    public void back()
    {
        // Unlike next, back has no gate. CardLayout.previous wraps from the first card to the
        // last, so callers keep the counter and the card matched by calling back only when nowStep
        // is above 0, as the initially disabled Back button does on the first card.
        nowStep--;
        ((CardLayout) mainArea.getLayout()).previous(mainArea);
    }

    public void acceptLicense()
    {
        // Enables Next directly. This has the same effect as setNextEnabled(true) and gives the
        // handler a license-specific entry point.
        nextButton.setEnabled(true);
    }

    public void cancleLicence()
    {
        // Disables Next, so the wizard cannot leave the license card until acceptLicense runs
        // again.
        nextButton.setEnabled(false);
    }

    /**
     * Package-private and created once in the constructor. Every listener registered in
     * settingEvent calls through it.
     */
    MainFrameEvent eventer;
    
    /**
     * Visible card index, moved only by next and back. It starts at 0 for the step1 card.
     */
    private int nowStep;

    private JPanel contentPane;
    private BorderLayout borderLayout1 = new BorderLayout();
    private JLabel titleLabel = new JLabel();
    private JPanel actionArea = new JPanel();
    private FlowLayout flowLayout1 = new FlowLayout();
    private JButton nextButton = new JButton();
    private JButton backButton = new JButton();
    private JButton stopButton = new JButton();
    private JPanel mainArea = new JPanel();
    private CardLayout cardLayout1 = new CardLayout();
    private JPanel step1Area = new JPanel();
    private JPanel step2Area = new JPanel();
    private JPanel step3Area = new JPanel();
    private JPanel step4Area = new JPanel();
    private JPanel step5Area = new JPanel();
    private JPanel step6Area = new JPanel();
    private BorderLayout borderLayout2 = new BorderLayout();
    private JScrollPane licenceScrollPane = new JScrollPane();
    private JTextPane licenceField = new JTextPane();
    private JPanel licenceActionArea = new JPanel();
    private JRadioButton yLicenseCheck = new JRadioButton();
    private FlowLayout flowLayout2 = new FlowLayout();
    private JRadioButton nLicenseCheck = new JRadioButton();
    private ButtonGroup licenceCheckGroup = new ButtonGroup();
    private BorderLayout borderLayout3 = new BorderLayout();
    private JPanel appInfoArea = new JPanel();
    private GridLayout gridLayout1 = new GridLayout();
    private JLabel appNameLabel = new JLabel();
    private JLabel appVersionLabel = new JLabel();
    private JLabel appName = new JLabel();
    private JLabel appDateLabel = new JLabel();
    private JLabel appVersion = new JLabel();
    private JLabel appDate = new JLabel();
    private JLabel appAuthorLabel = new JLabel();
    private JLabel appAuthor = new JLabel();
    private JLabel appInfoTitleLabel = new JLabel();
    private TitledBorder titledBorder1;
    private JLabel licenceTitleLabel = new JLabel();
    private JLabel settingTitleLabel = new JLabel();
    private BorderLayout borderLayout4 = new BorderLayout();
    private JLabel installTitleLabel = new JLabel();
    private BorderLayout borderLayout5 = new BorderLayout();
    private JLabel finishTitleLabel = new JLabel();
    private BorderLayout borderLayout6 = new BorderLayout();
    private JLabel installConfirmTitleArea = new JLabel();
    private BorderLayout borderLayout7 = new BorderLayout();
    private JPanel progessArea = new JPanel();
    private JProgressBar copyProgress = new JProgressBar();
    private JLabel finishMessageField = new JLabel();
    private JPanel prefixArea = new JPanel();
    private GridLayout gridLayout2 = new GridLayout();
    private JLabel prefixLabel = new JLabel();
    private JPanel prefixInputArea = new JPanel();
    private FlowLayout flowLayout3 = new FlowLayout();
    private JButton prefixButton = new JButton();
    private JTextField prefix = new JTextField();
    private JLabel appIconLabel = new JLabel();
    private JScrollPane installConfirmScrollPane = new JScrollPane();
    private JTextArea installConfirm = new JTextArea();
    private GridLayout gridLayout3 = new GridLayout();
    private JLabel copyFileLabel = new JLabel();
    private JLabel copyFile = new JLabel();
    private JLabel totalProgessLabel = new JLabel();
    private JProgressBar installProgress = new JProgressBar();
    private JLabel copyProgessLabel = new JLabel();
}
