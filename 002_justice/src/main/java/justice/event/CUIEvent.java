/*
 * Runs the installer on the console: it prints the application details and licence, asks yes/no
 * questions on standard input, lets the user pick or create the install folder, then starts
 * InstallWork with itself as the delegate. InstallWork reports progress and problems back through
 * the delegate methods, and these print to standard output. overwriteFlag carries an "overwrite
 * all" answer across later existsEvent calls. prefixCreated, set by beforeProcess, decides whether
 * cancleInstall deletes the folder. endInstall, cancleInstall and end of input at any prompt all
 * end the JVM with System.exit(0).
 */
package justice.event;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Date;

import justice.Main;
import justice.util.InstallDelegate;
import justice.util.InstallWork;

/**
 * CUIモード用イベントクラス。
 * ウィザード(MainFrameEvent)と同じ手順を標準入出力で行う。
 */
public class CUIEvent implements InstallDelegate {

    /* 標準入力 */
    private BufferedReader      input;
    /* 上書き確認する＝０、以降全て上書きする＝１ */
    private int                 overwriteFlag;
    /* インストールするファイル総数 */
    private int                 total;

    /**
     * Built from install.list in the constructor; start() calls its install() only after every
     * question has been answered.
     */
    private InstallWork work;
    /* インストール先をこのインストーラーが作成したらtrue */
    private boolean     prefixCreated;

    /**
     * コンストラクタ
     */
    public CUIEvent() {
        // One reader is kept for every prompt, because a new buffered reader per question could
        // swallow lines that were already buffered.
        this.input          = new BufferedReader( new InputStreamReader( System.in ) );
        this.overwriteFlag  = 0;
        work                = new InstallWork( Main.getFileURL( "install.list" ));
        this.work           .setInstallDelegate( this );
    }

    /**
     * アプリ情報、ライセンス、インストール先、確認の順に進み、インストールを開始する。
     */
    public void start() {
        System.out.println( "【アプリケーション情報】" );
        System.out.println( "アプリケーション名 : "+Main.INSTALLER_CONFIG.getAppName() );
        System.out.println( "バージョン番号     : "+Main.INSTALLER_CONFIG.getAppVersion() );
        System.out.println( "最終更新日         : "+Main.INSTALLER_CONFIG.getAppDate() );
        System.out.println( "作者名             : "+Main.INSTALLER_CONFIG.getAppAuthor() );

        System.out.println( "【ライセンス許諾】" );
        try {
            // The wizard reads the same resource as UTF-16 text.
            BufferedReader licence = new BufferedReader( new InputStreamReader(
                    Main.getFileURL( Main.INSTALLER_CONFIG.getLicence() ).openStream(), "UTF-16" ) );
            // Prints the licence line by line; the agreement question comes next whether or not
            // the text could be read.
            for( String line; ( line = licence.readLine() ) != null; ) {
                System.out.println( line );
            }
            licence.close();
        }catch( IOException aException ) {
        }
        // Any answer other than y, Y or はい counts as refusal and ends the program.
        if( !this.ask( "同意する" ) ) {
            System.exit( 0 );
        }

        // As on the wizard's prefix panel, a refused or failed folder asks again.
        while( !this.beforeProcess() ) {
        }

        System.out.println( "【インストール内容の確認】" );
        System.out.println( "【アプリケーション名】\n  "+Main.INSTALLER_CONFIG.getAppName() );
        System.out.println( "【バージョン番号】\n  "+Main.INSTALLER_CONFIG.getAppVersion() );
        System.out.println( "【最終更新日付】\n  "+Main.INSTALLER_CONFIG.getAppDate() );
        System.out.println( "【作者名】\n  "+Main.INSTALLER_CONFIG.getAppAuthor() );
        System.out.println( "【インストール先】\n  "+Main.INSTALLER_CONFIG.getPrefix() );
        if( !this.ask( "インストール" ) ) {
            System.exit( 0 );
        }

        System.out.println( "【インストール中】" );
        this.work.install();
    }

    /**
     * インストール先を尋ね、無ければ作成する。Enterだけなら設定のまま。
     */
    private boolean beforeProcess() {
        // The prompt shows the current prefix; an empty line, after trimming, keeps it unchanged.
        String line = this.read( "インストール先：" + Main.INSTALLER_CONFIG.getPrefix() + "\n> " );
        if( line.length() > 0 ) {
            Main.INSTALLER_CONFIG.setPrefix( line );
        }
        File prefix = new File( Main.INSTALLER_CONFIG.getPrefix() );
        // The flag is set before the folder is made. If the user refuses, start() calls this
        // method again and the flag is worked out afresh.
        this.prefixCreated = !prefix.exists();
        if( prefix.exists() ) {
            return true;
        }
        if( !this.ask( "インストール先ディレクトリを作成します。\nよろしいでしょうか？" ) ) {
            return false;
        }
        // mkdirs also creates missing parents. On failure the message is printed and false makes
        // start() ask for a folder again.
        if( !prefix.mkdirs() ) {
            System.out.println( "インストール先ディレクトリを作成できませんでした。" );
            return false;
        }
        return true;
    }

    /**
     * 一行読む。入力が終わっていれば、それ以上答えられないので終了する。
     */
    private String read( String aPrompt ) {
        System.out.print( aPrompt );
        // The prompt has no line end, so it is flushed to appear before input is read.
        System.out.flush();
        String line = null;
        try {
            line = this.input.readLine();
        }catch( IOException aException ) {
        }
        // Null means standard input has ended, so no answer can come; the newline finishes the
        // prompt line before the program exits.
        if( line == null ) {
            System.out.println();
            System.exit( 0 );
        }
        return line.trim();
    }

    /**
     * はい(y)ならtrue、いいえ(n)ならfalse
     */
    private boolean ask( String aQuestion ) {
        String answer = this.read( aQuestion + " (y/n) > " );
        // Only a single y (either case) or はい is yes; "yes" is treated as no.
        return answer.equalsIgnoreCase( "y" ) || answer.equals( "はい" );
    }

    /**
     * インストールイベント（インストール開始）
     */
    public void beginInstall(int aCount) {
        // Kept for endCopy's display: with 3 files, endCopy(0) prints "1 / 3".
        this.total = aCount;
    }

    /**
     * インストールイベント（ひとつのファイルのインストールを開始）
     */
    public void beginCopy(String aFile, int aSize) {
        System.out.println( "コピー中のファイル : "+aFile );
    }

    public void nowCopy(int aSize) {
    }

    /**
     * インストールイベント（ひとつのファイルのインストールが完了）
     */
    public void endCopy(int aCount) {
        // InstallWork passes the zero-based index of the entry just handled.
        System.out.println( "全体の進行度 : "+( aCount + 1 )+" / "+this.total );
    }

    /**
     * インストールイベント（インストール先に既にファイルが存在した）
     */
    public boolean existsEvent(File aFile) {
        // Once answer 1 has been given, every later existing file is overwritten without a
        // question.
        if( this.overwriteFlag == 1 ) {
            return true;
        }
        System.out.println( "ファイル ： "+aFile.getAbsolutePath()+"\n作成日付 ： "+(new Date( aFile.lastModified() ))+"\nが既に存在します。上書きしますか？" );
        // Anything other than exactly 1, 2 or 3 (even "y") repeats the question; end of input
        // exits inside read.
        while( true ) {
            String answer = this.read( "1:以降全て「はい」 2:いいえ 3:はい > " );
            if( answer.equals( "1" ) ) {
                this.overwriteFlag = 1;
                return true;
            }else if( answer.equals( "2" ) ) {
                return false;
            }else if( answer.equals( "3" ) ) {
                return true;
            }
        }
    }

    /**
     * インストールイベント（インストールが完了）
     */
    public void endInstall() {
        System.out.println( "【インストール終了】" );
        System.out.println( "インストールは完了しました。" );
        System.exit( 0 );
    }

    /**
     * CUIでは中止要請は来ないので続行する。
     */
    public boolean pauseInstall() {
        return false;
    }

    /**
     * インストールイベント（中断決定）
     */
    public void cancleInstall() {
        // A folder that was there before the install is left as it is.
        if( !this.prefixCreated ) System.exit( 0 );
        // Reached only when beforeProcess found no folder, so only a folder this run made is
        // removed; a SecurityException is reported, and the program still exits.
        System.out.println( "インストールが中断されましたので、\n"+Main.INSTALLER_CONFIG.getPrefix()+"は削除されます。" );
        try {
            MainFrameEvent.delete( new File( Main.INSTALLER_CONFIG.getPrefix() ) );
        }catch( SecurityException aException ) {
            System.out.println( "ディレクトリ\n"+Main.INSTALLER_CONFIG.getPrefix()+"の削除に失敗しました。\n"+aException.getMessage() );
        }
        System.exit( 0 );
    }

    public void fileNotFoundEvent() {
        System.out.println( "インストール対象ファイルがありません。\nインストール作業を中止します。" );
        // Each error event prints its reason and then goes through cancleInstall, so every one of
        // them ends the program.
        this.cancleInstall();
    }

    public void fileCreateErrorEvent() {
        System.out.println( "インストール先にファイルorディレクトリが作成できませんでした。\nインストール作業を中止します。" );
        this.cancleInstall();
    }

    public void IOErrorEvent(IOException aException) {
        System.out.println( "インストール中にIOエラーが発生しました。\n(内容)\n"+aException.getMessage()+"\nインストール作業を中止します。。" );
        this.cancleInstall();
    }
}
