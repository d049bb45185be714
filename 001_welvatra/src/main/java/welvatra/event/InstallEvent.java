/*
 * Drives installer creation from an InstallerDialog and receives MakeInstaller's progress
 * callbacks as its InstallDelegate. make asks for the output jar path, confirms any overwrite and
 * starts a MakeInstaller with this object as delegate. The callbacks then move the dialog's
 * file-count and per-file progress bars and handle finish, pause, cancel and errors. A non-null
 * work means a run is under way, which cancel uses to choose between pausing and closing.
 * isInstallerMaked turns the next make call into closing the dialog.
 */
package welvatra.event;

import java.io.File;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import welvatra.Main;
import welvatra.gui.InstallerDialog;
import welvatra.util.InstallDelegate;
import welvatra.util.JarFilter;
import welvatra.util.MakeInstaller;

public class InstallEvent implements InstallDelegate{
    private InstallerDialog parent;
    private String installer;
    private MakeInstaller work;
    /**
     * Set true only by endInstall; once true, make just closes the dialog.
     */
    private boolean isInstallerMaked;
    
    public InstallEvent(InstallerDialog aParent){
        parent = aParent;
        installer = null;
        work = null;
        isInstallerMaked = false;
    }
    
    public void make(){
        if(isInstallerMaked){
            parent.dispose();
            return;
        }
        
        JFileChooser dialog = new JFileChooser();
        // ファイルのみ選択可能
        dialog.setFileSelectionMode(JFileChooser.FILES_ONLY);
        // 上部に表示される文字列の設定
        dialog.setDialogTitle("インストーラー保存先を設定");
        // 「開くダイアログ」か「保存ダイアログ」かを指定
        dialog.setDialogType(JFileChooser.SAVE_DIALOG);
        // フィルタ設定
        dialog.setFileFilter(new JarFilter());
        // 初期選択したい値をセット
        dialog.setSelectedFile(new File(parent.getProjectConfig().getInstallerPath()));
                                
        // Anything but approval, including closing the chooser, returns with the config and state
        // unchanged.
        int answer = dialog.showDialog(parent, "決定");
        if(answer != JFileChooser.APPROVE_OPTION){
            return;
        }
        
        // ファイルが選択されているかチェック
        if(dialog.getSelectedFile() == null || dialog.getSelectedFile().isDirectory())
            return;
        installer = dialog.getSelectedFile().getAbsolutePath();
        // A name without the suffix gets it appended, e.g. a chosen path ending in setup becomes
        // setup.jar.
        if(!installer.endsWith(".jar")){
            installer = installer + ".jar";
        }
        // The chosen path is stored in the project config before the overwrite question, so it is
        // kept even if the user then declines.
        parent.getProjectConfig().setInstallerPath(installer);

        // ファイル重複チェック
        if(new File(installer).exists()){
            // ファイル上書きの確認
            int ans = JOptionPane.showConfirmDialog(
                parent,
                "ファイル\n" + installer + "\nを上書きしてよろしいですか？",
                "上書き確認",
                JOptionPane.YES_NO_OPTION,
                JOptionPane.QUESTION_MESSAGE,
                Main.QUESTION_ICON
            );
            if(ans == JOptionPane.NO_OPTION)
                return;
        }
        
        // 進捗表示
        parent.nextPanel();
        // 成功フラグ
        isInstallerMaked = false;
        // インストーラー作成処理の開始
        work = new MakeInstaller(installer, parent.getInstallerConfig(), parent.getInstallList());
        work.setInstallDelegate(this);
        work.install();
    }
    
    /**
     * While a run exists, cancel asks it to pause instead of closing; once endInstall or
     * cancleInstall clears work, it closes the dialog.
     */
    public void cancel(){
        if(work != null){
            work.pause();
        }else{
            parent.dispose();
        }
    }

    /**
     * 作成処理の始まりに通知
     */
    @Override
    public void beginInstall(int aCount) {
        parent.setFileCountValue(0);
        parent.setFileCountMax(aCount);
    }
    /**
     * コピー処理の始まりに通知
     */
    @Override
    public void beginCopy(String aFile, int aSize) {
        parent.setCopyFileValue(0);
        parent.setCopyFileMax(aSize);
        parent.setCopyFile(aFile);
    }
    /**
     * 実際のコピー動作に通知
     */
    @Override
    public void nowCopy(int aSize) {
        // Adds each reported chunk to the current bar value, e.g. chunks of 4096 and 1000 give
        // 5096.
        parent.setCopyFileValue(parent.getCopyFileValue() + aSize);
    }
    /**
     * ファイル上書き確認イベント（常に上書きする）
     */
    @Override
    public boolean existsEvent(File aFile) {
        return true;
    }
    /**
     * コピー処理の終了を通知
     */
    @Override
    public void endCopy(int aCount) {
        parent.setFileCountValue(aCount);
    }
    /**
     * 作成処理の終了の通知
     */
    @Override
    public void endInstall() {
        parent.finishPanel();
        // Clearing work makes a later cancel close the dialog, and the flag makes the next make
        // close it too.
        work = null;
        isInstallerMaked = true;
    }
    /**
     * インストーラー作成中断通知
     */
    @Override
    public boolean pauseInstall() {
        // Stays false unless the user picks YES; NO or closing the confirm dialog returns false.
        boolean pauseFlag = false;
        
        // 中止確認
        int ans = JOptionPane.showConfirmDialog(
            parent,
            "インストーラー作成を中止します。\nよろしいでしょうか？",
            "確認",
            JOptionPane.YES_NO_OPTION,
            JOptionPane.QUESTION_MESSAGE,
            Main.QUESTION_ICON
        );
        if(ans == JOptionPane.YES_OPTION){
            pauseFlag = true;
        }
        
        return pauseFlag;
    }
    /**
     * インストーラー作成のキャンセル通知
     */
    @Override
    public void cancleInstall(){
        // 途中中断のお知らせ＆ファイルの削除を通知
        JOptionPane.showMessageDialog(
            parent,
            "インストールが中断されましたので、\n" + installer + "は削除されます。",
            "削除処理",
            JOptionPane.INFORMATION_MESSAGE,
            Main.INFO_ICON
        );
        // インストーラーの削除
        try{
            File failInstaller = new File(installer);
            if(failInstaller.exists()){
                // File.delete reports failure only by returning false, so an IOException with an
                // empty message routes that case to the failure dialog below.
                if(!failInstaller.delete()){
                    throw new IOException("");
                }
            }
        }catch(IOException aException){
            JOptionPane.showMessageDialog(
                parent,
                "インストーラー\n" + installer + "の削除に失敗しました。\n" + aException.getMessage(),
                "削除失敗",
                JOptionPane.INFORMATION_MESSAGE,
                Main.INFO_ICON
            );
        }
        
        // 作業の削除
        work = null;
        // ウィンドウの削除
        parent.dispose();
    }
    /**
     * インストーラー作成処理のファイルが無い場合のエラー
     */
    @Override
    public void fileNotFoundEvent() {
        // After the error dialog, cancleInstall deletes any partial installer and closes the
        // window; the two handlers below end the same way.
        JOptionPane.showMessageDialog(
            parent,
            "インストール対象ファイルがありません。\nインストール作業を中止します。",
            "インストールエラー",
            JOptionPane.ERROR_MESSAGE,
            Main.INFO_ICON
        );
        // キャンセル処理
        cancleInstall();
    }
    /**
     * インストーラー作成処理ができなかった場合のエラー
     */
    @Override
    public void fileCreateErrorEvent() {
        JOptionPane.showMessageDialog(
            parent,
            "インストール先にファイルorディレクトリが作成できませんでした。\nインストール作業を中止します。",
            "インストールエラー",
            JOptionPane.ERROR_MESSAGE,
            Main.INFO_ICON
        );
        // キャンセル処理
        cancleInstall();
    }
    /**
     * インストーラー作成処理でIOエラーが発生した場合の通知
     */
    @Override
    public void IOErrorEvent(IOException aException) {
        JOptionPane.showMessageDialog(
            parent,
            "インストーラー作成中にIOエラーが発生しました。\n(内容)\n" + aException.getMessage() + "\nインストーラー作成作業を中止します。",
            "インストーラー作成エラー",
            JOptionPane.ERROR_MESSAGE,
            Main.INFO_ICON
        );
        // キャンセル処理
        cancleInstall();
    }
}
