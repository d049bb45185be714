/*
 * Drives the installer wizard shown by MainFrame and acts as the InstallDelegate that InstallWork
 * reports to. nextAction and backAction first move the frame to another panel, then switch on the
 * new panel ID to set that panel's buttons and content: 0 app info, 1 license, 2 prefix, 3
 * confirmation, 4 install, 5 finish, and reaching 6 exits. Showing panel 4 starts InstallWork,
 * whose progress, overwrite, pause and error callbacks land back in this class. The prefix is
 * copied into Main.INSTALLER_CONFIG by beforeProcess on panel 2, and prefixCreated, also set
 * there, later decides whether cancleInstall deletes the prefix tree. overwriteFlag keeps an
 * "overwrite all" answer for the rest of the run.
 */
package justice.event;

import java.io.File;
import java.io.IOException;
import java.util.Date;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import justice.Main;
import justice.gui.MainFrame;
import justice.util.InstallDelegate;
import justice.util.InstallWork;

/**
 * メインフレーム操作用イベントクラス
 */
public class MainFrameEvent implements InstallDelegate {

    /* 親のメインフレーム */
    private MainFrame   parent;
    /* 上書き確認する＝０、以降全て上書きする＝１ */
    private int         overwriteFlag;

    /**
     * Built from install.list and given this object as its delegate, so all install callbacks come
     * back here.
     */
    private InstallWork work;
    /* インストール先をこのインストーラーが作成したらtrue */
    private boolean     prefixCreated;

    /**
     * コンストラクタ
     */
    public MainFrameEvent(MainFrame aParent) {
        /* 親のメインフレーム */
        this.parent         = aParent;
        /* デフォルトは上書き確認する */
        this.overwriteFlag  = 0;
        // install.list is found the same way as in Main, whose startup has already exited if it
        // was missing.
        work              =   new InstallWork( Main.getFileURL( "install.list" ));
        this.work           .setInstallDelegate( this );
    }

    /**
     * 次へ進む前の処理。インストール先が無ければ作成する。
     */
    public boolean beforeProcess() {
        // Returns true to let the wizard advance; only the prefix panel (ID 2) has checks, so any
        // other panel always passes.
        boolean nextFlag = true;
        if( this.parent.getShowPanelID() == 2 ) {
            // The frame's typed path goes into the shared config first, so the confirmation panel
            // and cancleInstall read the same prefix.
            Main.INSTALLER_CONFIG.setPrefix( this.parent.getPrefix() );
            File prefix = new File( Main.INSTALLER_CONFIG.getPrefix() );
            // Recomputed on every pass, so going back and choosing an existing folder resets it to
            // false.
            this.prefixCreated = !prefix.exists();
            if( !prefix.exists() ) {
                int answer =
                    JOptionPane.showConfirmDialog( this.parent
                        , "インストール先ディレクトリを作成します。\nよろしいでしょうか？"
                        , "確認"
                        , JOptionPane.YES_NO_OPTION
                        , JOptionPane.QUESTION_MESSAGE
                        , Main.QUESTION_ICON
                    );
                if( answer == JOptionPane.YES_OPTION ) {
                    try {
                        // mkdirs also creates missing parents; false means the folder wasn't made,
                        // and nextFlag false keeps the wizard on this panel.
                        if( !prefix.mkdirs() ) {
                            JOptionPane.showMessageDialog( this.parent
                                , "インストール先ディレクトリを作成できませんでした。", "エラー", JOptionPane.ERROR_MESSAGE, Main.INFO_ICON
                            );
                            nextFlag = false;
                        }
                    }catch( SecurityException aException ) {
                        JOptionPane.showMessageDialog( this.parent
                            , "インストール先ディレクトリを作成できませんでした。", "エラー", JOptionPane.ERROR_MESSAGE, Main.INFO_ICON
                        );
                        nextFlag = false;
                    }
                }else nextFlag = false;
            }
        }
        return nextFlag;
    }
    /**
     * アプリケーション情報表示パネルイベント
     */
    public void showAppInfoPanel() {
        this.parent .setNextEnabled( true );
        // Back is off because this is the first panel.
        this.parent .setBackEnabled( false );
        this.parent .setAppIcon( Main.INSTALLER_CONFIG.getAppIcon() );
        this.parent .setAppName( Main.INSTALLER_CONFIG.getAppName() );
        this.parent .setAppVersion( Main.INSTALLER_CONFIG.getAppVersion() );
        this.parent .setAppDate( Main.INSTALLER_CONFIG.getAppDate() );
        this.parent .setAppAuthor( Main.INSTALLER_CONFIG.getAppAuthor() );
    }

    /**
     * ライセンスイベント
     */
	public void showLicensePanel() {
		// The frame holds the acceptance state, so coming back to this panel keeps an earlier
		// acceptance.
		if( this.parent.isLicenseAccept() )
            this.parent.setNextEnabled( true );
		else
            this.parent .setNextEnabled( false );
        this.parent .setBackEnabled( true );
        // The license name from the config is resolved as a resource relative to the justice
        // package.
        this.parent .setLicence( Main.getFileURL( Main.INSTALLER_CONFIG.getLicence() ) );
    }

    /**
     * インストール先指定イベント
     */
    public void showPrefixPanel() {
        // The label is reset because the confirmation panel renames it to インストール and back can
        // return here.
        this.parent.setNextLabel( "次へ" );
        this.parent.setNextEnabled( true );
        this.parent.setBackEnabled( true );
        this.parent.setPrefix( Main.INSTALLER_CONFIG.getPrefix() );
    }

    /**
     * インストール最終確認画面イベント
     */
    public void showInstallConfirmPanel() {
        this.parent.setNextLabel( "インストール" );
        this.parent.setNextEnabled( true );
        this.parent.setBackEnabled( true );
        // Clearing first keeps repeated visits through back from stacking duplicate summaries.
        this.parent.clearInstallConfirm();
        this.parent.appendInstallConfirm( "【アプリケーション名】\n" );
        this.parent.appendInstallConfirm( "  "+Main.INSTALLER_CONFIG.getAppName()+"\n" );
        this.parent.appendInstallConfirm( "【バージョン番号】\n" );
        this.parent.appendInstallConfirm( "  "+Main.INSTALLER_CONFIG.getAppVersion()+"\n" );
        this.parent.appendInstallConfirm( "【最終更新日付】\n" );
        this.parent.appendInstallConfirm( "  "+Main.INSTALLER_CONFIG.getAppDate()+"\n" );
        this.parent.appendInstallConfirm( "【作者名】\n" );
        this.parent.appendInstallConfirm( "  "+Main.INSTALLER_CONFIG.getAppAuthor()+"\n" );
        this.parent.appendInstallConfirm( "【インストール先】\n" );
        this.parent.appendInstallConfirm( "  "+Main.INSTALLER_CONFIG.getPrefix()+"\n" );
    }

    /**
     * インストールパネル表示イベント
     */
    public void showInstallPanel(){
        this.parent.setNextLabel( "次へ" );
        // Next and back stay off during copying; endInstall later moves on to the finish panel.
        this.parent.setNextEnabled( false );
        this.parent.setBackEnabled( false );
        this.work.setInstallDelegate( this );
        this.work.install();
    }

    /**
     * インストール完了画面イベント
     */
    public void showFinishPanel() {
        this.parent.setNextLabel( "完了" );
        this.parent.setNextEnabled( true );
        this.parent.setBackEnabled( false );
        // Stop is turned off since nothing remains to cancel.
        this.parent.setStopEnabled( false );
    }

    /**
     * 次へボタン押下時イベント
     */
    public void nextAction() {
        // The panel moves before the ID is read, so the switch sets up the panel being entered.
        this.parent .next();
        switch ( this.parent.getShowPanelID() ) {
            case 0 : {
                this.showAppInfoPanel();
                break;
            }
            case 1 : {
                this.showLicensePanel();
                break;
            }
            case 2 : {
                this.showPrefixPanel();
                break;
            }
            case 3 : {
                this.showInstallConfirmPanel();
                break;
            }
            case 4 : {
                this.showInstallPanel();
                break;
            }
            case 5 : {
                this.showFinishPanel();
                break;
            }
            default : {
                break;
            }
        }
        // ID 6 lies past the finish panel: pressing 完了 there advances to 6 and ends the process.
        if( this.parent.getShowPanelID() == 6 ) {
            System.exit( 0 );
        }
    }

    /**
     * 戻るボタン押下時イベント
     */
    public void backAction() {
        // Unlike nextAction there is no exit check; back is disabled on the first, install and
        // finish panels.
        this.parent .back();
        switch ( this.parent.getShowPanelID() ) {
            case 0 : {
                this.showAppInfoPanel();
                break;
            }
            case 1 : {
                this.showLicensePanel();
                break;
            }
            case 2 : {
                this.showPrefixPanel();
                break;
            }
            case 3 : {
                this.showInstallConfirmPanel();
                break;
            }
            case 4 : {
                this.showInstallPanel();
                break;
            }
            case 5 : {
                this.showFinishPanel();
                break;
            }
            default : {
                break;
            }
        }
    }

    /**
     * 中止ボタン押下時イベント
     */
    public void stopAction() {
        // During copying the request goes to InstallWork instead of exiting here; on any other
        // panel a Yes exits at once.
        if( this.parent.getShowPanelID() == 4 ) {
            this.work.pause();
        }else {
            int answer =
                JOptionPane.showConfirmDialog( this.parent
                    , "インストールを中止します。\nよろしいでしょうか？"
                    , "確認"
                    , JOptionPane.YES_NO_OPTION
                    , JOptionPane.QUESTION_MESSAGE
                    , Main.QUESTION_ICON
                );
            if( answer == JOptionPane.YES_OPTION ) {
                System.exit(0);
            }
        }
    }

    /**
     * インストール先の選択ボタン押下時イベント
     */
    public void prefixAction() {
        JFileChooser selectDialog = new JFileChooser();
        selectDialog.setFileSelectionMode( JFileChooser.DIRECTORIES_ONLY );
        selectDialog.setDialogTitle("インストール先を指定");
        selectDialog.setDialogType( JFileChooser.SAVE_DIALOG );
        int answer = selectDialog.showDialog( this.parent, "決定" );
        switch( answer ) {
            // APPROVE falls through to CANCEL's break; ERROR_OPTION matches neither case and does
            // nothing.
            case JFileChooser.APPROVE_OPTION : {
                if( selectDialog.getSelectedFile() != null ) {
                    // Only the frame's field changes; the config takes the path when beforeProcess
                    // runs on panel 2.
                    this.parent.setPrefix( selectDialog.getSelectedFile().getAbsolutePath() );
                }
            }
            case JFileChooser.CANCEL_OPTION : {
                break;
            }
        }
    }

    /**
     * インストール先を標準出力に表示する
     */
    public void setPrefix( File aPrefix ) { System.out.println(aPrefix.getAbsolutePath()); }

    /**
     * ライセンスに同意した時のイベント
     */
    public void acceptLicenseStep() { this.parent.acceptLicense(); }

    /**
     * ライセンスに同意しない時のイベント
     */
    public void cancleLicenseStep() { this.parent.cancleLicence(); }

    /**
     * インストールイベント（インストール開始）
     */
    public void beginInstall(int aCount) {
        // The overall bar spans 0 to aCount and endCopy writes its argument as the value, so
        // endCopy(3) of 10 shows 30%.
        this.parent.setInstallProgessMin( 0 );
        this.parent.setInstallProgessMax( aCount );
    }
    /**
     * インストールイベント（ひとつのファイルのインストールを開始）
     */
    public void beginCopy(String aFile, int aSize) {
        // The per-file bar restarts at 0 with aSize as its maximum for every file.
        this.parent.setCopyProgessMin( 0 );
        this.parent.setCopyProgessMax( aSize );
        this.parent.setCopyProgessValue( 0 );
        this.parent.setCopyFileName( aFile );
    }
    /**
     * インストールイベント（ひとつのファイルのインストール進捗）
     */
    public void nowCopy(int aSize) {
        // The value is added to, so callers pass each chunk's size; a 4096-size file copied in
        // 1024 chunks fills after four calls.
        this.parent.setCopyProgessValue( this.parent.getCopyProgessValue() + aSize );
    }

    /**
     * インストールイベント（インストール先に既にファイルが存在した）
     */
    public boolean existsEvent(File aFile) {
        boolean runFlag = true;
        // Once overwriteFlag is 1, every later existing file is overwritten without asking.
        if( this.overwriteFlag == 0 ) {
            // showOptionDialog returns the index of the chosen label: 0 sets "yes to all", 1
            // declines, and 2 matches no case, so runFlag stays true for this file only.
            String[] labels = { "以降全て「はい」", "いいえ", "はい" };
            int[] answers   = { 0, 1, 2 };
            int answer =
                JOptionPane.showOptionDialog( this.parent
                    , "ファイル ： "+aFile.getAbsolutePath()+"\n作成日付 ： "+(new Date( aFile.lastModified() ))+"\nが既に存在します。上書きしますか？"
                    , "書き込み確認"
                    , JOptionPane.YES_NO_CANCEL_OPTION
                    , JOptionPane.QUESTION_MESSAGE
                    , Main.QUESTION_ICON
                    , labels
                    , answers
                );
            switch( answer ) {
                case 0 : {
                    this.overwriteFlag = 1;
                    break;
                }
                // Closing the dialog counts as いいえ.
                case 1 :
                case JOptionPane.CLOSED_OPTION : {
                    runFlag = false;
                    break;
                }
            }
        }
        // true allows overwriting this file, false declines it.
        return runFlag;
    }

    /**
     * インストールイベント（ひとつのファイルのインストールが完了）
     */
    public void endCopy(int aCount) {
        this.parent.setInstallProgessValue( aCount );
    }

    /**
     * インストールイベント（インストールが完了）
     */
    public void endInstall() {
        // The finish panel's buttons are set before next moves the frame from panel 4 to 5.
        this.showFinishPanel();
        this.parent.next();
    }

    /**
     * インストールイベント（中断要請が来た場合に呼ばれる）
     */
    public boolean pauseInstall() {
        boolean pauseFlag = false;
        int answer =
            JOptionPane.showConfirmDialog( this.parent
                , "インストールを中止します。\nよろしいでしょうか？"
                , "確認"
                , JOptionPane.YES_NO_OPTION
                , JOptionPane.QUESTION_MESSAGE
                , Main.QUESTION_ICON
            );
        // Only Yes returns true; No or closing the dialog returns false.
        if( answer == JOptionPane.YES_OPTION ) {
            pauseFlag = true;
        }
        return pauseFlag;
    }

    /**
     * インストールイベント（中断決定）
     */
    public void cancleInstall() {
        // A folder that was there before the install is left as it is.
        if( !this.prefixCreated ) System.exit( 0 );
        // The user is told before the prefix is removed.
        JOptionPane.showMessageDialog( this.parent
            , "インストールが中断されましたので、\n"+Main.INSTALLER_CONFIG.getPrefix()+"は削除されます。"
            , "削除処理"
            , JOptionPane.INFORMATION_MESSAGE
            , Main.INFO_ICON
        );
        try {
            // The prefix tree that this installer made is removed. The process exits whether or not
            // the deletion succeeded.
            this.delete( new File( Main.INSTALLER_CONFIG.getPrefix() ) );
        }catch( SecurityException aException ) {
            JOptionPane.showMessageDialog( this.parent
                , "ディレクトリ\n"+Main.INSTALLER_CONFIG.getPrefix()+"の削除に失敗しました。\n"+aException.getMessage()
                , "削除失敗"
                , JOptionPane.INFORMATION_MESSAGE
                , Main.INFO_ICON
            );
        }
        // Exits with status 0 whether or not the deletion succeeded.
        System.exit(0);
    }

    /**
     * Each install error shows its own message and then ends in cancleInstall, so a prefix that
     * this installer made is deleted and the process exits.
     */
    public void fileNotFoundEvent() {
        JOptionPane.showMessageDialog( this.parent
            , "インストール対象ファイルがありません。\nインストール作業を中止します。"
            , "インストールエラー"
            , JOptionPane.ERROR_MESSAGE
            , Main.INFO_ICON
        );
        this.cancleInstall();
    }
    public void fileCreateErrorEvent() {
        JOptionPane.showMessageDialog( this.parent
            , "インストール先にファイルorディレクトリが作成できませんでした。\nインストール作業を中止します。"
            , "インストールエラー"
            , JOptionPane.ERROR_MESSAGE
            , Main.INFO_ICON
        );
        this.cancleInstall();
    }
    /**
     * The exception message is appended to the text; a null message shows as "null".
     */
    public void IOErrorEvent(IOException aException) {
        JOptionPane.showMessageDialog( this.parent
            , "インストール中にIOエラーが発生しました。\n(内容)\n"+aException.getMessage()+"\nインストール作業を中止します。。"
            , "インストールエラー"
            , JOptionPane.ERROR_MESSAGE
            , Main.INFO_ICON
        );
        this.cancleInstall();
    }

    /**
     * ディレクトリやファイルを再帰的に削除する。
     */
    public static void delete( File aTarget ) throws SecurityException {
        // A path that can't be read, including one that doesn't exist, throws before anything is
        // deleted.
        if( !aTarget.canRead() ) throw new SecurityException("Can't Read File( or Directory ) : "+aTarget.getAbsolutePath());
        if( aTarget.isFile() ) {
            if( !aTarget.delete() ) throw new SecurityException("Can't Delete File : "+aTarget.getAbsolutePath());
        }else {
            // Children are deleted depth first because File.delete fails on a non-empty directory.
            File[] list = aTarget.listFiles();
            for (int i = 0; i < list.length; i++) {
                delete( list[i] );
            }
            // The first failure throws with its path and leaves the rest of the tree in place.
            if( !aTarget.delete() ) throw new SecurityException("Can't Delete Dir  : "+aTarget.getAbsolutePath());
        }
    }
}
