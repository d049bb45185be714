/*
 * Loads the installer's image resources into shared static icons, then reads Installer.conf into a
 * shared InstallConfig that the other classes use as global state. Any IOException during that
 * setup, or a missing install.list, shows an error dialog and ends the process, and so does a
 * failed platform check. The icons are declared above the static block, so INFO_ICON is already
 * loaded when the startup error dialogs use it. main applies the system look and feel, then either
 * opens the centred main frame (no arguments) or starts the console mode (exactly "-cui").
 */
package justice;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.IOException;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

import justice.event.CUIEvent;
import justice.gui.MainFrame;
import justice.util.InstallConfig;

/*
 * 主にStatic定数を定義したクラス。
 * 他のクラスではこのクラスのStatic定数をグローバル変数のように扱う。
 */
public class Main {

    /* アプリのアイコン */
    public static final ImageIcon APP_ICON          = Main.getIcon("img/icon.png");
    /* ロゴ */
    public static final ImageIcon LOGO_ICON         = Main.getIcon("img/logo.png");
    /* 次へのアイコン */
    public static final ImageIcon NEXT_ICON         = Main.getIcon("img/next.png");
    /* 戻るイメージのアイコン */
    public static final ImageIcon BACK_ICON         = Main.getIcon("img/back.png");
    /* 停止イメージのアイコン */
    public static final ImageIcon STOP_ICON         = Main.getIcon("img/stop.png");
    /* 情報のアイコン(OptionPaneなどで表示に利用) */
    public static final ImageIcon INFO_ICON         = Main.getIcon("img/info.png");
    /* クエスチョンマークのアイコン */
    public static final ImageIcon QUESTION_ICON     = Main.getIcon("img/question.png");
    
    /* デフォルトのアプリアイコン */
    public static final ImageIcon DEFAULT_APP_ICON  = Main.getIcon("img/default_app.png");
    
    /* コンフィグクラスです。 */
    public static InstallConfig INSTALLER_CONFIG;

    static {
        try {
            INSTALLER_CONFIG    = new InstallConfig(Main.getFileURL("Installer.conf"));
            // The empty IOException only routes a missing install.list into the same "broken
            // installer" dialog and exit as a config load failure.
            if( Main.getFileURL("install.list")==null ) throw new IOException("");
            // A failed platform check exits with status 0 after naming the OS from the os.name
            // property.
            if( !INSTALLER_CONFIG.getPlatform()) {
                JOptionPane.showMessageDialog(null, "ＯＳ「"+System.getProperty("os.name")+"」にはインストールできません", "プラットフォームエラー", JOptionPane.ERROR_MESSAGE, Main.INFO_ICON);
                System.exit(0);
            }
        }catch(IOException aException) {
            JOptionPane.showMessageDialog(null, "このインストーラーは壊れています。", "インストーラー起動エラー", JOptionPane.ERROR_MESSAGE, Main.INFO_ICON);
            System.exit(0);
        }
    }

    /* GUIモードならtrue、CUIモードならfalse */
    private boolean runMode			    = true;

    /* データディレクトリ */
    public static final String DATA_DIR			        = "data/";

    /* リソースからアイコンを読み込む */
    public static ImageIcon getIcon(String aPath) {
    	return new ImageIcon(Main.getFileURL(aPath));
    }

	/**
	 * Class.getResource returns null when the resource isn't found, which is how the static block
	 * detects a missing install.list.
	 */
	public static URL getFileURL(String aPath) {
		// Relative paths resolve inside the justice package, so "img/icon.png" becomes
		// justice/img/icon.png.
		return Main.class.getResource(aPath);
	}

    /**
     * メインフレームを生成し、画面中央に表示する。
     */
    private void allocFrame() {

        MainFrame frame = new MainFrame();
        frame.setSize(610, 400);
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// getSize returns a copy, so the clamping below only changes the position used for
		// centring, not the frame's real size.
		Dimension frameSize = frame.getSize();

		// Clamping keeps the offsets from going negative; on an 800x300 screen the height becomes
		// 300 and y is 0.
		if( frameSize.height > screenSize.height )
			frameSize.height = screenSize.height;

		if( frameSize.width > screenSize.width )
			frameSize.width = screenSize.width;

		// On a 1024x768 screen the 610x400 frame is placed at (207, 184).
		frame.setLocation( (screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
		frame.setVisible( true );

    }

    /**
     * 引数なしならGUIで起動し、-cuiならCUIモードにする。
     */
    public static void main(String[] args) {

        try {
			UIManager.setLookAndFeel( UIManager.getSystemLookAndFeelClassName() );
		} catch( Exception e ) {
			// A look-and-feel failure is only printed, and startup goes on with Swing's default
			// look.
			e.printStackTrace();
		}

        Main main = new Main();

        // Any other arguments, such as two values or an unknown flag, match neither branch and
        // main returns without opening anything.
        if( args.length == 0 ) {
            main.runMode = true;
            main.allocFrame();
        }else if( args.length == 1 && args[0].equals("-cui")) {
            main.runMode = false;
            new CUIEvent().start();
        }

    }
}
