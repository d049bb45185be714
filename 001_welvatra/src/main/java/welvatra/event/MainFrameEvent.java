/*
 * Handles the actions of the installer builder's main window and holds the current project
 * configuration and install properties that the form edits. newProject resets both objects and
 * fills the form with their defaults. loadProject reads a project file, its install property file
 * and its install list, then fills the form from them. The save methods copy the form fields into
 * the install property before writing the project, property and list files; make copies the same
 * fields into a modal installer dialog. The remaining methods open choosers for the icon, licence
 * text and install prefix, or offer to save before exit.
 */
package welvatra.event;

import java.awt.Dimension;
import java.awt.Point;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Properties;

import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import welvatra.Main;
import welvatra.gui.InstallerDialog;
import welvatra.gui.MainFrame;
import welvatra.gui.MainFrame_AboutBox;
import welvatra.util.IconFilter;
import welvatra.util.InstallProperty;
import welvatra.util.ProjectConfig;
import welvatra.util.ProjectFilter;
import welvatra.util.TextFilter;

public class MainFrameEvent {
    private MainFrame parent;
    /**
     * Null until newProject runs; loadProject, the save methods and make use it without a null
     * check, so newProject must be called first.
     */
    private ProjectConfig project;
    private InstallProperty installProperty;
    /**
     * Both start at the user's home directory and move to the chosen file's parent after a
     * successful load or save.
     */
    private String lastOpenDir;
    private String lastSaveDir;

    public MainFrameEvent(MainFrame mainFrame) {
        parent = mainFrame;
        project = null;
        installProperty = null;
        lastOpenDir = System.getProperty("user.home");
        lastSaveDir = System.getProperty("user.home");
    }

    public void newProject() {
        // A project with an empty save path gets the generic prompt. Saving then goes through
        // saveAsProject, which the user may cancel, and the new project is created either way.
        if (project != null) {
            String message = "";
            if (project.getSavePath().length()<=0) {
                message = "プロジェクトを保存しますか？";
            } else {
                message = "プロジェクト：\n"+project.getSavePath()+"\nを保存しますか？";
            }
            int answer = JOptionPane.showConfirmDialog(parent,
                    message, "保存確認", JOptionPane.YES_NO_OPTION,
                    JOptionPane.QUESTION_MESSAGE,Main.QUESTION_ICON);
            if (answer == JOptionPane.YES_OPTION) {
                saveProject();
            }
        }

        // Fresh objects replace the old ones, so unsaved form edits are lost unless the save above
        // succeeded.
        project = new ProjectConfig();
        installProperty = new InstallProperty();
        parent.setWindowTitle("JInstallerへぼ : 名称未設定.jip");

        // An empty save path marks the project as never saved, which makes saveProject fall
        // through to saveAsProject.
        project.setSavePath("");
        parent.setIcon(installProperty.getAppIcon());
        parent.setName(installProperty.getAppName());
        parent.setVersion(installProperty.getAppVersion());
        parent.setDate(installProperty.getAppDate());
        parent.setAuthor(installProperty.getAppAuthor());
        parent.setLicence(installProperty.getLicence());
        // The platform is forced to Main.ALL instead of being taken from the default install
        // property.
        parent.setPlatform(Main.ALL);
        parent.setWindowsPrefix(installProperty.getWindowsPrefix());
        parent.setUnixPrefix(installProperty.getUnixPrefix());
        // Passing null clears the install list tree.
        parent.setListTreeData(null);
    }

    /**
     * Unlike newProject, only a project that already has a save path is offered a save, so a
     * never-saved project is replaced without asking.
     */
    public void loadProject() {
        // 保存済ファイルをチェック
        if (project.getSavePath().length()>0) {
            int answer = JOptionPane.showConfirmDialog(parent,
                    "プロジェクト：\n"+project.getSavePath()+"\nを保存しますか？",
                    "保存確認", JOptionPane.YES_NO_OPTION,
                    JOptionPane.QUESTION_MESSAGE,Main.QUESTION_ICON);
            if (answer == JOptionPane.YES_OPTION) {
                saveProject();
            }
        }

        JFileChooser dialog = new JFileChooser(lastOpenDir);
        dialog.setFileSelectionMode(JFileChooser.FILES_ONLY);
        dialog.setDialogTitle("プロジェクトを読み込み");
        dialog.setDialogType(JFileChooser.OPEN_DIALOG);
        dialog.setFileFilter(new ProjectFilter());
        int answer = dialog.showDialog(parent, "決定");
        if (answer != JFileChooser.APPROVE_OPTION) {
            return;
        }

        // A null or directory selection returns silently with the current project untouched.
        if ((dialog.getSelectedFile() != null) && !dialog.getSelectedFile().isDirectory()) {
            try {
                // The project and install property are replaced only after the install list is
                // read, so a failure leaves the form and its project as they were.
                ProjectConfig loadedProject = new ProjectConfig(dialog.getSelectedFile().getAbsolutePath());
                InstallProperty loadedProperty = new InstallProperty(loadedProject.getInstallProperty());
                Properties installList = new Properties();
                // The install list path comes from the just-loaded project, and the finally block
                // closes the stream even when load throws.
                FileInputStream in = new FileInputStream(loadedProject.getInstallList());
                try {
                    installList.load(in);
                } finally {
                    in.close();
                }
                project = loadedProject;
                installProperty = loadedProperty;
                parent.setListTreeData(installList);
                // Both directories are updated so the next save chooser opens where the project
                // was read from.
                lastOpenDir = dialog.getSelectedFile().getParent();
                lastSaveDir = dialog.getSelectedFile().getParent();
            } catch (IOException exception) {
                JOptionPane.showMessageDialog(parent,
                        "プロジェクトファイル読込エラーが発生しました。\n(理由)\n"+exception.getMessage(),
                        "プロジェクト読込エラー", JOptionPane.INFORMATION_MESSAGE,Main.INFO_ICON);
                return;
            }
            // This point is reached only after every read succeeded, because the catch block
            // returns, so the form is never filled with a half-loaded project.
            parent.setIcon(installProperty.getAppIcon());
            parent.setName(installProperty.getAppName());
            parent.setVersion(installProperty.getAppVersion());
            parent.setDate(installProperty.getAppDate());
            parent.setAuthor(installProperty.getAppAuthor());
            parent.setLicence(installProperty.getLicence());
            parent.setPlatform(installProperty.getPlatform());
            parent.setWindowsPrefix(installProperty.getWindowsPrefix());
            parent.setUnixPrefix(installProperty.getUnixPrefix());
            // The title shows whatever save path the loaded ProjectConfig reports.
            parent.setWindowTitle("JInstallerへぼ : "+project.getSavePath());
        }
    }

    /**
     * With an empty save path this delegates to saveAsProject; otherwise it rewrites the files at
     * the existing path. Files are written in order (project, property, list), so an IOException
     * part-way leaves the earlier files already written.
     */
    public void saveProject() {
        if (project.getSavePath().length()==0 ) {
            saveAsProject();
        } else {
            try {
                installProperty.setAppIcon(parent.getIcon());
                installProperty.setAppName(parent.getName());
                installProperty.setAppVersion(parent.getVersion());
                installProperty.setAppDate(parent.getDate());
                installProperty.setAppAuthor(parent.getAuthor());
                installProperty.setLicence(parent.getLicence());
                installProperty.setPlatform(parent.getPlatform());
                installProperty.setWindowsPrefix(parent.getWindowsPrefix());
                installProperty.setUnixPrefix(parent.getUnixPrefix());
                project.save();
                // The property file location is read from the project, so the project must be
                // saved first.
                installProperty.save(project.getInstallProperty());
                Properties installList = parent.getListTreeData();
                FileOutputStream out = new FileOutputStream(project.getInstallList());
                try {
                    // Properties.store writes the list as key/value lines under this comment and a
                    // timestamp line.
                    installList.store(out, "JInstaller Hebo Install List File ");
                } finally {
                    out.close();
                }
                // The title is refreshed only when all three writes succeeded.
                parent.setWindowTitle("JInstallerへぼ : "+project.getSavePath());
            } catch (IOException exception) {
                JOptionPane.showMessageDialog(parent,
                        "プロジェクトファイル書込みエラーが発生しました。\n(理由)\n"+exception.getMessage(),
                        "プロジェクト書込みエラー", JOptionPane.INFORMATION_MESSAGE,Main.INFO_ICON);
                return;
            }
        }
    }

    /**
     * Asks for a file, normalises its extension, confirms any overwrite, then writes the same
     * three files as saveProject at the new location.
     */
    public void saveAsProject() {
        JFileChooser dialog = new JFileChooser(lastSaveDir);
        dialog.setFileSelectionMode(JFileChooser.FILES_ONLY);
        dialog.setDialogTitle("プロジェクトを保存");
        dialog.setDialogType(JFileChooser.SAVE_DIALOG);
        dialog.setFileFilter(new ProjectFilter());
        int dialogAnswer = dialog.showDialog(parent, "決定");
        if (dialogAnswer != JFileChooser.APPROVE_OPTION) {
            return;
        }

        if ((dialog.getSelectedFile() != null) && !dialog.getSelectedFile().isDirectory()) {
            try {
                String savePath = dialog.getSelectedFile().getAbsolutePath();
                // The check is case-sensitive: "demo" becomes "demo.jip" and "demo.JIP" becomes
                // "demo.JIP.jip".
                if (! savePath.endsWith(".jip")) { savePath += ".jip"; }
                // Existence is checked on the extended path, so choosing "demo" while "demo.jip"
                // exists still asks before overwriting.
                if (new File(savePath).exists()) {
                    int answer = JOptionPane.showConfirmDialog(parent,
                            "ファイル\n"+savePath+"\nを上書きしてよろしいですか？",
                            "上書確認", JOptionPane.YES_NO_OPTION,
                            JOptionPane.QUESTION_MESSAGE,Main.QUESTION_ICON);
                    // Only an explicit No cancels; closing the confirmation returns CLOSED_OPTION
                    // and the save continues.
                    if (answer == JOptionPane.NO_OPTION) {
                        return;
                    }
                }
                installProperty.setAppIcon(parent.getIcon());
                installProperty.setAppName(parent.getName());
                installProperty.setAppVersion(parent.getVersion());
                installProperty.setAppDate(parent.getDate());
                installProperty.setAppAuthor(parent.getAuthor());
                installProperty.setLicence(parent.getLicence());
                installProperty.setPlatform(parent.getPlatform());
                installProperty.setWindowsPrefix(parent.getWindowsPrefix());
                installProperty.setUnixPrefix(parent.getUnixPrefix());
                // The new path is set before project.save so the files go to the new location; it
                // stays set even if a later write fails.
                project.setSavePath(savePath);
                project.save();
                installProperty.save(project.getInstallProperty());
                Properties installList = parent.getListTreeData();
                FileOutputStream out = new FileOutputStream(project.getInstallList());
                try {
                    installList.store(out, "JInstaller Hebo Install List File ");
                } finally {
                    out.close();
                }
                // Only the save directory is updated here; lastOpenDir keeps its previous value.
                lastSaveDir = dialog.getSelectedFile().getParent();
                parent.setWindowTitle("JInstallerへぼ : "+savePath);
            } catch (IOException exception) {
                JOptionPane.showMessageDialog(parent,
                        "プロジェクトファイル書込みエラーが発生しました。\n(理由)\n"+exception.getMessage(),
                        "プロジェクト書込みエラー", JOptionPane.INFORMATION_MESSAGE,Main.INFO_ICON);
                return;
            }
        }
    }

    /**
     * Offers to save, then disposes the frame and ends the JVM with status 0 whether the save
     * succeeded, failed or was cancelled.
     */
    public void exit() {
        if (project != null) {
            String message = "";
            if (project.getSavePath().length()<=0) {
                message = "プロジェクトを保存しますか？";
            } else {
                message = "プロジェクト：\n"+project.getSavePath()+"\nを保存しますか？";
            }
            int answer = JOptionPane.showConfirmDialog(parent,
                    message, "保存確認", JOptionPane.YES_NO_OPTION,
                    JOptionPane.QUESTION_MESSAGE,Main.QUESTION_ICON);
            if (answer == JOptionPane.YES_OPTION) {
                saveProject();
            }
        }

        parent.dispose();
        System.exit(0);
    }

    public void make() {
        InstallerDialog dlg = new InstallerDialog(parent);
        Dimension dlgSize = dlg.getPreferredSize();
        Dimension frmSize = parent.getSize();
        Point loc = parent.getLocation();
        // Centers the dialog on the frame using its preferred size: a 400x300 dialog over an
        // 800x600 frame at (100,50) lands at (300,200). The later setSize to 550x350 does not
        // re-center it.
        dlg.setLocation((frmSize.width - dlgSize.width) / 2 + loc.x, (frmSize.height - dlgSize.height) / 2 + loc.y);
        dlg.setModal(true);
        dlg.setSize(550, 350);

        // Copies the form into the install property so the dialog gets the current values even
        // when the project is unsaved.
        installProperty.setAppIcon(parent.getIcon());
        installProperty.setAppName(parent.getName());
        installProperty.setAppVersion(parent.getVersion());
        installProperty.setAppDate(parent.getDate());
        installProperty.setAppAuthor(parent.getAuthor());
        installProperty.setLicence(parent.getLicence());
        installProperty.setPlatform(parent.getPlatform());
        installProperty.setWindowsPrefix(parent.getWindowsPrefix());
        installProperty.setUnixPrefix(parent.getUnixPrefix());

        dlg.setIcon(parent.getIcon());
        dlg.setName(parent.getName());
        dlg.setVersion(parent.getVersion());
        dlg.setDate(parent.getDate());
        dlg.setAuthor(parent.getAuthor());
        dlg.setPlatform(parent.getPlatform());
        dlg.setWindowsPrefix(parent.getWindowsPrefix());
        dlg.setUnixPrefix(parent.getUnixPrefix());
        dlg.setLicence(parent.getLicence());

        try {
            Properties list = parent.getListTreeData();
            // An empty list is reported by throwing IOException, which reuses the catch block to
            // show the message and dispose the unused dialog.
            if ( list.size() == 0 ) {
                throw new IOException("インストール対象ファイルが０個です。");
            }
            dlg.setInstallList(list);

            // インストール情報を登録
            dlg.setProjectConfig(project);
            dlg.setInstallerConfig(installProperty);
            // The dialog is modal, so show blocks until it is closed.
            dlg.show();
        } catch (IOException exception) {
            JOptionPane.showMessageDialog(parent,
                    exception.getMessage(),
                    "インストールファイルエラー", JOptionPane.ERROR_MESSAGE,Main.INFO_ICON);
            dlg.dispose();
        }
    }

    /**
     * Opens the about box centered the same way as make, using its preferred size before it is
     * resized to 350x200.
     */
    public void about() {
        MainFrame_AboutBox dlg = new MainFrame_AboutBox(parent);
        Dimension dlgSize = dlg.getPreferredSize();
        Dimension frmSize = parent.getSize();
        Point loc = parent.getLocation();
        dlg.setLocation((frmSize.width - dlgSize.width) / 2 + loc.x, (frmSize.height - dlgSize.height) / 2 + loc.y);
        dlg.setModal(true);
        dlg.setSize(350, 200);
        dlg.show();
    }

    /**
     * The chooser opens in the default directory rather than lastOpenDir, and only the chosen path
     * string is passed to the form.
     */
    public void setIcon() {
        JFileChooser dialog = new JFileChooser();
        dialog.setFileSelectionMode(JFileChooser.FILES_ONLY);
        dialog.setDialogTitle("アプリケーションアイコンを指定");
        dialog.setDialogType(JFileChooser.OPEN_DIALOG);
        dialog.setFileFilter(new IconFilter());
        int answer = dialog.showDialog(parent, "決定");
        if (answer != JFileChooser.APPROVE_OPTION) {
            return;
        }
        if ((dialog.getSelectedFile() != null) && !dialog.getSelectedFile().isDirectory()) {
            parent.setIcon(dialog.getSelectedFile().getAbsolutePath());
        }
    }

    public void setLicence() {
        JFileChooser dialog = new JFileChooser();
        dialog.setFileSelectionMode(JFileChooser.FILES_ONLY);
        dialog.setDialogTitle("ライセンス記述ファイルを指定");
        dialog.setDialogType(JFileChooser.OPEN_DIALOG);
        dialog.setFileFilter(new TextFilter());
        int answer = dialog.showDialog(parent, "決定");
        if (answer != JFileChooser.APPROVE_OPTION) {
            return;
        }
        File selectedFile = dialog.getSelectedFile();
        if ((selectedFile != null) && !selectedFile.isDirectory()) {
            // The licence is cleared before reading, so a read failure leaves it empty rather than
            // keeping the old text.
            parent.setLicence("");
            try {
                // "JISAutoDetect" is the Java charset that detects Shift_JIS, EUC-JP or
                // ISO-2022-JP encoded text on read.
                InputStreamReader reader = new InputStreamReader(new FileInputStream(selectedFile), "JISAutoDetect");
                try {
                    // JTextComponent.read replaces the area's document with the file's text.
                    parent.licenceArea().read(reader, parent.licenceArea());
                } finally {
                    reader.close();
                }
                // Moves the caret to the start so the area shows the top of the licence instead of
                // its end.
                parent.licenceArea().setCaretPosition(0);
            } catch (IOException e) {
                JOptionPane.showMessageDialog(parent,
                        "ライセンスファイル読込エラーが発生しました。\n(理由)\n"+e.getMessage(),
                        "ライセンス読込エラー", JOptionPane.INFORMATION_MESSAGE,Main.INFO_ICON);
            }
        }
    }

    /**
     * Maps the current platform value to one of three form setters; any value other than
     * Main.WINDOWS or Main.UNIX, including Main.ALL, selects the all-platform setting.
     */
    public void setPlatform() {
        if (parent.getPlatform().equals(Main.WINDOWS)) {
            parent.setWindowPlatform();
        } else if (parent.getPlatform().equals(Main.UNIX)) {
            parent.setUnixPlatform();
        } else {
            parent.setAllPlatform();
        }
    }

    /**
     * Lets the user pick a directory and writes its absolute path into the combo box's editor
     * only, leaving the combo's item list unchanged.
     */
    public void setPrefix(JComboBox prefixBox) {
        JFileChooser dialog = new JFileChooser();
        dialog.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        dialog.setDialogTitle("インストール先を設定");
        dialog.setDialogType(JFileChooser.SAVE_DIALOG);
        int answer = dialog.showDialog(parent, "決定");
        if (answer != JFileChooser.APPROVE_OPTION) {
            return;
        }
        if (dialog.getSelectedFile() != null) {
            prefixBox.getEditor().setItem(dialog.getSelectedFile().getAbsolutePath());
        }
    }
}
