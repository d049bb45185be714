/*
 * Loads installer settings from a properties resource at the given URL, then adds an OS key of
 * WINDOWS or UNIX taken from the running system. The install prefix is stored per OS under PREFIX_
 * plus that key, so getPrefix and setPrefix both act on the entry for the current OS. The
 * constructor rewrites that entry until no ${HOME} is left in it. The other getters return app
 * details and fall back to fixed defaults when a key is absent. A null URL throws IOException, so
 * no instance exists without loaded data.
 */
package justice.util;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

import javax.swing.ImageIcon;

import justice.Main;

public class InstallConfig {
    /**
     * Holds the loaded keys together with the derived OS key and the rewritten prefix entry.
     */
    private Properties data = new Properties();

    public InstallConfig(URL aURL) throws IOException {
        if(aURL != null) {
            InputStream in = aURL.openStream();
            try {
                data.load(in);
            } finally {
                // Closing in finally releases the stream even when load fails; the IOException
                // still reaches the caller.
                in.close();
            }

            //実行OSのチェック
            String os = System.getProperty("os.name").toLowerCase();
            // os.name is lower-cased first, so any name starting with Windows in any case counts
            // as WINDOWS.
            if (os.startsWith("windows")) {
                data.setProperty("OS", "WINDOWS");
            } else {
                //UNIX系はすべて同じ扱い
                data.setProperty("OS", "UNIX");
            }

            //環境変数のパースはあまり効率的じゃないけど
            // 2箇所以上の環境変数展開が必要なら回す
            String prefix;
            int envPoint;
            // One pass replaces only the first ${HOME}, keeping the text around it, so this repeats
            // until none is left; for example "${HOME}/app" with home "/home/u" becomes "/home/u/app".
            while(true) {
                // OS must be set before this loop, because getPrefix picks PREFIX_WINDOWS or
                // PREFIX_UNIX from it. A missing prefix reads as "", which has no ${HOME}, so the
                // loop ends at once.
                prefix = getPrefix();
                envPoint = prefix.indexOf("${HOME}");
                if(envPoint < 0) {
                    break;
                }

                //HOMEを展開
                setPrefix(prefix.substring(0, envPoint) + System.getProperty("user.home") +
                        prefix.substring(envPoint + "${HOME}".length(),
                                prefix.length())
                );
            }
        } else {
            // A null URL is reported as an IOException rather than giving an empty configuration.
            throw new IOException("Can't not Found Installer File");
        }
    }

    public void setPrefix(String aPrefix) {
        // The UNIX fallback applies only if OS is unset, and after construction it is always set.
        data.setProperty("PREFIX_" + data.getProperty("OS", "UNIX"), aPrefix);
    }

    public ImageIcon getAppIcon() {
        ImageIcon ret = null;

        // The default icon is used when APP_ICON's path has no URL or equals "data/"; otherwise
        // the configured path is loaded.
        if(Main.getFileURL(data.getProperty("APP_ICON", "img/default_app.png")) == null) {
            //アイコンが見つからない場合
            ret = Main.getIcon("img/default_app.png");
        } else if(data.getProperty("APP_ICON", "img/default_app.png").equals("data/")) {
            //アイコン設定が無効値の場合
            ret = Main.getIcon("img/default_app.png");
        } else {
            ret = Main.getIcon(data.getProperty("APP_ICON", "img/default_app.png"));
        }
        return ret;
    }

    public String getAppName() {
        return data.getProperty("APP_NAME", "テスト");
    }

    public String getAppVersion() {
        return data.getProperty("APP_VERSION", "0.0.0");
    }

    public String getAppDate() {
        return data.getProperty("APP_DATE", "0000/00/00");
    }

    public String getAppAuthor() {
        return data.getProperty("APP_AUTHOR", "ほげ太郎");
    }

    public String getLicence() {
        return data.getProperty("APP_LICENCE", "licence.txt");
    }

    public String getPrefix() {
        // Returns "" when the current OS has no prefix entry.
        return data.getProperty("PREFIX_" + data.getProperty("OS", "UNIX"), "");
    }

    public boolean getPlatform() {
        // True when APP_PLATFORM equals the detected OS or is "ALL", the maker's default when unset.
        boolean isInstall = (data.getProperty("OS").equals(data.getProperty("APP_PLATFORM", "ALL")) ||
                data.getProperty("APP_PLATFORM", "ALL").equals("ALL"));
        return isInstall;
    }
}
