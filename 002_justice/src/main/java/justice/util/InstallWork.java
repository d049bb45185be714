/*
 * Reads a UTF-8 list of relative paths and, on a minimum-priority worker thread, copies each one
 * from Main's data directory to the configured prefix. Every step is reported to an
 * InstallDelegate. The class is its own default delegate: its callbacks do nothing, always
 * overwrite existing files and always cancel on pause. setInstallDelegate belongs before
 * install(), because run reads the delegate from the worker thread. install() can start the thread
 * only once, since Thread.start throws when called twice.
 */
package justice.util;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import justice.Main;

public class InstallWork implements InstallDelegate, Runnable {
    /**
     * Stays null when the list failed to load; install() tests this.
     */
    private String[] installList;
    private InstallDelegate delegate;
    /**
     * Created here around this object but not started until install().
     */
    private Thread thread;
    /* インストールリストの読込エラー */
    private IOException listError;
    /* 中断が決まったらtrue */
    private boolean cancel = false;

    /**
     * The flag is static, so pause() on any instance pauses every running instance. volatile lets
     * the worker thread see a change made on another thread.
     */
    private static volatile boolean PAUSE = false;

    /**
     * A load failure is stored rather than thrown, so it can reach whichever delegate is set when
     * install() runs.
     */
    public InstallWork(URL aListURL) {
        setInstallDelegate(this);
        thread = new Thread(this);
        thread.setPriority(Thread.MIN_PRIORITY);
        try {
            loadInstallList(aListURL);
        } catch (IOException e) {
            // install() reports it to the delegate that is set by then.
            listError = e;
        }
    }

    public void setInstallDelegate(InstallDelegate aDelegate) {
        this.delegate = aDelegate;
    }

    //インストールリストを読み込む
    private void loadInstallList(URL aTarget) throws IOException {
        ArrayList list = new ArrayList();
        // Each line of the list is one relative path, in UTF-8 as the maker writes it.
        BufferedReader reader = new BufferedReader(new InputStreamReader(aTarget.openStream(), "UTF-8"));
        String line = "";
        try {
            // Every line is kept as an entry, empty lines included.
            while ((line = reader.readLine()) != null ) {
                list.add(line);
            }
        } finally {
            reader.close();
        }

        installList = new String[list.size()];
        list.toArray(installList);
    }

    //インストールを開始する
    public void install() {
        // installList is null only after a failed load, and listError then holds the cause.
        if(installList == null) {
            delegate.IOErrorEvent(listError);
            return;
        }
        // beginInstall runs on the caller's thread, before the worker starts.
        delegate.beginInstall(installList.length);
        thread.start();
    }

    //インストール作業を停止する
    public void pause() {
        PAUSE = true;
    }

    public void run() {
        //インストール作業実行
        int i = 0;
        for(i = 0; i < installList.length; i++) {
            try {
                //インストールを一時停止するか調べる
                if(PAUSE) {
                    // The flag is cleared either way. On cancel, run returns without endInstall.
                    if(delegate.pauseInstall()) {
                        PAUSE = false;
                        delegate.cancleInstall();
                        return;
                    } else {
                        PAUSE = false;
                    }
                }

                // copy sets cancel when a pause is answered with cancel mid-file. cancleInstall
                // has then already been called, so run just returns.
                copy(installList[i]);
                if(cancel) {
                    return;
                }
            } catch (IOException aException) {
                // A failed entry is reported and the loop goes on to the next one.
                delegate.IOErrorEvent(aException);
            }
            // Gets the zero-based index, so the third entry reports 2. Skipped, missing and failed
            // entries are counted too.
            delegate.endCopy(i);
        }
        delegate.endInstall();
    }

    //ファイルコピー
    private void copy(String aSource) throws IOException {
        // With no source URL the entry is reported as not found, and run still calls endCopy for
        // it.
        URL from = Main.getFileURL(Main.DATA_DIR + aSource);
        if(from == null) {
            delegate.fileNotFoundEvent();
            return;
        }

        //コピー先ファイルオブジェクト
        File to = new File(Main.INSTALLER_CONFIG.getPrefix() + File.separator + aSource);

        //ファイルが存在しない場合
        if(to.exists() == false) {
            //フォルダを作成する
            if(aSource.endsWith("/")) {
                // A path ending in "/" is a directory. It is created with its parents and shown as
                // a finished 100-of-100 copy.
                if(to.mkdirs()) {
                    delegate.beginCopy(to.getAbsolutePath(), 100);
                    delegate.nowCopy(100);

                    return;
                } else {
                    delegate.fileCreateErrorEvent();
                    return;
                }
            } else {
                // A file entry gets its parent directories first. If they cannot be made, the
                // entry is skipped after an error event.
                if(to.getParentFile().exists() == false) {
                    if(to.getParentFile().mkdirs() == false) {
                        delegate.fileCreateErrorEvent();
                        return;
                    }
                }
            }
            //コンテンツのコピーを行う
        } else {
            //存在時イベントのチェック
            if(delegate.existsEvent(to) == false) {
                // existsEvent false skips the entry untouched.
                return;
            } else {
                //上書きされる場合はフォルダなら
                //実行済みにする
                if(to.isDirectory()) {
                    // An existing directory has nothing to copy, so it is counted as done.
                    delegate.beginCopy(to.getAbsolutePath(), 100);
                    delegate.nowCopy(100);
                    return;
                }
            }
        }

        //コピーしようファイルストリームを開く
        URLConnection connection = from.openConnection();
        DataInputStream in = new DataInputStream(connection.getInputStream());
        //コピー先
        FileOutputStream out = new FileOutputStream(to);

        // The content length serves as the total size; nowCopy then reports each chunk, up to 2048
        // bytes.
        delegate.beginCopy(to.getAbsolutePath(), connection.getContentLength());
        //コピー開始
        int readSize = 0;
        byte[] buffer = new byte[1024*2];
        try {
            // read returns -1 at end of stream, which ends the copy.
            while ((readSize = in.read(buffer, 0, buffer.length)) != -1) {
                //インストールを一時停止するか調べる
                if(PAUSE) {
                    // A cancel closes both streams and leaves the partly written file in place.
                    // cancel tells run to stop after this return.
                    if(delegate.pauseInstall()) {
                        in.close();
                        out.close();
                        PAUSE = false;
                        cancel = true;
                        delegate.cancleInstall();
                        return;
                    } else {
                        PAUSE = false;
                    }
                }
                out.write(buffer, 0, readSize);
                out.flush();
                // Gets the size of this chunk, not a running total, so the delegate must add the
                // sizes up itself.
                delegate.nowCopy(readSize);
            }
        } finally {
            // These also run after the early close above. Closing a closed stream has no effect
            // under the Closeable contract.
            in.close();
            out.close();
        }
    }

    /**
     * The default callbacks below do nothing unless another delegate is set.
     */
    public void beginInstall(int aCount) {
    }

    public void beginCopy(String aFile, int aSize) {
    }

    public void nowCopy(int aSize) {
    }

    public boolean existsEvent(File aFile) {
        // By default an existing file is overwritten.
        return true;
    }

    public void endCopy(int aFile) {
    }

    public void endInstall() {
    }

    public boolean pauseInstall() {
        // By default any pause cancels the install.
        return true;
    }

    public void cancleInstall() {
    }

    public void fileNotFoundEvent() {
    }

    public void fileCreateErrorEvent() {
    }

    public void IOErrorEvent(IOException aException) {
    }
}
