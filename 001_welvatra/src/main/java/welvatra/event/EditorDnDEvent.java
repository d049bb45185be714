/*
 * Handles a file dropped onto a text area and replaces the area's text with that file's contents.
 * It first checks that the action is a copy or move, that exactly one regular file was dropped,
 * that the file passes the TextFilter check and that the drop target's component is a JTextArea.
 * Only drop does work; the other listener methods are empty.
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
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JTextArea;

import welvatra.Main;
import welvatra.util.TextFilter;

public class EditorDnDEvent implements DropTargetListener{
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
        try{
            // ドロップアクションを制限する（コピーか移動のみ）
            if((aEvent.getDropAction() & DnDConstants.ACTION_COPY_OR_MOVE) != 0){
                Transferable transfer = aEvent.getTransferable();
                // データの取得
                List list = (List) transfer.getTransferData(DataFlavor.javaFileListFlavor);
                // 1つのみ対応
                if(list.size() == 1){
                    File file = (File)list.get(0);
                    // ファイルかディレクトリチェック
                    if(file.isFile()){
                        TextFilter filter = new TextFilter();
                        // ファイルのフィルタチェック
                        if(filter.accept(file)){
                            DropTarget dt = (DropTarget)aEvent.getSource();
                            Component c = dt.getComponent();
                            if(c instanceof JTextArea){
                                ((JTextArea)c).setText("");
                                try{
                                    // JISAutoDetect lets Java choose among Japanese encodings from
                                    // the file's bytes; closing in finally releases the file even
                                    // when read throws.
                                    InputStreamReader reader = new InputStreamReader(new FileInputStream(file), "JISAutoDetect");
                                    try{
                                        ((JTextArea)c).read(reader, (JTextArea)c);
                                    }finally{
                                        reader.close();
                                    }
                                    ((JTextArea)c).setCaretPosition(0);
                                    // 処理完了
                                    aEvent.dropComplete(true);
                                }catch(IOException aException){
                                    // A read failure reports the drop as failed and shows the
                                    // exception message in a dialog over the text area.
                                    aEvent.dropComplete(false);
                                    JOptionPane.showMessageDialog(c,
                                            "ライセンスファイル読込エラーが発生しました。\n(理由)\n"+aException.getMessage(),
                                            "ライセンス読込エラー", JOptionPane.INFORMATION_MESSAGE,Main.INFO_ICON);
                                }
                            }else{
                                // JTextAreaでなければ無視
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
            // Any other exception, such as an unsupported flavor or a list element that is not a
            // File, fails the drop and prints its stack trace.
            aEvent.dropComplete(false);
            aException.printStackTrace();
        }
    }
    @Override
    public void dropActionChanged(DropTargetDragEvent aEvent) {
    }
}
