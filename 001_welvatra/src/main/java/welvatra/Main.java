/*
 * Holds the constants other classes read directly (icons loaded from classpath resources, platform
 * names and version strings) and starts the application. The icon constants are built when the
 * class is first initialized, so their image resources must be on the classpath by then. main sets
 * the system look, builds the main frame, centers it and shows it.
 */
package welvatra;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.UIManager;

import welvatra.gui.MainFrame;

/*
 * 主にStatic定数を定義したクラス。
 * 他のクラスではこのクラスのStatic定数をグローバル変数のように扱う。
 */
public class Main {

    /* アプリのアイコン */
    public static final ImageIcon APP_ICON          = Main.getIcon("img/icon.png");
    /* 情報のアイコン(OptionPaneなどで表示に利用) */
    public static final ImageIcon INFO_ICON         = Main.getIcon("img/info.png");
    /* クエスチョンマークのアイコン */
    public static final ImageIcon QUESTION_ICON     = Main.getIcon("img/question.png");

    /* プラットフォーム(インストーラーのInstallConfig.getPlatformと同じ値) */
    public static final String ALL                  = "ALL";
    public static final String WINDOWS              = "WINDOWS";
    public static final String UNIX                 = "UNIX";

    /* バージョン情報 */
    public static final String VERSION              = "1.0";
    public static final String LASTUPDATE           = "2026/12/17";

    /* リソースからアイコンを読み込む */
    public static ImageIcon getIcon(String aPath) {
        return new ImageIcon(Main.getFileURL(aPath));
    }

    /* クラスパスのルートからリソースを探す("justice/Main.class"など) */
    public static URL getFileURL(String aPath) {
        // Resolves the path through the class loader, so it is taken from the classpath root; the
        // result is null when no such resource exists.
        return Main.class.getClassLoader().getResource(aPath);
    }

    /**
     * メインフレームを生成し、画面中央に表示する。
     */
    public static void main(String[] args) {
        try {
            // Runs before the frame is built so its components take the system look; on failure
            // the trace is printed and the default look stays.
            UIManager.setLookAndFeel( UIManager.getSystemLookAndFeelClassName() );
        } catch( Exception e ) {
            e.printStackTrace();
        }

        MainFrame frame = new MainFrame();
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension frameSize = frame.getSize();
        // Clamping keeps the centered origin from going negative: a 1280x700 frame on a 1024x768
        // screen is treated as 1024 wide and placed at (0, 34).
        if( frameSize.height > screenSize.height )
            frameSize.height = screenSize.height;
        if( frameSize.width > screenSize.width )
            frameSize.width = screenSize.width;
        frame.setLocation( (screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
        frame.setVisible( true );
    }
}
