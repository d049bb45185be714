/*
 * Callbacks an installer uses to report progress, ask whether to overwrite files, ask whether a
 * pause cancels, and report errors.
 */
package justice.util;

import java.io.File;
import java.io.IOException;

public interface InstallDelegate {
    public void beginInstall(int aCount);

    public void beginCopy(String aFile, int aSize);

    public void nowCopy(int aSize);

    public void endCopy(int aCount);

    //ファイル存在時イベント(true:上書き false:スキップ)
    public boolean existsEvent(File aFile);

    public void endInstall();

    /**
     * True ends the install; false resumes it.
     */
    public boolean pauseInstall();

    public void cancleInstall();

    public void fileNotFoundEvent();

    public void fileCreateErrorEvent();

    public void IOErrorEvent(IOException aException);
}
