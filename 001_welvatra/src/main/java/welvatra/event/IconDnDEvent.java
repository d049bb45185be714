/*
 * Handles a single icon file dropped onto a button and sets it as the button's icon. It makes the
 * same checks as a text drop (copy or move action, exactly one regular file), plus the IconFilter
 * check. Each refusal or exception completes the drop with false; only drop does work, and the
 * other listener methods are empty.
 */
package welvatra.event;

import java.awt.Component;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.io.File;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;

import welvatra.util.IconFilter;

public class IconDnDEvent implements DropTargetListener{
    @Override
    public void dragEnter(DropTargetDragEvent aEvent) {
    }
    @Override
    public void dragExit(DropTargetEvent aEvent) {
    }
    @Override
    public void dragOver(DropTargetDragEvent aEvent) {
    }
    @Override
    public void drop(DropTargetDropEvent aEvent) {
        // ドロップを受け入れる
        aEvent.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
        // acceptDrop comes first, so every branch below ends the drop with dropComplete.
        try{
            // ドロップアクションを制限する（コピーか移動のみ）
            if((aEvent.getDropAction() & DnDConstants.ACTION_COPY_OR_MOVE) != 0){
                // Reached only when the action includes copy (1) or move (2); the flavor request
                // below throws if the drag carries no file list, which the catch turns into a
                // failed drop.
                Transferable transfer = aEvent.getTransferable();
                // データの取得
                List list = (List) transfer.getTransferData(DataFlavor.javaFileListFlavor);
                // 1つのみ対応
                if(list.size() == 1){
                    File file = (File)list.get(0);
                    // ファイルかディレクトリチェック
                    if(file.isFile()){
                        IconFilter filter = new IconFilter();
                        // ファイルのフィルタチェック
                        if(filter.accept(file)){
                            DropTarget dt = (DropTarget)aEvent.getSource();
                            // The event's source is the DropTarget this listener was attached
                            // through, so its component is the widget the file landed on.
                            Component c = dt.getComponent();
                            // A non-JButton target is refused and nothing is changed. On a button the
                            // tooltip shows the absolute path of the icon file.
                            if(c instanceof JButton){
                                ((JButton)c).setIcon(new ImageIcon(file.getAbsolutePath()));
                                ((JButton)c).setToolTipText(file.getAbsolutePath());
                                // 処理完了
                                aEvent.dropComplete(true);
                            }else{
                                aEvent.dropComplete(false);
                            }
                        }else{
                            aEvent.dropComplete(false);
                        }
                    }else{
                        aEvent.dropComplete(false);
                    }
                }else{
                    aEvent.dropComplete(false);
                }
            }else{
                aEvent.dropComplete(false);
            }
        }catch(Exception aException){
            // Any exception, including a list element that is not a File, ends the drop as failed
            // and prints the stack trace.
            aEvent.dropComplete(false);
            aException.printStackTrace();
        }
    }
    @Override
    public void dropActionChanged(DropTargetDragEvent aEvent) {
    }
}
