/*
 * Shows a JTree with a hidden root whose entries point at files or directories. Entries are built
 * from Properties, picked with a file chooser or dropped onto the tree, and are written back to
 * Properties. Both makeTreeHash variants turn flat paths into nested Hashtables: String keys for
 * plain segments and FileNode keys for file entries, which
 * JTree.DynamicUtilTreeNode.createChildren expands into tree nodes. The currentNode field is the
 * parent that addFileNode and addDirNode insert under, so addNode and drop set it first, and save
 * walks from its root. A static JFileChooser is shared by every instance, both for the add dialog
 * and for file icons.
 */
package welvatra.gui.tree;

import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.swing.Icon;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import jp.ne.zallenor.unofficial.io.EMFile;

import welvatra.Main;

/** Virtual Tree.<BR>
 * <p>
 */
public class VirtualTree extends JTree implements MouseListener, DropTargetListener
{
	/** File Chooser. */
	private static JFileChooser DIALOG = new JFileChooser();

	/** get File Icon.
	 * @param aFile File
	 * @return icon
	 */
	private static Icon getFileIcon(File aFile)	{ return DIALOG.getIcon(aFile); }

	/** パスを構築するメソッド.<BR>
	 * 以下の処理でパスを構築する.<BR>
	 * <UL>
	 * <LI>パスは、ルート以外のNodeを繋げる.<BR></LI>
	 * <LI>区切り文字は、"/"とする.<BR></LI>
	 * </UL>
	 * @param aPath TreePath
	 * @return path (String Object)
	 */
	private static String getPath(TreePath aPath) {
		// Joins the display text of every component after the root with "/", and adds a trailing
		// "/" only when the last node is a FileNode whose file is a directory; e.g. root, "docs",
		// directory FileNode "lib" gives "docs/" + "lib" + "/" = "docs/lib/".
		StringBuffer path = new StringBuffer("");
		for (int i = 1; i < aPath.getPathCount(); i++) {
			path.append(aPath.getPathComponent(i).toString()+((i == aPath.getPathCount()-1)?"":"/"));
		}
		Object userObject = ((DefaultMutableTreeNode)aPath.getLastPathComponent()).getUserObject();
		if ((userObject instanceof FileNode) && (((FileNode)userObject).getFile() != null) && (((FileNode)userObject).getFile().isDirectory())) {
			path.append("/");
		}
		return path.toString();
	}

	/** get Tree Path as String Object.
	 * @param aNodes Tree Node
	 * @return tree path
	 */
	private static String getPath(TreeNode[] aNodes) {
		// Same result as the TreePath variant, for the node array that save() uses as keys; a
		// one-node array yields an empty string unless that node is a directory FileNode.
		StringBuffer path = new StringBuffer("");
		for (int i = 1; i < aNodes.length; i++) {
			path.append(((DefaultMutableTreeNode)aNodes[i]).toString()+((i == aNodes.length-1)?"":"/"));
		}
		Object userObject = ((DefaultMutableTreeNode)aNodes[aNodes.length-1]).getUserObject();
		if ((userObject instanceof FileNode) && (((FileNode)userObject).getFile() != null) && (((FileNode)userObject).getFile().isDirectory())) {
			path.append("/");
		}
		return path.toString();
	}

	/** make Tree Hash Object.
	 * @param treeData Tree Data
	 * @param aSeparator separator
	 * @return make Tree Hash Object
	 */
	private static Hashtable makeTreeHash(Properties treeData, String aSeparator) {
		// Each key is split on the separator; every segment but the last becomes a String key
		// mapped to a nested Hashtable, and the last becomes a FileNode for the property value,
		// e.g. "docs/lib/a.txt"="/tmp/a.txt" gives {"docs"={"lib"={FileNode a.txt=FileNode
		// a.txt}}}. Child order later follows Hashtable enumeration, not key order.
		Hashtable root = new Hashtable();
		try {
			for (Enumeration keys = treeData.keys(); keys.hasMoreElements();) {
				String key = (String)keys.nextElement();
				String value = treeData.getProperty(key);
				StringTokenizer token = new StringTokenizer(key, aSeparator);
				// A key made only of separators, such as "/", has no segments and is stored at the
				// top under the whole key; an empty key goes to the else branch with zero segments
				// and adds nothing.
				if ((token.countTokens() == 0) && (key.length() != 0)) {
					File newFile  = new File(value);
					FileNode newNode = new FileNode(key, newFile, getFileIcon(newFile));
					root.put(key, newNode);
				}
				else {
					String[]  nodes   = new String[token.countTokens()];
					int       j       = 0;
					Hashtable nowRoot = root;
					while (token.hasMoreTokens()) {
						nodes[j] = token.nextToken();
						j++;
					}
					token = null;
					for (int i = 0; i < nodes.length; i++) {
						// Only String branch keys can match here, since FileNode keys compare by
						// identity; so a file entry and a branch of the same name can sit side by
						// side, and a non-table value under a matching name is replaced by a fresh
						// table.
						if (nowRoot.containsKey(nodes[i])) {
							if (nowRoot.get(nodes[i]) instanceof Hashtable) {
								nowRoot = (Hashtable)nowRoot.get(nodes[i]);
							}
							else {
								Hashtable newTree = new Hashtable();
								nowRoot.put(nodes[i], newTree);
								nowRoot = newTree;
							}
						}
						else {
							// A last segment whose value names an existing path that is not a
							// regular file gets an empty Hashtable, so its node allows children
							// and save() writes it back with a trailing "/"; any other path,
							// including a missing one, becomes a leaf.
							if (i == nodes.length-1) {
								File newFile = new File(value);
								FileNode newNode = new FileNode(nodes[i], newFile, getFileIcon(newFile));
								if (!newFile.isFile() && newFile.exists()) {
									nowRoot.put(newNode, new Hashtable());
								}
								else {
									nowRoot.put(newNode, newNode);
								}
							}
							else {
								Hashtable newTree = new Hashtable();
								nowRoot.put(nodes[i], newTree);
								nowRoot = newTree;
							}
						}
					}
				}
			}
		}
		catch (Exception e) {
		}
		// Any exception, including the null treeData the constructor passes, ends the loop and
		// returns what was built so far.
		return root;
	}

	/** make Tree Hash Object.
	 * @param baseDir base Directory
	 * @param aList Tree List Object
	 * @param aSeparator separator
	 * @return make Tree Hash Object
	 */
	private static Hashtable makeTreeHash(File baseDir, ArrayList aList, String aSeparator) {
		// Builds the same nested shape from a file list, naming each entry by its path below
		// baseDir, e.g. base /p with /p/src/A.java gives {"src"={FileNode A.java=FileNode
		// A.java}}; here every last segment becomes a leaf, with no directory check.
		Hashtable root = new Hashtable();
		try {
			for (int i = 0; i < aList.size(); i++) {
				// Drops as many leading characters as baseDir's absolute path has, so each file is
				// expected to lie under baseDir; the base itself gives "" and adds nothing, and a
				// shorter path throws, which the catch turns into an early return.
				String basePath = ((File)aList.get(i)).getAbsolutePath().substring(baseDir.getAbsolutePath().length(), ((File)aList.get(i)).getAbsolutePath().length());
				StringTokenizer token = new StringTokenizer(basePath, aSeparator);
				// A remainder made only of separators is stored at the top, keyed and labelled by
				// the file's absolute path.
				if (token.countTokens() == 0 && basePath.length() != 0) {
					File newFile      = ((File)aList.get(i));
					FileNode newNode = new FileNode(newFile.getAbsolutePath(), newFile, getFileIcon(newFile));
					root.put(newFile.getAbsolutePath(), newNode);
				}
				else {
					String[]  nodes   = new String[token.countTokens()];
					int       j       = 0;
					Hashtable nowRoot = root;
					while (token.hasMoreTokens()) {
						nodes[j] = token.nextToken();
						j++;
					}
					token = null;
					for (int k = 0; k < nodes.length; k++) {
						if (nowRoot.containsKey(nodes[k])) {
							if (nowRoot.get(nodes[k]) instanceof Hashtable) {
								nowRoot = (Hashtable)nowRoot.get(nodes[k]);
							}
							else {
								Hashtable newTree = new Hashtable();
								nowRoot.put(nodes[k], newTree);
								nowRoot = newTree;
							}
						}
						else {
							if (k == nodes.length-1) {
								File newFile      = ((File)aList.get(i));
								FileNode newNode = new FileNode(nodes[k], newFile, getFileIcon(newFile));
								nowRoot.put(newNode, newNode);
							}
							else {
								Hashtable newTree = new Hashtable();
								nowRoot.put(nodes[k], newTree);
								nowRoot = newTree;
							}
						}
					}
				}
			}
		}
		catch (Exception e) {
		}
		return root;
	}

	/** Current Node. */
	private DefaultMutableTreeNode currentNode;

	/** Popup Menu. */
	private JPopupMenu popup;
	/** Add Item. */
	private JMenuItem  addItem;
	/** Delete Item. */
	private JMenuItem  delItem;

	/**
	 * Constructor.
	 */
	public VirtualTree() {
		// The JTree(Hashtable) constructor gets an empty table, because makeTreeHash catches the
		// null, and hides its root; load() later swaps in a model with a FileNode root.
		super(makeTreeHash(null, "/"));
		addMouseListener(this);
		// Makes this tree an active drop target for copy and move, with itself as listener, so
		// drop() below receives file drags.
		setDropTarget(new DropTarget(this, DnDConstants.ACTION_MOVE | DnDConstants.ACTION_COPY, this, true));
		// Until load(), a menu action or a drop changes it, additions go under this initial root.
		currentNode = (DefaultMutableTreeNode)getModel().getRoot();
		setCellRenderer(new FileTreeCell());
		ToolTipManager.sharedInstance().registerComponent(this);
		setToolTipText("インストール対象ファイルorディレクトリをここにドラッグ&ドロップして下さい");
		popup = new JPopupMenu();
		addItem        = new JMenuItem("追加");
		delItem        = new JMenuItem("削除");
		// This item has no listener; choosing it only dismisses the menu.
		popup.add("閉じる");
		popup.addSeparator();
		popup.add(addItem);
		popup.add(delItem);
		addItem.addActionListener(new ActionListener() {
									public void actionPerformed(ActionEvent e) {
										addNode();
									}
								});
		delItem.addActionListener(new ActionListener() {
									public void actionPerformed(ActionEvent e) {
										deleteNode();
									}
								});
	}

	// Node Tree Method Extended.

	/** load Tree Data.
	 * @param treeData Tree Data
	 */
	public void load(Properties treeData) {
		// The root holds a FileNode with no file, which getToolTipText treats as having no path;
		// the model asks allowsChildren, so an empty directory branch still shows as a folder.
		DefaultMutableTreeNode root = new DefaultMutableTreeNode(new FileNode("/", null, null), true);
		DynamicUtilTreeNode.createChildren(root, makeTreeHash(treeData, "/"));
		setModel(new DefaultTreeModel(root, true));
		((DefaultTreeModel)getModel()).reload();
		// Resets the insertion parent so no node of the replaced model is used again.
		currentNode = root;
	}

	/** save Tree Data.
	 * @param treeData Tree Data
	 */
	public void save(Properties treeData) {
		// Saves the whole tree, wherever currentNode sits, by starting at its root; keys already
		// in treeData are overwritten and others are left in place.
		save((DefaultMutableTreeNode)currentNode.getRoot(), treeData);
	}

	/** save Tree Data(private).
	 * @param root root node
	 * @param saveData Save Data
	 */
	private void save(DefaultMutableTreeNode root, Properties saveData) {
		// Only childless nodes are written, keyed by tree path and valued by absolute file path. A
		// branch with children is stored through its descendants and rebuilt from their key
		// segments. An empty directory saves as "docs/lib/", which load() turns back into a branch
		// while that directory exists. Each written leaf must hold a FileNode with a file.
		for (int i = 0; i < root.getChildCount(); i++) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode)root.getChildAt(i);
			if (node.isLeaf()) {
				saveData.setProperty(getPath(node.getPath()), ((FileNode)node.getUserObject()).getFile().getAbsolutePath());
			}
			else if (node.getChildCount() == 0) {
				// A bare segment left without children holds no file, so it adds nothing.
				if (node.getUserObject() instanceof FileNode) {
					saveData.setProperty(getPath(node.getPath()), ((FileNode)node.getUserObject()).getFile().getAbsolutePath());
				}
			}
			else {
				save(node, saveData);
			}
		}
	}

	/** Tool Tip Text. */
	public String getToolTipText (MouseEvent aEvent) {
		// Outside any row the component's own text, the drop hint, is shown. This override
		// replaces JTree's per-row lookup, so the tooltip set by FileTreeCell is not consulted.
		TreePath nowPath = this.getPathForLocation( aEvent.getX(), aEvent.getY() );
		if(nowPath == null) return ( this.getToolTipText( ) );
		Object userObject = ((DefaultMutableTreeNode)nowPath.getLastPathComponent()).getUserObject();
		if ((userObject instanceof FileNode)) {
			if (((FileNode)userObject).getFile() != null) {
				if (((FileNode)userObject).exists()) {
					return (((FileNode)userObject).getFile().getAbsolutePath());
				}
				else {
					return ("エラー" + ((FileNode)userObject).getFile().getAbsolutePath() + "は存在しません。");
				}
			}
			else {
				return(this.getToolTipText());
			}
		}
		else {
			// A plain segment row shows its slash-joined path, e.g. "docs/lib".
			return (getPath(nowPath));
		}
	}

	/** add File Node.
	 * @param aFile File Object
	 * @param aInsertPoint Insert Point
	 */
	private void addFileNode(File aFile, int aInsertPoint) {
		// The new node can never take children; insertNodeInto needs currentNode to allow children
		// and aInsertPoint to lie within 0 to its child count.
		DefaultMutableTreeNode newNode  = new DefaultMutableTreeNode(new FileNode(aFile.getName(), aFile, getFileIcon(aFile)), false);
		((DefaultTreeModel)getModel()).insertNodeInto(newNode, this.currentNode, aInsertPoint);
		((DefaultTreeModel)getModel()).reload(currentNode);
	}

	/** add Directory Node.
	 * @param aFile File Object
	 * @param aInsertPoint Insert Point
	 */
	private void addDirNode(File aFile, int aInsertPoint) {
		// Fills files with what EMFile.searchAll finds for aFile; the list is then turned into
		// child nodes named relative to aFile.
		ArrayList files = new ArrayList();
		EMFile.searchAll(aFile, files);
		DefaultMutableTreeNode newNode = null;
		// With a single found path that ends with aFile's path, the node keeps a FileNode for the
		// directory; otherwise its user object is only the name, which save() never writes by
		// itself.
		if ((files.size() == 1) && ((File)files.get(0)).getAbsolutePath().endsWith(aFile.getAbsolutePath())) {
			newNode = new DefaultMutableTreeNode(new FileNode(aFile.getName(), aFile, getFileIcon(aFile)), true);
 		}
		else {
			newNode = new DefaultMutableTreeNode(aFile.getName(), true);
		}
		// Children are split on File.separator because their names come from absolute file paths.
		DynamicUtilTreeNode.createChildren(newNode, makeTreeHash(aFile, files, File.separator));
		((DefaultTreeModel)getModel()).insertNodeInto(newNode, this.currentNode, aInsertPoint);
		((DefaultTreeModel)getModel()).reload(currentNode);
	}

	/** add Node (Dialog). */
	public void addNode() {
		// The selection is read before the dialog opens; clearing the shared chooser's file first
		// makes a cancelled or empty choice return with nothing added.
		TreePath[] paths = this.getSelectionPaths();
		DIALOG.setSelectedFile(null);
		DIALOG.setDialogType(JFileChooser.OPEN_DIALOG);
		DIALOG.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
		DIALOG.setDialogTitle("追加ファイル(orディレクトリ)を選択");
		int answer = DIALOG.showDialog(this, "決定");
		if (DIALOG.getSelectedFile() == null) return;
		if (answer != JFileChooser.APPROVE_OPTION) return;
		// With nothing selected, the entry goes at the end of the top level.
		if (paths == null) {
			currentNode = (DefaultMutableTreeNode)currentNode.getRoot();
			if (DIALOG.getSelectedFile().isDirectory()) {
				addDirNode(DIALOG.getSelectedFile(), currentNode.getChildCount());
			}
			else {
				addFileNode(DIALOG.getSelectedFile(), currentNode.getChildCount());
			}
		}
		else {
			// Each selected row gets its own copy, always appended at the end: a row that allows
			// children receives it, and any other row hands it to its parent. Two selected rows
			// therefore add the file twice.
			for (int i = 0; i < paths.length; i++) {
				if (paths[i] != null ) {
					if (((DefaultMutableTreeNode)paths[i].getLastPathComponent()).getAllowsChildren()) {
						currentNode = (DefaultMutableTreeNode)paths[i].getLastPathComponent();
					}
					else {
						DefaultMutableTreeNode children = (DefaultMutableTreeNode)paths[i].getLastPathComponent();
						currentNode = (DefaultMutableTreeNode)children.getParent();
					}
					if (DIALOG.getSelectedFile().isDirectory()) {
						addDirNode(DIALOG.getSelectedFile(), currentNode.getChildCount());
					}
					else {
						addFileNode(DIALOG.getSelectedFile(), currentNode.getChildCount());
					}
				}
			}
		}
	}

	/** delete Node (Dialog). */
	public void deleteNode() {
		TreePath[] paths = this.getSelectionPaths(); 
		if (paths == null){
			JOptionPane.showMessageDialog(this, "削除対象ファイル(orディレクトリ)が未選択です。", "削除エラー", JOptionPane.ERROR_MESSAGE, Main.INFO_ICON);
			return;
		}
		else {
			// One confirmation covers every selected row; each row is then removed through the
			// model so the view is notified.
			int answer = JOptionPane.showConfirmDialog(this, "選択中のファイル(orディレクトリ)を削除します。\nよろしいですか？", "削除確認", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, Main.QUESTION_ICON);
			if (answer == JOptionPane.YES_OPTION) {
				for (int i = 0; i < paths.length; i++){
					if (paths[i] != null ){
						DefaultMutableTreeNode deleteNode = (DefaultMutableTreeNode)paths[i].getLastPathComponent();
						// The parent is taken before removal, because removeNodeFromParent
						// detaches the node and the reload below needs it.
						DefaultMutableTreeNode parent     = (DefaultMutableTreeNode)((DefaultMutableTreeNode)paths[i].getLastPathComponent()).getParent();
						((DefaultTreeModel)getModel()).removeNodeFromParent(deleteNode);
						((DefaultTreeModel)getModel()).reload(parent);
					}
				}
				// Adds, drops and save() no longer go through a node that was deleted.
				if (currentNode.getRoot() != getModel().getRoot()) {
					currentNode = (DefaultMutableTreeNode)getModel().getRoot();
				}
			}
		}
	}

	// mouse Events.

	public void mouseClicked(MouseEvent aEvent) { /* nothing */ } 

	public void mouseEntered(MouseEvent aEvent) { /* nothing */ } 

	public void mouseExited(MouseEvent aEvent) { /* nothing */ } 

	public void mousePressed(MouseEvent aEvent) {
		// A right press always opens the menu (isMetaDown() is false for it from Java 9). A middle
		// press needs Meta held too.
		if ((aEvent.getModifiers() & InputEvent.BUTTON2_MASK) == InputEvent.BUTTON2_MASK) {
			if (aEvent.isMetaDown()) {
				popup.show(this, aEvent.getX(), aEvent.getY());
			}
		} else if ((aEvent.getModifiers() & InputEvent.BUTTON3_MASK) == InputEvent.BUTTON3_MASK) {
			popup.show(this, aEvent.getX(), aEvent.getY());
		}
	}

	public void mouseReleased(MouseEvent aEvent) { /* nothing */ } 

	// drag & drop events.
		
	public void dragEnter(DropTargetDragEvent aEvent) { /* nothing */ } 

	public void dragExit(DropTargetEvent aEvent) { /* nothing */ } 

	public void dragOver(DropTargetDragEvent aEvent) { /* nothing */ } 

	public void drop(DropTargetDropEvent aEvent) {
		// The drop is accepted before the target row and the data are checked; a failure is
		// reported afterwards through dropComplete(false).
		aEvent.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
		Point dropPoint = aEvent.getLocation();
		TreePath selectPath = getPathForLocation((int)dropPoint.getX(), (int)dropPoint.getY());
		// Dropping on empty space keeps the current currentNode and inserts at index 0.
		int insertPoint = 0;
		if(selectPath != null){
			// On a row that allows children the files are appended to it; on any other row they go
			// into its parent at that row's index, ahead of the row.
			if (((DefaultMutableTreeNode)selectPath.getLastPathComponent()).getAllowsChildren()) {
				currentNode = (DefaultMutableTreeNode)selectPath.getLastPathComponent();
				insertPoint = currentNode.getChildCount();
			}
			else {
				DefaultMutableTreeNode children = (DefaultMutableTreeNode)selectPath.getLastPathComponent();
				currentNode = (DefaultMutableTreeNode)children.getParent();
				insertPoint = currentNode.getIndex(children);
			}
		}
		try {
			if((aEvent.getDropAction()&DnDConstants.ACTION_COPY_OR_MOVE) !=0 ) {
				// Only a file-list transfer is read; other data makes getTransferData throw, and
				// the catch fails the drop.
				List list = (List)aEvent.getTransferable().getTransferData(DataFlavor.javaFileListFlavor);
				// All files share one insertPoint, so later files land ahead of earlier ones:
				// dropping a and b on a leaf at index 2 inserts a at 2, then b at 2, leaving b, a,
				// leaf.
				for (int i = 0; i < list.size(); i++) {
					if (((File)list.get(i)).isDirectory()){
						addDirNode((File)list.get(i), insertPoint);
					}
					else {
						addFileNode((File)list.get(i), insertPoint);
					}
				}
			}
			else {
				aEvent.dropComplete(false);
				return;
			}
		} catch (Exception aException) {
			// Entries added before the exception stay in the tree even though the drop is reported
			// as failed.
			aEvent.dropComplete(false);
			aException.printStackTrace();
			return;
		}
		aEvent.dropComplete(true);
	}

	public void dropActionChanged(DropTargetDragEvent aEvent){ /* nothing */ }
}
